/*
 * Tests whether two doubles are equal or one representable step apart by comparing their raw bit
 * patterns.
 */
package unnamed;

public class FloatingPointComparisons {
	public static final long POSITIVE_ZERO_BITS = Double.doubleToRawLongBits(0.0);
	public static final long NEGATIVE_ZERO_BITS = Double.doubleToRawLongBits(-0.0);

	public static boolean almostEqual(double num1, double num2) {
		boolean retVal;

		if (num1 != num1 || num2 != num2) { // at least one of them is NaN
			// NaN equals only NaN here, unlike with the == operator.
			retVal = (num1 != num1) == (num2 != num2); // equal only when both are NaN
		} else {
			final long num1Bits = Double.doubleToRawLongBits(num1);
			final long num2Bits = Double.doubleToRawLongBits(num2);
			final long signDiff = (num1Bits ^ num2Bits) & 0x8000000000000000L;

			if (signDiff == 0) {
				// With matching signs, raw bits are ordered like the values, so a difference of at
				// most 1 means equal or adjacent doubles.
				retVal = DoubleDoubleMath.absLong(num1Bits - num2Bits) <= 1;
			} else {
				final long diffzero1;
				final long diffzero2;

				// With opposite signs, each value's steps from its own zero are summed and must
				// total at most 1. For example, 0.0 with -0.0 passes, and so does Double.MIN_VALUE
				// with -0.0.
				if (num1Bits < num2Bits) {
					diffzero1 = num2Bits - POSITIVE_ZERO_BITS;
					diffzero2 = num1Bits - NEGATIVE_ZERO_BITS;
				} else {
					diffzero1 = num1Bits - POSITIVE_ZERO_BITS;
					diffzero2 = num2Bits - NEGATIVE_ZERO_BITS;
				}

				retVal = diffzero1 <= 1 && diffzero2 <= (1 - diffzero1);
			}

			if (retVal && (Double.isNaN(num1) || Double.isNaN(num2))) {
				retVal = false;
			}
		}

		return retVal;
	}

	public static final int FLOAT_POSITIVE_ZERO_BITS = Float.floatToRawIntBits(+0.0f);
	public static final int FLOAT_NEGATIVE_ZERO_BITS = Float.floatToRawIntBits(-0.0f);
}
