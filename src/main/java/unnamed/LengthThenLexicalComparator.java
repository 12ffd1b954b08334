/*
 * Compares objects only through their toString() text, for use in sorting.
 */
package unnamed;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class LengthThenLexicalComparator implements Comparator<Object> {

    public static final LengthThenLexicalComparator INSTANCE = new LengthThenLexicalComparator();

    @Override
    public int compare(Object o1, Object o2) {
        Intrinsics.checkNotNullParameter(o1, "o1");
        Intrinsics.checkNotNullParameter(o2, "o2");
        String first = o1.toString();
        String second = o2.toString();
        // longer strings sort first, equal lengths fall back to lexical order
        int lengthDiff = second.length() - first.length();
        // Example: "abc" vs "de" gives 2 - 3 = -1, so "abc" sorts first; "ab" vs "ac" falls to
        // compareTo and gives -1.
        return lengthDiff == 0 ? first.compareTo(second) : lengthDiff;
    }
}
