package unnamed;

import java.util.Comparator;

/** Orders series by their kind, so the book-info dialog shows each kind under one heading. */
public final class ChapterComparator implements Comparator<ChapterNode> {
    @Override
    public int compare(ChapterNode a, ChapterNode b) {
        return Byte.compare(a.type, b.type);
    }
}
