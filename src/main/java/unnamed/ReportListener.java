/*
 * Receives reported values: onEvent gets one value with its id, and onBatch gets entries sharing
 * one event name, value type and timestamp.
 */
package unnamed;

import java.util.List;

public interface ReportListener {
    void onEvent(int id,
                 String eventName,
                 int valueType,
                 String value,
                 long timestamp);

    void onBatch(List<ReportEntry> entryArray,
                 String eventName,
                 int valueType,
                 long timestamp);
}
