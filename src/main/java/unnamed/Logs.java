package unnamed;

/** The logging facade {@link Logger} under another name (its statics are inherited). */
public final class Logs extends Logger {
  private Logs() {
  }
}
