/*
 * Holds an event hit's category, action, label and numeric value, and can merge itself into
 * another hit or render itself as a formatted map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;

public final class EventHit extends ObjectStringifier {

  public String category;

  public String action;

  public String label;

  public long value;

  @Override
  public final void copyTo(ObjectStringifier event) {
    // Only fields set here overwrite the target: empty or null strings and a zero value leave the
    // target's own values. A target that is not an EventHit throws ClassCastException.
    EventHit target = (EventHit)event;
    if (!TextUtils.isEmpty(category)) {
      target.category = category;
    }
    if (!TextUtils.isEmpty(action)) {
      target.action = action;
    }
    if (!TextUtils.isEmpty(label)) {
      target.label = label;
    }
    if (value != 0) {
      target.value = value;
    }
  }

  @Override
  public final String toString() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("category", category);
    map.put("action", action);
    map.put("label", label);
    map.put("value", value);
    return ObjectStringifier.formatObject(map);
  }
}
