package unnamed;

/** The log tree as {@code Logger.instance} and {@code Logger.current} hand it out; {@link Logger2} implements it. */
public interface Logger5 {
  /** No throwable. */
  Throwable NO_ERROR = null;
  Throwable DEFAULT = null;
  Throwable NO_CAUSE = null;

  boolean isLoggable(int level);

  boolean isEnabled(int level);

  void log(Object tag, int level, CharSequence message, Throwable t, Object[] args);
}
