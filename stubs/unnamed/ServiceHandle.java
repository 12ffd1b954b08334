package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v4 tracker (com.google.android.gms.analytics.Tracker), which no registry
 * serves for this host. It records what it is given: the fields set on it and every hit sent (with those
 * fields under the hit's own), while reporting is enabled.
 */
public final class ServiceHandle {
  public final JobContext context;
  public final String trackingId;
  public final Map<String, String> fields = new HashMap<>();
  public final List<Map<String, String>> sentHits = new ArrayList<>();
  public volatile boolean reportingEnabled;

  public ServiceHandle(JobContext context, String trackingId) {
    this.context = context;
    this.trackingId = trackingId;
    fields.put("&tid", trackingId);
  }

  /** Initialises the tracker (a no-op here). */
  public void A() {
  }

  public void setReportingEnabled(boolean enabled) {
    reportingEnabled = enabled;
  }

  public synchronized void set(String key, String value) {
    fields.put(key, value);
  }

  public synchronized void send(Map<String, String> hit) {
    if (!reportingEnabled) return;
    Map<String, String> all = new HashMap<>(fields);
    all.putAll(hit);
    sentHits.add(all);
  }
}
