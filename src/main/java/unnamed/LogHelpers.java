package unnamed;

/** The logging facade {@link Logger} under another name (its statics are inherited). */
public final class LogHelpers extends Logger {
  private LogHelpers() {
  }
}
