/*
 * The array is sized by the count of MessageBase.Operation values, and each listed ordinal gets a
 * case number from 1 to 7; for example, ordinal 3 maps to 1. Any ordinal that is not listed stays
 * 0.
 */
package unnamed;

/**
 * Maps operation ordinals to the case indices of a switch.
 */
public final class EnumOrdinalMap2 {
  public static final int[] ordinalMap = new int[MessageBase.Operation.allValues().length];
  static {
    // Each entry has its own try, so a NoSuchFieldError skips only that entry.
    try {
      ordinalMap[3] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinalMap[4] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinalMap[2] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinalMap[5] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinalMap[6] = 5;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinalMap[0] = 6;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      ordinalMap[1] = 7;
    } catch (NoSuchFieldError ignored) {
    }

  }
}
