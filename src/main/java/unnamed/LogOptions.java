package unnamed;

/** Empty log-message arguments (the last parameter of the tree's log calls). */
public final class LogOptions {
  public static final Object[] DEFAULT = LogExtras.EMPTY;
  private LogOptions() {
  }
}
