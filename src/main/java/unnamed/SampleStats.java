/*
 * The constructor sorts a copy, so the caller's array is not reordered and percentile can index
 * ranks directly. An empty sample yields NaN from both methods.
 */
package unnamed;

import java.util.Arrays;

/** Mean and percentiles (linear between the closest ranks) of a sample of values. */
public final class SampleStats {
    private final double[] sorted;

    public SampleStats(double[] values) {
        this.sorted = values.clone();
        Arrays.sort(this.sorted);
    }

    public double mean() {
        double sum = 0.0;
        for (double value : sorted) {
            sum += value;
        }
        return sorted.length == 0 ? Double.NaN : sum / sorted.length;
    }

    public double percentile(double p) {
        int n = sorted.length;
        if (n == 0) {
            return Double.NaN;
        }
        // The rank is fractional: for n = 5 and p = 30 it is 1.2, giving sorted[1] + 0.2 ×
        // (sorted[2] − sorted[1]).
        double rank = p / 100.0 * (n - 1);
        int low = (int) Math.floor(rank);
        int high = Math.min(low + 1, n - 1);
        return sorted[low] + (rank - low) * (sorted[high] - sorted[low]);
    }
}
