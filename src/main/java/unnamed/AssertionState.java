/*
 * Holds whether assertions are requested for this class, read once when the class initializes.
 */
package unnamed;

public final class AssertionState {
  public static final boolean assertionsEnabled = AssertionState.class.desiredAssertionStatus();
}
