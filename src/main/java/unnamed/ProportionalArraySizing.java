package unnamed;

/** Grows an array by a ratio of its length, bounded by a minimum and a maximum step (HPPC BoundedProportionalArraySizingStrategy). */
public final class ProportionalArraySizing implements ArraySizing {
    public final float growRatio;
    public final int minGrowCount;
    public final int maxGrowCount;

    public ProportionalArraySizing() {
        this(10, Integer.MAX_VALUE, 1.5f);
    }

    public ProportionalArraySizing(int minGrow, int maxGrow, float ratio) {
        this.minGrowCount = minGrow;
        this.maxGrowCount = maxGrow;
        this.growRatio = ratio;
    }
}
