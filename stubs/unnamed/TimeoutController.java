package unnamed;

/** Stand-in for the Google Analytics v4 SDK's dispatch timer: it keeps the dispatch period and whether a dispatch is scheduled. */
public final class TimeoutController {
  public long delayMillis;
  public boolean scheduled;

  public void cancelPending() {
    scheduled = false;
  }

  public void schedule() {
    scheduled = delayMillis > 0;
  }
}
