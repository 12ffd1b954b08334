package unnamed;

/**
 * Progress of a running search: the scan position between from and to, the title of the part being
 * searched and the index of the newest match. Every update emits signal.
 */
public final class SearchProgress {
    public final Signal signal = new Signal();
    public volatile double value;
    public volatile double from;
    // NaN until the range is set, so a search not yet started is not done
    public volatile double to = Double.NaN;
    public volatile String title;
    // index of the newest match, -1 before the first
    public volatile int lastMatchIndex = -1;

    public final double getFraction() {
        double range = to - from;
        if (!(range > 0.0)) {
            return isDone() ? 1.0 : 0.0;
        }
        return Math.max(0.0, Math.min(1.0, (value - from) / range));
    }

    public final boolean hasResults() {
        return lastMatchIndex >= 0;
    }

    public final boolean isDone() {
        return value >= to;
    }

    /**
     * Sets the values whose bit in mask is clear (bit 0 value, 1 from, 2 to, 3 title, 8 the newest match's index); the
     * other slots are left at their defaults by every caller.
     */
    public static void update(SearchProgress progress, double value, double from, double to, String title, int unused4,
                              double unused5, double unused6, double unused7, int matchIndex, boolean unused9, int mask) {
        if ((mask & 1) == 0) progress.value = value;
        if ((mask & 2) == 0) progress.from = from;
        if ((mask & 4) == 0) progress.to = to;
        if ((mask & 8) == 0) progress.title = title;
        if ((mask & 256) == 0) progress.lastMatchIndex = matchIndex;
        progress.signal.emit(progress);
    }
}
