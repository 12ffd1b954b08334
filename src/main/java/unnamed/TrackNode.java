/*
 * Tree node that holds its kind, index, level, parent and owner links, plus a list of
 * PlacementReward items with one marked as primary.
 */
package unnamed;

import java.util.ArrayList;

public class TrackNode {

    public int kind = 0;
    public int index = 0;
    public int level = 0;
    public PlacementReward primary = null;
    public ArrayList<PlacementReward> items = new ArrayList<>();
    public TrackParent parent = null;
    public TrackOwner owner = null;
    public String url;
    public String label;

    public TrackNode(int kind, int index, int level, TrackParent parent, TrackOwner owner) {
        this.kind = kind;
        this.index = index;
        this.level = level;
        this.parent = parent;
        this.owner = owner;
    }


    public void addItem(PlacementReward item) {
        if (item == null) return;

        items.add(item);

        // The first item becomes primary, and later items replace it only when their slotId is 0.
        // With slotIds 3, 0, 0, the last item wins.
        if (primary == null) primary = item;
        else {
            if (item.slotId == 0) primary = item;
        }
    }

    public PlacementReward getPrimary() {
        // The first rewarded item in list order takes precedence over the stored primary; with no
        // items the result is null.
        for (PlacementReward item : items) {
            if (item.isRewarded)
                return item;
        }

        return primary;
    }

}
