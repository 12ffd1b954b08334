/*
 * Filled once during class initialization; any index not assigned below stays 0, which matches no
 * case.
 */
package unnamed;

/** Switch map from the value indices of {@link zr1.e} to case numbers. */
public final class OrdinalMap {

  public static final int[] ordinalMap = new int[zr1.e.a().length];

  static {
    try {
      // Cases 1 to 7 go to indices 3, 4, 2, 5, 6, 0 and 1 in that order, so index 2 maps to case
      // 3.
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
