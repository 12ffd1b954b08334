/*
 * Combines several MagicRule clauses so that data matches only when every clause matches, and
 * weighs the combination as the sum of its clause weights.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class AndRule extends MagicRule
{
    public final MagicRule[] clauses;
    
    public AndRule(final MagicRule... clauses) {
        super();
        Intrinsics.checkNotNullParameter(clauses, "clauses");
        this.clauses = clauses;
    }
    
    @Override
    public TagNode match(final BufferedByteSource bufferedByteSource) {
        Intrinsics.checkNotNullParameter(bufferedByteSource, "data");
        final MagicRule[] clauses = this.clauses;
        TagNode tagNode = null;
        for (int length = clauses.length, i = 0; i < length; ++i) {
            tagNode = clauses[i].match(bufferedByteSource);
            if (tagNode == null) {
                break;
            }
        }
        return tagNode;
    }
    
    @Override
    public String toString() {
        return StringBuilders.create("and").append(Arrays.toString(this.clauses)).toString();
    }
    
    @Override
    public int getWeight() {
        final MagicRule[] clauses = this.clauses;
        int n = 0;
        for (int length = clauses.length, i = 0; i < length; ++i) {
            n += clauses[i].getWeight();
        }
        return n;
    }
}
