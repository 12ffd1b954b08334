package unnamed;

/** Empty log-message arguments (the last parameter of the tree's log calls). */
public final class EmptyArrays {
  public static final Object[] OBJECTS = LogExtras.EMPTY;
  private EmptyArrays() {
  }
}
