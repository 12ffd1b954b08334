package unnamed;

/** Empty log-message arguments (the last parameter of the tree's log calls). */
public final class LogDefaults {
  public static final Object[] INSTANCE = LogExtras.EMPTY;
  private LogDefaults() {
  }
}
