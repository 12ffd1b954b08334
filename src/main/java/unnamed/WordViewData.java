/*
 * Immutable value made of a section cursor, a list of word parts, a position, and the text before
 * and after. equals and hashCode both cover all five fields. An int mask controls which arguments
 * are ignored, both in the six-argument constructor and in the static copy. toString shows only
 * the position and the word parts.
 */
package unnamed;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class WordViewData {
    public final List<String> wordParts;
    public final int position;
    public final CharSequence sequelBefore;

    @Override
    public final String toString()
    {
        // Example: position 2 with parts [a, b] prints as "WordViewData(2 of [a, b])"; the cursor
        // and surrounding text are left out.
        return StringBuilders.newBuilder("WordViewData(").append(position).append(" of ").append(wordParts).append(')').toString();
    }

    @Override
    public final int hashCode()
    {
        // Fields are combined in the same order equals compares them. Each hash is added and the
        // total multiplied by 31, with null counting as 0, so equal instances always hash alike.
        SectionCursor cursor = this.cursor;
        int result = (cursor != null ? cursor.hashCode() : 0) * 31;
        List<String> wordParts = this.wordParts;
        result = ((result + (wordParts != null ? wordParts.hashCode() : 0)) * 31 + position) * 31;
        CharSequence sequelBefore = this.sequelBefore;
        result = (result + (sequelBefore != null ? sequelBefore.hashCode() : 0)) * 31;
        CharSequence sequelAfter = this.sequelAfter;
        return result + (sequelAfter != null ? sequelAfter.hashCode() : 0);
    }

    public final SectionCursor cursor;
    public final CharSequence sequelAfter;
    /**
     * This constant is null and holds no instance.
     */
    public static final WordViewData NULL = null;
    /**
     * Mask 1 forces cursor to null. The default has no word parts, position 0 and empty surrounding
     * text.
     */
    public static final WordViewData DEFAULT = new WordViewData(null, EmptyList.INSTANCE, 0, "", "", 1);

    public WordViewData(final SectionCursor cursor, final List<String> wordParts, final int position, final CharSequence sequelBefore, final CharSequence sequelAfter) {
        this.cursor = cursor;
        this.wordParts = wordParts;
        this.position = position;
        this.sequelBefore = sequelBefore;
        this.sequelAfter = sequelAfter;
    }

    // Bit 0 of the mask replaces the given cursor with null.
    public WordViewData(final SectionCursor cursor, final List wordParts, final int position, final CharSequence sequelBefore, final CharSequence sequelAfter, final int mask) {
        // Only bit 0 is read, so any other bits in the mask have no effect.
        this((mask & 0x1) != 0x0 ? null : cursor, wordParts, position, sequelBefore, sequelAfter);
    }

    // Each set bit of the mask keeps the corresponding value of the source instead of the argument.
    public static WordViewData copy(final WordViewData source, final SectionCursor cursor, final List wordParts, final int position, final CharSequence sequelBefore, final CharSequence sequelAfter, final int mask) {
        SectionCursor newCursor;
        if ((mask & 0x1) != 0x0) {
            newCursor = source.cursor;
        }
        else {
            newCursor = cursor;
        }
        List newWordParts;
        if ((mask & 0x2) != 0x0) {
            newWordParts = source.wordParts;
        }
        else {
            newWordParts = wordParts;
        }
        int newPosition;
        if ((mask & 0x4) != 0x0) {
            newPosition = source.position;
        }
        else {
            newPosition = position;
        }
        CharSequence newSequelBefore;
        if ((mask & 0x8) != 0x0) {
            newSequelBefore = source.sequelBefore;
        }
        else {
            newSequelBefore = sequelBefore;
        }
        CharSequence newSequelAfter;
        if ((mask & 0x10) != 0x0) {
            newSequelAfter = source.sequelAfter;
        }
        else {
            newSequelAfter = sequelAfter;
        }
        return new WordViewData(newCursor, newWordParts, newPosition, newSequelBefore, newSequelAfter);
    }
    
    
    @Override
    public boolean equals(final Object o) {
        // The same reference is equal right away. Otherwise the other object must be a
        // WordViewData matching on all five fields, where Intrinsics.areEqual treats two nulls as
        // equal.
        if (this != o) {
            if (o instanceof WordViewData) {
                final WordViewData sequencerViewData = (WordViewData)o;
                if (!Intrinsics.areEqual(cursor, sequencerViewData.cursor) || !Intrinsics.areEqual(wordParts, sequencerViewData.wordParts) || position != sequencerViewData.position || !Intrinsics.areEqual(sequelBefore, sequencerViewData.sequelBefore) || !Intrinsics.areEqual(sequelAfter, sequencerViewData.sequelAfter)) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }
    
    
}
