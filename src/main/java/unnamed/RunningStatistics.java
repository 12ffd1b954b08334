package unnamed;

import java.io.Serializable;

/**
 * Running count and mean of the added values.
 * Does not store the values that are added.
 */
public class RunningStatistics extends StatisticBase implements Serializable {

    /** The number of values. */
    public long n = 0L;

    /** The mean of the values. */
    public double mn = Double.NaN;

    /** Deviation of the last added value from the previous mean. */
    public double dev = Double.NaN;

    /** The last deviation divided by the number of values. */
    public double nDev = Double.NaN;

    /**
     * Adds the value to the dataset and updates the mean.
     */
    @Override
    public void addValue(double v) {
        // The mean starts as NaN, so the first value resets it to 0. Otherwise NaN would carry
        // through every update.
        if (n == 0) {
            mn = 0.0;
        }
        n++;
        // Incremental mean: with mean 4 over 2 values, adding 7 gives n=3, dev=3, nDev=1 and mean
        // 5.
        dev = v - mn;
        nDev = dev / n;
        mn += nDev;
    }

    @Override
    public long getN() {
        return n;
    }

    @Override
    public double getMean() {
        return mn;
    }

    @Override
    public void clear() {
        mn = Double.NaN;
        n = 0;
        dev = Double.NaN;
        nDev = Double.NaN;
    }

}
