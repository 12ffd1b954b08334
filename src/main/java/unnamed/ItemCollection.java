/*
 * Keeps the placement entries added for one owner and tracks which one counts as first. The
 * earliest non-null entry becomes first, and any later entry whose placementId is 0 replaces it.
 */
package unnamed;

import java.util.ArrayList;

public class ItemCollection
{
  /**
   * Owner
   */
  public PlacementOwner owner;

  /**
   * Items
   */
  public ArrayList<PlacementInfo> items;

  /**
   * First
   */
  public PlacementInfo first;

  /**
   * ItemCollection
   *
   * @param owner owner
   */
  public ItemCollection(final PlacementOwner owner)
  {
    this.owner = owner;
    items = new ArrayList<PlacementInfo>();
  }

  /**
   * Add
   *
   * @param item item
   */
  public void addItem(final PlacementInfo item)
  {
    // Null items are dropped, so they neither enter the list nor change first.
    if (item != null)
    {
      items.add(item);

      if (first == null)
      {
        first = item;
      }
      else
      {
        // Each later zero-id entry overrides the previous one: with ids 3, 0, 0 added in that
        // order, first ends as the third entry.
        if (item.placementId == 0)
        {
          first = item;
        }
      }
    }
  }
}
