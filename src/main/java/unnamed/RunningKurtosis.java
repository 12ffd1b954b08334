/*
 * Estimates sample excess kurtosis in one of two ways. It either streams values into moments, or
 * computes the estimate in one batch over an array slice. With enabled false, both updating calls
 * skip moments, so c() keeps reporting the last state.
 */
package unnamed;

import java.io.Serializable;

public class RunningKurtosis
        extends ce4 implements Serializable {
    public boolean enabled = true;
    public he4 moments;

    public RunningKurtosis() {
        this.moments = new he4();
    }

    @Override
    public void a(double d) {
        if (this.enabled) {
            this.moments.a(d);
        }
    }

    @Override
    public long b() {
        return this.moments.a;
    }

    @Override
    public double c() {
        double result;
        long n = this.moments.a;
        // At least four values are needed; n from 0 to 3 gives NaN.
        if (n <= 3L) {
            result = Double.NaN;
        } else {
            double m2 = this.moments.e;
            double variance = m2 / (double) (n - 1L);
            // Near-constant data with variance below 1e-19 returns 0 instead of dividing by a
            // vanishing variance squared.
            if (n <= 3L || variance < 1.0E-19) {
                result = 0.0;
            } else {
                double size = (double) n;
                // For n=4 this reduces to (20·h − 9·m2²) / (6·variance²).
                result = ((size + 1.0) * size * this.moments.h - m2 * 3.0 * m2 * (size - 1.0))
                        / ((size - 3.0) * ((size - 2.0) * (size - 1.0)) * variance * variance);
            }
        }
        return result;
    }

    @Override
    public void a() {
        if (this.enabled) {
            this.moments.a();
        }
    }

    @Override
    public double a(double[] values, int begin, int length)
            throws pd4 {
        double sum = 0.0;
        // An invalid slice or fewer than four values gives NaN. Otherwise the mean and variance
        // come from a fresh ne4 fed the same slice.
        if (!this.b(values, begin, length)) return Double.NaN;
        if (length <= 3) return Double.NaN;
        ne4 variance = new ne4();
        if (variance.b(values, begin, length)) {
            int end = length + begin;
            int i = begin;
            while (i < end) {
                variance.a(values[i]);
                ++i;
            }
        }
        double mean = variance.a.b;
        double stdDev = se4.d(variance.c());
        int j = begin;
        while (j < begin + length) {
            sum += se4.a(values[j] - mean, 4.0);
            ++j;
        }
        double accum = sum / se4.a(stdDev, 4.0);
        double n = length;
        return (n + 1.0) * n / ((n - 1.0) * (n - 2.0) * (n - 3.0)) * accum - se4.a(n - 1.0, 2.0) * 3.0 / ((n - 2.0) * (n - 3.0));
    }
}
