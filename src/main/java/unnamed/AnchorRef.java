package unnamed;

/** A named anchor of the book: the source position it points at. */
public final class AnchorRef {
    public final int target;
    // set by the markup itself (an id), not derived
    public final boolean isExplicit;

    public AnchorRef(int target, boolean isExplicit) {
        this.target = target;
        this.isExplicit = isExplicit;
    }

    @Override
    public String toString() {
        return "AnchorRef(" + target + (isExplicit ? ", explicit)" : ")");
    }
}
