package unnamed;

/**
 * Double-double helpers. A value is carried as a head plus a small tail, and several routines
 * return that tail through a two-element hiPrec array.
 */
public class DoubleDoubleMath {

    /** High/low coefficient pairs of the series evaluated by {@link #log(double, double[])} for arguments near 1. */
    public static final double[][] expCoefficients = {
            {1.0, 5.669184079525E-24},              // A[0]
            {-0.25, -0.25},                         // A[1]
            {0.3333333134651184, 1.986821492305628E-8},   // A[2]
            {-0.25, -6.663542893624021E-14},        // A[3]
            {0.19999998807907104, 1.1921056801463227E-8}, // A[4]
            {-0.1666666567325592, -7.800414592973399E-9},  // A[5]
            {0.1428571343421936, 5.650007086920087E-9},   // A[6]
            {-0.12502530217170715, -7.44321345601866E-11},   // A[7]
            {0.11113807559013367, 9.219544613762692E-9},   // A[8]
    };

    /** High/low coefficient pairs of the high precision series in {@link #log(double, double[])}. */
    public static final double[][] logCoefficients = {
            {1.0, -6.032174644509064E-23},             // A[0]
            {-0.25, -0.25},                            // A[1]
            {0.3333333134651184, 1.9868161777724352E-8},     // A[2]
            {-0.2499999701976776, -2.957007209750105E-8},    // A[3]
            {0.19999954104423523, 1.5830993332061267E-10},   // A[4]
            {-0.16624879837036133, -2.6033824355191673E-8}   // A[5]
    };

    /**
     * Returns e^val scaled by (1 + tail), so tail is expected to be expm1 of a small low part.
     * When hiPrec is given, hiPrec[0] + hiPrec[1] hold the same value with more precision.
     */
    public static double exp(double val, double tail, double[] hiPrec) {
        int intVal = (int) val;
        if (val < 0) {
            // Below -746 the result is returned as zero and both hiPrec parts are cleared.
            if (val < -746D) {
                if (hiPrec != null) {
                    hiPrec[0] = 0D;
                    hiPrec[1] = 0D;
                }

                return 0;
            }
            // Arguments whose integer part lies below the table are shifted up into range. The
            // recursive result and both hiPrec parts are divided by the same factor, so they stay
            // consistent.
            if (intVal < -709) {
                // This will produce a subnormal output
                final double result = exp(val + 40.19140625, tail, hiPrec) / 2.8504009514401178E17;
                if (hiPrec != null) {
                    hiPrec[0] /= 2.8504009514401178E17;
                    hiPrec[1] /= 2.8504009514401178E17;
                }

                return result;
            } else if (intVal == -709) {
                final double result = exp(val + 1.494140625, tail, hiPrec) / 4.455505956692757;
                if (hiPrec != null) {
                    hiPrec[0] /= 4.455505956692757;
                    hiPrec[1] /= 4.455505956692757;
                }

                return result;
            }

            // For negative val the cast truncated towards zero, so one less makes intVal the floor
            // and keeps val - intVal in [0, 1]. For val = -2.5, intVal becomes -3 and the
            // remainder is 0.5. For a whole number like -3.0 the remainder is exactly 1, and
            // intFrac reaches 1024.
            intVal--;
        } else if (intVal > 709) {
            if (hiPrec != null) {
                hiPrec[0] = Double.POSITIVE_INFINITY;
                hiPrec[1] = 0D;
            }

            return Double.POSITIVE_INFINITY;
        }

        // The offset of 750 maps intVal, from -709 up to 709, to a non-negative index.
        final double intPartA = ExpIntegerTable.hi[intVal + 750];
        final double intPartB = ExpIntegerTable.lo[intVal + 750];

        // The remainder is split into a table step of 1/1024 and a leftover epsilon in [0,
        // 1/1024). Example: val = 2.3 gives intVal 2, intFrac 307 and epsilon about 0.0002.
        final int intFrac = (int) ((val - intVal) * 1024.0);
        final double fracPartA = ExpFractionTable.hi[intFrac];
        final double fracPartB = ExpFractionTable.lo[intFrac];

        final double epsilon = val - (intVal + intFrac / 1024.0);

        /* Compute expm1(epsilon) */
        final double expM1 = (((( 0.04168701738764507      * epsilon
                + 0.1666666505023083       ) * epsilon
                + 0.5000000000042687         ) * epsilon
                + 1.0                            ) * epsilon
                + -3.940510424527919E-20);

        // tempA is the product of the table heads; tempB collects the cross terms and the product
        // of the tails.
        final double tempA = intPartA * fracPartA;
        final double tempB = intPartB * fracPartB + (fracPartA * intPartB + intPartA * fracPartB);

        final double tempC = tempB + tempA;

        // Stop on overflow here, since the later sums could add infinities of opposite sign and
        // give NaN.
        if (tempC == Double.POSITIVE_INFINITY) {
            return Double.POSITIVE_INFINITY;
        }

        final double tempRes;
        // This is tempC * ((1 + expM1)(1 + tail) - 1) expanded; without a tail it reduces to tempC
        // * expM1.
        if (tail != 0D) {
            final double tempD = tempC * tail;
            tempRes = tempC * expM1 + (tempD * expM1 + tempD);
        } else {
            tempRes = tempC * expM1;
        }

        // The correction terms are summed before the dominant tempA is added.
        final double result = tempRes + tempB + tempA;

        if (hiPrec != null) {
            // If requesting high precision
            hiPrec[0] = tempA;
            // Same correction as tempRes, folded into the low part so that hiPrec[0] + hiPrec[1]
            // matches result.
            final double tempD = tempC * tail;
            hiPrec[1] = tempC * expM1 + (tempD * expM1 + tempD) + tempB;
        }

        return result;
    }

