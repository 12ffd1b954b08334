/*
 * Transform from ParcelWriter to Outcome that stores only an index fixed at construction.
 */
package unnamed;

public class IndexedConverter implements Transform<ParcelWriter, Outcome> {
  public final int index;

  public IndexedConverter(int index) {
    super();
    this.index = index;
  }
}
