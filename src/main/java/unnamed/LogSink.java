package unnamed;

/** The log tree as {@code Logger.sink} hands it out; {@link Logger2} implements it. */
public interface LogSink {
  /** No throwable. */
  Throwable NONE = null;

  boolean isEnabled(int level);

  void log(Object tag, int level, CharSequence message, Throwable t, Object[] args);
}