    public static double ceil(final double a) {
        if (a != a) {// a is NAN
            return a;
        }
        double f = floor(a);
        if (f == a) {
            return f;
        }
        // For non-integral a, floor plus one is the ceiling. Example: ceil(-0.5) gives -0.0.
        f += 1;
        if (f == 0) {
            // a is between -1 and 0: return a zero with the sign of a
            return a * f;
        }
        return f;
    }

    public static double sqrt(final double a) {
        return Math.sqrt(a);
    }

    /**
     * Natural logarithm. A non-null hiPrec receives the result as head and tail; a null hiPrec
     * allows the faster paths. Zero gives negative infinity; negative input and NaN give NaN.
     */
    public static double log(double x, double[] hiPrec) {
        if (x == 0) { // Handle special case of +0/-0
            return Double.NEGATIVE_INFINITY;
        } else {
            long bits = Double.doubleToRawLongBits(x);

            /* Handle special cases of negative input, and NaN */
            if (((bits & 0x8000000000000000L) != 0 || x != x) && x != 0) {
                if (hiPrec != null) {
                    hiPrec[0] = Double.NaN;
                }

                return Double.NaN;
            } else { /* Handle special cases of Positive infinity. */
                if (x == Double.POSITIVE_INFINITY) {
                    if (hiPrec != null) {
                        hiPrec[0] = Double.POSITIVE_INFINITY;
                    }

                    return Double.POSITIVE_INFINITY;
                } else { /* Extract the exponent */
                    // Unbiased exponent; the sign bit is clear here. Example: x = 3.0 has raw
                    // exponent 1024, so exp is 1.
                    int exp = (int) (bits >> 52) - 1023;

                    if ((bits & 0x7ff0000000000000L) == 0) {
                        // Subnormal!
                        if (x == 0) {
                            // Zero
                            if (hiPrec != null) {
                                hiPrec[0] = Double.NEGATIVE_INFINITY;
                            }
                            return Double.NEGATIVE_INFINITY;
                        }

                        /* Normalize the subnormal bits so that they are in the form 1.xxxxxxxxxxxx */
                        bits <<= 1;
                        // Each shift moves the mantissa up one bit and lowers the exponent by one,
                        // until the implicit leading one sits in bit 52.
                        while ((bits & 0x0010000000000000L) == 0) {
                            --exp;
                            bits <<= 1;
                        }
                    }

                    // An exp of -1 or 0 covers [0.5, 2). Just below 1, exp * ln 2 and the table
                    // value would nearly cancel, so the series in x - 1 is used instead, but only
                    // when hiPrec is null.
                    if ((exp == -1 || exp == 0) && x < 1.01 && x > 0.99 && hiPrec == null) {
                        /* The argument is close to 1.0: evaluate the series in (x - 1) directly. */
                        final double xm1 = x - 1;
                        // Adding and subtracting x * 2^30 keeps only the upper bits; xa is that
                        // head and xb the exact rest.
                        final double temp = xm1 * 0x1.0p30;
                        final double xa = xm1 + temp - temp;
                        final double xb = xm1 - xa;

                        /* Compute the series expansion */
                        final double[][] coef = expCoefficients;
                        double dppSumA = coef[coef.length - 1][0];
                        double dppSumB = coef[coef.length - 1][1];
                        // Horner's rule on double-double values, from the highest coefficient
                        // down, multiplying by (xa, xb) at each step.
                        for (int i = coef.length - 2; i >= 0; i--) {
                            // Multiply DoubleDouble by (xa,xb)
                            final double tempc = dppSumA * xa;
                            // Re-splitting keeps each head short, so the next products of heads
                            // stay exact.
                            final double td = tempc * 0x1.0p30;
                            final double tc = tempc + td - td;

                            final double newa = tc + coef[i][0];
                            final double newb = tempc - tc + (dppSumB * xb + (dppSumB * xa + dppSumA * xb)) + coef[i][1];

                            // Split the new head
                            final double zd = newa * 0x1.0p30;
                            dppSumA = newa + zd - zd;
                            dppSumB = newa - dppSumA + newb;
                        }
                        final double cd = dppSumA * xa;
                        final double cdSplit = 0x1.0p30 * cd;
                        final double cdHi = cd + cdSplit - cdSplit;

                        // Final multiply by x - 1, since the series holds ln(x) / (x - 1).
                        return cd - cdHi + (dppSumB * xb + (xa * dppSumB + dppSumA * xb)) + cdHi;
                    } else {
                        /* Look up log of the high mantissa bits and compute the relative rest */
                        final long mantHi = bits & 0xffc0000000000L;
                        final double[] lnm = LogTable.values[(int) (mantHi >> 42)];
                        final double mantLo = bits & 0x3ffffffffffL;
                        // 4.503599627370496E15 is 2^52, the implicit leading one at the scale of
                        // the raw bits. So denom / 2^52 = 1 + hi, and epsilon stays below 2^-10.
                        final double denom = mantHi + 4.503599627370496E15;
                        final double epsilon = mantLo / denom;

                        final double lnza;
                        final double lnzb;

                        if (hiPrec != null) {
                            /* split the primary argument */
                            final double temp = epsilon * 0x1.0p30;
                            final double aa = epsilon + temp - temp;
                            final double ab0 = epsilon - aa;
                            // ab also absorbs the rounding of the division mantLo / denom,
                            // measured by the residual divided by denom.
                            final double ab = (mantLo - aa * denom - ab0 * denom) / denom + ab0;

                            final double[][] coef = logCoefficients;
                            double dppSumA = coef[coef.length - 1][0];
                            double dppSumB = coef[coef.length - 1][1];
                            for (int i = coef.length - 2; i >= 0; i--) {
                                // Multiply DoubleDouble by (aa,ab)
                                final double tmpc = dppSumA * aa;
                                final double tmpd = tmpc * 0x1.0p30;
                                final double tc = tmpc + tmpd - tmpd;

                                final double newa = tc + coef[i][0];
                                final double newb = tmpc - tc + (dppSumB * ab + (dppSumB * aa + dppSumA * ab)) + coef[i][1];

                                // Split the new head
                                final double zd = newa * 0x1.0p30;
                                dppSumA = newa + zd - zd;
                                dppSumB = newa - dppSumA + newb;
                            }

                            // Final multiply by epsilon. lnza is the rounded sum and lnzb its
                            // rounding error.
                            final double sumXa = dppSumA * aa;
                            final double sumXb = dppSumB * ab + (aa * dppSumB + dppSumA * ab);
                            lnza = sumXa + sumXb;
                            lnzb = -(lnza - sumXa - sumXb);
                        } else {
                            // Without hiPrec a plain double polynomial for ln(1 + epsilon) is
                            // used, and the low part is zero.
                            lnza = ((((( -0.16624882440418567  * epsilon
                                    + 0.19999954120254515) * epsilon
                                    + -0.2499999997677497 ) * epsilon
                                    + 0.3333333333332802 ) * epsilon
                                    + -0.5) * epsilon
                                    + 1.0) * epsilon;
                            lnzb = 0.0;
                        }

                        /* Add the exponent times ln(2), the table entry and the series result */
                        final double expD = exp;
                        // ln(x) = exp * ln 2 + table entry + ln(1 + epsilon), with ln 2 split into
                        // ln2Hi and ln2Lo. The rounding error of each sum is recovered and
                        // collected in err.
                        final double ln2Hi = 0.6931470632553101 * expD;
                        final double sum1 = lnm[0] + ln2Hi;
                        // Adding 0.0 turns a negative zero error into positive zero.
                        final double err1 = -(sum1 - ln2Hi - lnm[0]) + 0.0;
                        final double sum2 = sum1 + lnza;
                        final double ln2Lo = expD * 1.1730463525082348E-7;
                        final double sum3 = sum2 + ln2Lo;
                        final double sum4 = lnm[1] + sum3;
                        final double err = err1 + -(sum2 - sum1 - lnza) + -(sum3 - sum2 - ln2Lo) + -(sum4 - sum3 - lnm[1]);

                        final double result = sum4 + lnzb;
                        final double resultLo = err + -(result - sum4 - lnzb);

                        if (hiPrec != null) {
                            hiPrec[0] = result;
                            hiPrec[1] = resultLo;
                        }

                        // Head and tail go to hiPrec unchanged; the return value is their rounded
                        // sum.
                        return result + resultLo;
                    }
                }
            }
        }
    }

