package unnamed;

import java.util.Objects;

/**
 * A text range across sections: from startOffset in section startSection to endOffset in section
 * endSection. Equal ranges of the same type and data are equal selections.
 */
public final class Selection {
    public final int startSection;
    public final int endSection;
    public final int startOffset;
    public final int endOffset;
    public final SelectionType selectionType;
    public final Object data;

    public Selection(int startSection, int endSection, int startOffset, int endOffset, SelectionType selectionType, Object data) {
        this.startSection = startSection;
        this.endSection = endSection;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.selectionType = selectionType;
        this.data = data;
    }

    public Selection(int startSection, int endSection, int startOffset, int endOffset, SelectionType selectionType) {
        this(startSection, endSection, startOffset, endOffset, selectionType, null);
    }

    /**
     * Java form of the default-argument call: bit 16 gives the type TEXT and bit 32 no data.
     */
    public Selection(int startSection, int endSection, int startOffset, int endOffset, SelectionType selectionType, Object data, int mask) {
        this(startSection, endSection, startOffset, endOffset,
                (mask & 16) != 0 ? SelectionType.TEXT : selectionType, (mask & 32) != 0 ? null : data);
    }

    /**
     * Copies the selection; each bit set in {@code mask} keeps the value of {@code selection} for
     * that field, in the order of the arguments.
     */
    public static Selection copyWithDefaults(Selection selection, int startSection, int endSection, int startOffset, int endOffset,
                                             SelectionType selectionType, Object data, int mask) {
        return new Selection(
                (mask & 1) != 0 ? selection.startSection : startSection,
                (mask & 2) != 0 ? selection.endSection : endSection,
                (mask & 4) != 0 ? selection.startOffset : startOffset,
                (mask & 8) != 0 ? selection.endOffset : endOffset,
                (mask & 16) != 0 ? selection.selectionType : selectionType,
                (mask & 32) != 0 ? selection.data : data);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Selection)) return false;
        Selection other = (Selection) o;
        return startSection == other.startSection && endSection == other.endSection
                && startOffset == other.startOffset && endOffset == other.endOffset
                && selectionType == other.selectionType && Objects.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(startSection, endSection, startOffset, endOffset, selectionType, data);
    }

    @Override
    public String toString() {
        return "Selection(" + startSection + ":" + startOffset + " - " + endSection + ":" + endOffset + ", " + selectionType + ")";
    }
}
