package unnamed;

import android.os.Looper;

/** Stand-in for the Google Analytics v4 SDK's thread check. */
public final class ThreadChecks {
  private ThreadChecks() {
  }

  public static void checkOnMainThread() {
    if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Must be called from the main thread");
  }
}
