/*
 * Builds a static table sized from zr1.e.a() that maps positions 0 through 6 to 6, 7, 3, 1, 2, 4
 * and 5. Any later positions stay 0.
 */
package unnamed;

public final class EnumIndexMap {
	public static final int[] ordinalMap;

	static {
		ordinalMap = new int[zr1.e.a().length];
		try {
			ordinalMap[3] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[4] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[2] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[5] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[6] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[0] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			ordinalMap[1] = 7;
		} catch (NoSuchFieldError e) {
		}
	}
}
