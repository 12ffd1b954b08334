package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the crash reporting SDK's entry point (FirebaseCrashlytics), which no registry serves for
 * this host. It records what it is given: the collection switch, the user id and the reported exceptions.
 */
public final class CrashReporter2 {
  private static final CrashReporter2 INSTANCE = new CrashReporter2();

  public final CrashReporterCore core = new CrashReporterCore();
  public final List<Throwable> recordedExceptions = new ArrayList<>();
  public volatile boolean collectionEnabled;
  public volatile String userId;

  public static CrashReporter2 getInstance() {
    return INSTANCE;
  }

  public void setCollectionEnabled(boolean enabled) {
    collectionEnabled = enabled;
  }

  public void setUserId(String id) {
    userId = id;
  }

  public void recordException(Throwable t) {
    synchronized (recordedExceptions) {
      recordedExceptions.add(t);
    }
  }
}