    /**
     * Compute x<sup>y</sup> double power.
     */
    public static double pow(final double x, final double y) {
        // Any x, NaN included, to the power 0 gives 1.
        if (y == 0) {
            return 1;
        }

        long yBits = Double.doubleToRawLongBits(y);

        int yRawExp = (int) ((yBits & 0x7ff0000000000000L) >> 52);
        long ySig = yBits & 0xfffffffffffffL;

        long xBits = Double.doubleToRawLongBits(x);
        int xRawExp = (int) ((xBits & 0x7ff0000000000000L) >> 52);
        long xSig = xBits & 0xfffffffffffffL;

        // A raw exponent above 1085 means |y| >= 2^63, or y is infinite or NaN. Such finite y are
        // even integers, so the sign of x does not matter.
        if (yRawExp > 1085) {
            /* y is either NaN, Infinite or a "large" integral value */
            if ((yRawExp == 2047 && ySig != 0) ||
                    (xRawExp == 2047 && xSig != 0)) {
                /* either is a NaN */
                return Double.NaN;
            }
            if (xRawExp == 1023 && xSig == 0) {
                /* x is +/- 1, so the result is 1 for any finite y */
                if (yRawExp == 2047) {
                    /* y is Inf, result should be NaN */
                    return Double.NaN;
                }
                return 1d;
            } else {
                // xRawExp < 1023 means |x| < 1, zero included. So 0 to a large positive power
                // gives 0, and to a large negative power gives infinity.
                if ((y > 0d) ^ (xRawExp < 1023)) {
                    /* either:
                     * y > 0 and |x| > 1 or
                     * y < 0 and |x| < 1
                     *
                     * result is +Inf
                     */
                    return Double.POSITIVE_INFINITY;
                } else {
                    return 0d;
                }
            }
        } else if (yRawExp >= 1023) {
            /* |y| >= 1 */
            /* get the mantissa with the implied leading 1 */
            ySig |= 0x10000000000000L;

            // From 2^52 up, doubles are spaced at least 1 apart. Shifting the 53-bit significand
            // left by yRawExp - 1075 (at most 10 places) gives |y| and still fits in a long.
            if (yRawExp >= 1075) {
                /* y >= 2^52, it's always an integer */
                ySig <<= yRawExp - 1075;
                return powLong(x, y < 0d ? -ySig : ySig);
            }

            /* 1023 <= yRawExp <= 1074 */

            /* Check whether y has a fractional part */
            int yExp = 1075 - yRawExp;
            if ((-1L << yExp & ySig) == ySig) {
                /* y is integral */
                ySig >>= yExp;
                return powLong(x, y < 0d ? -ySig : ySig);
            }
        }

        /* y is not an integer here */

        /* x == 0 */
        if (x == 0) {
            /* 0 to power non integral value is +0 */
            /* 0 to negative power is +Inf */
            return y < 0d ? Double.POSITIVE_INFINITY : 0d;
        }

        /* x == Inf */
        if (xRawExp == 2047) {
            if (xSig == 0) {
                return !(y < 0d) ?
                        Double.POSITIVE_INFINITY : 0d;
            } else {
                return Double.NaN;
            }
        }

        /* x < 0d */
        if (x < 0d) {
            // A negative base with a non-integral exponent has no real result.
            return Double.NaN;
        }

        // Split y into yA and yB
        final double ydH = y * 0x1.0p30;
        final double tmpA = y + ydH - ydH;
        final double tmpB = y - tmpA;

        final double[] lnh = new double[2];
        // log fills lnh with head and tail, which the split below uses instead of lnx.
        final double lnx = DoubleDoubleMath.log(x, lnh);

        if (Double.isInfinite(lnx)) {
            return lnx;
        }

        // Split ln(x) into a short head and the rest
        final double tmp2A = lnh[0];
        final double tmp2B = lnh[1];
        final double lnxH = 0x1.0p30 * tmp2A;
        final double lnxA = tmp2A + lnxH - lnxH;
        final double lnxB = tmp2A - lnxA + tmp2B;

        // Compute y * ln(x) as a head and a tail
        final double za = lnxA * tmpA;
        final double zb0 = lnxB * tmpB + (tmpA * lnxB + lnxA * tmpB);
        final double result = za + zb0;
        // resultB recovers the rounding error of result and is passed to exp as a tail.
        final double resultB = -(result - za - zb0);

        // exp(result + resultB), with expm1(resultB) approximated by a polynomial
        return exp(result,
                ((((0.008333333333333333 * resultB + 0.041666666666666664) * resultB + 0.16666666666666666) * resultB
                        + 0.5) * resultB + 1.0) * resultB, null);
    }

