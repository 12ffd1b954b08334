package unnamed;

/** Empty log-message arguments (the last parameter of the tree's log calls). */
public final class LogMeta {
  public static final Object[] EMPTY = LogExtras.EMPTY;
  private LogMeta() {
  }
}
