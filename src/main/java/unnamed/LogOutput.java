package unnamed;

/** Empty log-message arguments (the last parameter of the tree's log calls). */
public final class LogOutput {
  public static final Object[] DEFAULT = LogExtras.EMPTY;
  private LogOutput() {
  }
}