    /** Computes x raised to the integer power p precisely. */
    public static double powLong(double x, long p) {
        if (p == 0) {
            return 1;
        }

        if (p > 0) {
            return DoubleDouble.power(new DoubleDouble(x), p).sum;
        } else {
            // For negative p, 1/x is refined by one correction step from the error of x * (1/x) -
            // 1, then raised to -p. For zero or infinite x that error is NaN, so the unrefined
            // reciprocal is used.
            final DoubleDouble split = new DoubleDouble(x);
            final double k = 1 / split.sum;
            final DoubleDouble inverse = new DoubleDouble(k);
            final DoubleDouble mul = split.multiply(inverse);
            final double err = mul.head - 1 + mul.tail;
            final DoubleDouble refinement;
            if (Double.isNaN(err)) {
                refinement = inverse;
            } else {
                refinement = new DoubleDouble(inverse.head, inverse.tail - err / split.sum);
            }

            // For p = Long.MIN_VALUE, -p stays negative, but the unsigned shift in power still
            // treats it as 2^63.
            return DoubleDouble.power(refinement, -p).sum;
        }
    }

    public static double abs(final double a) {
        long bits = Double.doubleToRawLongBits(a);
        // Clearing the sign bit maps -0.0 to 0.0 and leaves NaN a NaN.
        return Double.longBitsToDouble(bits & 0x7fffffffffffffffL);
    }

