package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the crash reporting SDK's controller (CrashlyticsController): keeps the log lines written by its worker. */
public final class CrashReporterController {
  public final ExecutorService backgroundWorker = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "CrashReporterWorker");
    t.setDaemon(true);
    return t;
  });
  public final List<String> logLines = new ArrayList<>();

  public void writeToLog(long timestamp, String message) {
    synchronized (logLines) {
      logLines.add(timestamp + " " + message);
    }
  }
}
