/*
 * Immutable holder of one boolean fixed at construction.
 */
package unnamed;

public class FlagHolder {
  public final boolean enabled;

  public FlagHolder(boolean flag) {
    this.enabled = flag;
  }
}