    public static int absInt(final int a) {
        // b is 1 for negative a, and ~b + 1 equals -b, an all-ones mask. So (a ^ mask) + 1 is -a.
        // Example: -5 gives 4 + 1 = 5. Integer.MIN_VALUE comes back unchanged.
        int b = a >>> 31;
        return (a ^ (~b + 1)) + b;
    }

    public static int min(final int a, final int b) {
        return (a > b) ? b : a;
    }

    public static long absLong(final long a) {
        long b = a >>> 63;
        // Same trick as absInt; Long.MIN_VALUE comes back unchanged.
        return (a ^ ((0xffffffffffffffffL ^ b) + 1L)) + b;
    }

    /**
     * Returns the largest (closest to positive infinity)
     * {@code double} value that is less than or equal to the
     * argument and is equal to a mathematical integer. Special cases:
     * <ul><li>If the argument value is already equal to a
     * mathematical integer, then the result is the same as the
     * argument.  <li>If the argument is NaN or an infinity or
     * positive zero or negative zero, then the result is the same as
     * the argument.</ul>
     *
     * @param x a value.
     * @return the largest (closest to positive infinity)
     * floating-point value that less than or equal to the argument
     * and is equal to a mathematical integer
     */
    public static double floor(final double x) {
        if (x != x) { // NaN
            return x;
        }

        // From 2^52 up every double is integral, and infinities also return here. This keeps the
        // long cast below in range.
        if (x >= 4.503599627370496E15 || x <= -4.503599627370496E15) {
            return x;
        }

        long y = (long) x;
        // The cast truncates towards zero, so negative non-integers step down: -2.5 becomes -2,
        // then -3.
        if (x < 0 && y != x) {
            y--;
        }

        // Multiplying by zero keeps the sign of x, so -0.0 stays -0.0.
        if (y == 0) {
            return x * y;
        }

        return y;
    }

