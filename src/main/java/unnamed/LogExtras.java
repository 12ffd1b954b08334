package unnamed;

/** Empty log-message arguments (the last parameter of the tree's log calls). */
public final class LogExtras {
  public static final Object[] EMPTY = new Object[0];
  public static final Object[] NONE = EMPTY;
  private LogExtras() {
  }
}
