/*
 * Network-type constants. BY_VALUE maps codes 0 to 4 onto the first five in declaration order and
 * -1 onto UNRECOGNIZED; other codes give null.
 */
package unnamed;

import android.util.SparseArray;

public enum NetworkType {
  DEFAULT,
  UNMETERED_ONLY,
  UNMETERED_OR_DAILY,
  FAST_IF_RADIO_AWAKE,
  NEVER,
  UNRECOGNIZED;

  public static final SparseArray<NetworkType> BY_VALUE = new SparseArray<>();

  static {
    BY_VALUE.put(0, DEFAULT);
    BY_VALUE.put(1, UNMETERED_ONLY);
    BY_VALUE.put(2, UNMETERED_OR_DAILY);
    BY_VALUE.put(3, FAST_IF_RADIO_AWAKE);
    BY_VALUE.put(4, NEVER);
    BY_VALUE.put(-1, UNRECOGNIZED);
  }

  NetworkType() {
  }
}
