package unnamed;

/** Holds the "no throwable" argument of the tree's log calls. */
public final class LogPrinter {
  public static final Throwable TAG = null;

  private LogPrinter() {
  }
}
