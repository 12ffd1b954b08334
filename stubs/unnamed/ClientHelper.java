package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Google Analytics v4 SDK's dispatch client: it keeps the dispatch timer and runs its tasks on the main thread. */
public final class ClientHelper {
  public final TimeoutController controller = new TimeoutController();

  /** Checks the client is initialised (always, here). */
  public void K() {
  }

  /** Logs a setting change. */
  public void b(String what, Object value) {
    Logger.debug("GAv4", what + ": " + value);
  }

  /** The dispatcher of this client. */
  public ClientHelper t() {
    return this;
  }

  /** Runs the task on the main thread. */
  public void a(Runnable task) {
    new Handler(Looper.getMainLooper()).post(task);
  }
}
