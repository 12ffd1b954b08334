package unnamed;

/** Empty log-message arguments (the last parameter of the tree's log calls). */
public final class ArrayConstants {
  public static final Object[] EMPTY_OBJECTS = LogExtras.EMPTY;
  private ArrayConstants() {
  }
}
