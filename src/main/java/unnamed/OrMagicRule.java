/*
 * Combines magic rules as a logical OR, trying each clause in array order.
 */
package unnamed;

import java.util.Arrays;

/** Matches when any of its clauses matches; the first match wins. */
public final class OrMagicRule extends MagicRule {
    public MagicRule[] clauses;

    public OrMagicRule(MagicRule[] clauses) {
        this.clauses = clauses;
    }

    @Override
    public TagNode match(BufferedByteSource data) {
        for (MagicRule clause : clauses) {
            // Returns the first non-null TagNode. Later clauses are not tried.
            TagNode result = clause.match(data);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    @Override
    public int getEndOffset() {
        // This is the largest end offset of any clause, so the data covers whichever clause
        // matches; with no clauses it is 0.
        int max = 0;
        for (MagicRule clause : clauses) {
            max = Math.max(max, clause.getEndOffset());
        }
        return max;
    }

    @Override
    public String toString() {
        return "or" + Arrays.toString(clauses);
    }
}
