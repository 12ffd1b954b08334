package unnamed;

/** The log tree as {@code Logger.writer} and {@code Logger.logger} hand it out; {@link Logger2} implements it. */
public interface LogWriter {
  /** No throwable. */
  Throwable NO_ARGS = null;
  Throwable DEFAULT_FLAGS = null;
  Throwable NO_DATA = null;
  Throwable NONE = null;
  Throwable NO_CAUSE = null;
  Throwable DEFAULT = null;

  boolean isLoggable(int level);

  boolean isEnabled(int level);

  void log(Object tag, int level, CharSequence message, Throwable t, Object[] args);

  void write(Object tag, int level, CharSequence message, Throwable t, Object[] args);
}