    public static class ExpIntegerTable {
        /**
         * clone gives each table class its own arrays.
         */
        public static final double[] hi = DoubleDoubleTables.expIntHi.clone();
        public static final double[] lo = DoubleDoubleTables.expIntLo.clone();
    }

    public static class ExpFractionTable {
        public static final double[] hi = DoubleDoubleTables.expFracHi.clone();
        public static final double[] lo = DoubleDoubleTables.expFracLo.clone();
    }

    public static class LogTable {
        /**
         * clone copies only the outer array; the rows are shared with
         * DoubleDoubleTables.logValues.
         */
        public static final double[][] values = DoubleDoubleTables.logValues.clone();
    }

    public static class DoubleDouble {

        public static final DoubleDouble NAN = new DoubleDouble(Double.NaN, 0d);

        public static final DoubleDouble POSITIVE_INF = new DoubleDouble(Double.POSITIVE_INFINITY, 0d);

        public static final DoubleDouble NEGATIVE_INF = new DoubleDouble(Double.NEGATIVE_INFINITY, 0d);

        public final double sum;

        public final double head;

        public final double tail;

        /** Splits the value into a head with the low 27 mantissa bits cleared and the remaining tail. */
        public DoubleDouble(double value) {
            this.sum = value;
            // Clearing 27 bits leaves 26 significant bits, so the product of two heads fits in 53
            // bits without rounding.
            this.head = Double.longBitsToDouble(Double.doubleToRawLongBits(value) & ~0x7ffffffL);
            this.tail = value - head;
        }

        public DoubleDouble multiply(final DoubleDouble other) {
            final DoubleDouble product = new DoubleDouble(this.sum * other.sum);
            // Exact error of the rounded product from the four partial products, plus the tail of
            // its split. The result keeps the product head and puts everything else in the tail.
            final double err = product.tail
                    + (tail * other.tail - (product.sum - head * other.head - tail * other.head - head * other.tail));
            return new DoubleDouble(product.head, err);
        }

        public static DoubleDouble power(final DoubleDouble base, final long x) {
            DoubleDouble r = new DoubleDouble(1.0);
            long y = x;
            DoubleDouble b = new DoubleDouble(base.sum, base.head, base.tail);
            // Square-and-multiply over the bits of x, shifted unsigned. Example: x = 5 (binary
            // 101) multiplies r by b and by b^4.
            while (y != 0L) {
                if ((y & 0x01) != 0) {
                    r = r.multiply(b);
                }
                b = b.multiply(b);
                y >>>= 1;
            }
            if (Double.isNaN(r.sum)) { // the product overflowed or the base is NaN
                if (Double.isNaN(base.sum)) {
                    return NAN;
                } else if (abs(base.sum) < 1) { // |x| < 1: zero with the sign of the base
                    return new DoubleDouble(
                            (Double.doubleToRawLongBits(base.sum) ^ Double.doubleToRawLongBits(0d)) >= 0L ? 0.0 : -0.0, 0.0);
                } else if (base.sum < 0 && (x & 0x01) == 0x01) { // negative base with odd power
                    return NEGATIVE_INF;
                } else {
                    return POSITIVE_INF;
                }
            }
            return r;
        }

        public DoubleDouble(final double head, final double tail) {

            this.head = head;
            this.tail = tail;

            // -0.0 + 0.0 would give +0.0, so a negative zero head with a zero tail keeps sum at
            // -0.0.
            if (head != 0.0) {
                this.sum = head + tail;
            } else if (tail == 0.0 && Double.doubleToRawLongBits(head) == 0x8000000000000000L) {
                this.sum = -0.0;
            } else {
                this.sum = tail;
            }
        }

        /**
         * Takes all three parts as given; nothing checks that sum equals head + tail.
         */
        public DoubleDouble(final double sum, final double head, final double tail) {
            this.sum = sum;
            this.head = head;
            this.tail = tail;
        }
    }
}
