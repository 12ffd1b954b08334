package unnamed;

/** The log tree as {@code Logger.tree} holds it; {@link Logger2} implements it. */
public interface LogTree {
  /** No throwable. */
  Throwable NO_ERROR = null;

  boolean isLoggable(int level);

  void log(Object tag, int level, CharSequence message, Throwable t, Object[] args);
}
