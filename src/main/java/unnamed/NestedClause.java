/*
 * A matching rule that chains two clauses over the same byte source. The child is tried only after
 * the parent matches, and the more specific result wins.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NestedClause extends MagicRule {
    public final MimeRule2 parentClause;
    public MagicRule childClause;

    public NestedClause(MimeRule2 parent, MagicRule child) {
        Intrinsics.checkNotNullParameter(parent, "parentClause");
        Intrinsics.checkNotNullParameter(child, "childClause");
        this.parentClause = parent;
        this.childClause = child;
    }

    /**
     * If the parent fails, the result is null and the child is never run. If the parent matches
     * but the child does not, the parent's tag is returned. If both match, the child's tag
     * replaces it.
     */
    @Override
    public TagNode match(BufferedByteSource source) {
        Intrinsics.checkNotNullParameter(source, "data");
        TagNode tagNode = this.parentClause.match(source);
        if (tagNode != null) {
            TagNode childTag = this.childClause.match(source);
            if (childTag != null) {
                return childTag;
            }
        }

        return tagNode;
    }

    @Override
    public String toString() {
        return "nested[" + this.parentClause + ", " + this.childClause + ']';
    }

    /**
     * Reports how far into the data either clause reads. For example, a parent ending at 8 and a
     * child ending at 12 gives 12.
     */
    @Override
    public int getEndOffset() {
        return Math.max(this.parentClause.getEndOffset(), this.childClause.getEndOffset());
    }
}
