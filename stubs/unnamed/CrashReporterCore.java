package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the crash reporting SDK's core (CrashlyticsCore): keeps the custom keys and the start time. */
public final class CrashReporterCore {
  public final long startTime = System.currentTimeMillis();
  public final CrashReporterController controller = new CrashReporterController();
  public final Map<String, String> customKeys = new ConcurrentHashMap<>();

  public void setCustomKey(String key, String value) {
    customKeys.put(key, String.valueOf(value));
  }

  public void setCustomKey(String key, int value) {
    customKeys.put(key, Integer.toString(value));
  }
}
