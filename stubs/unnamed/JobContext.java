package unnamed;

import android.content.Context;

/** Stand-in for the Google Analytics v4 SDK's shared context: one per app, holding the analytics object and the client. */
public final class JobContext {
  private static JobContext instance;

  public final Context context;
  private final ClientHelper client = new ClientHelper();
  private ReportingTracker tracker;

  private JobContext(Context context) {
    this.context = context;
  }

  public static synchronized JobContext a(Context context) {
    if (instance == null) instance = new JobContext(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    return instance;
  }

  /** The client that dispatches hits. */
  public ClientHelper c() {
    return client;
  }

  /** The analytics object of this context. */
  public synchronized ReportingTracker d() {
    if (tracker == null) tracker = new ReportingTracker(this);
    return tracker;
  }
}
