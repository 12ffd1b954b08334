/*
 * Checked exception type whose only constructor takes no arguments and is deprecated.
 */
package unnamed;

public class LegacyException extends Exception {
  @Deprecated
  public LegacyException() {
    super();
  }
}
