package unnamed;

/** Empty log-message arguments (the last parameter of the tree's log calls). */
public final class LogFormat {
  public static final Object[] DEFAULT = LogExtras.EMPTY;
  private LogFormat() {
  }
}
