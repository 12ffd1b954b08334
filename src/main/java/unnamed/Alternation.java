/*
 * Search node of type 3 that matches when the superclass check passes or when a child matches. A
 * match through children counts only if some non-type-2 child matched or the builder already held
 * a required match. The constructor rejects an empty child list. It gives each child a back link,
 * its index, and a weight equal to its share of the children's total text length.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class Alternation extends SearchToken {

    public final SearchToken[] children;

    @Override
    public boolean matchToken(CharSequence text, TextToken token, SearchMatch.MatchBuilder matchBuilder, boolean markMatch) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(matchBuilder, "matchBuilder");

        // On a superclass match no child is tried.
        if (super.matchToken(text, token, matchBuilder, markMatch)) {
            return true;
        }

        boolean matched = false;
        boolean matchedChild = matchBuilder.hasRequiredMatch;

        for (SearchToken child : this.children) {
            if (!child.matchToken(text, token, matchBuilder, markMatch)) {
                continue;
            }
            matched = true;
            // A type-2 child that matches before any required match exists loses the last entry of
            // matches. Once a non-type-2 child matches, later type-2 entries stay, so child order
            // matters.
            if (child.type == 2) {
                if (!matchedChild) {
                    ArrayList<SearchMatch.TokenMatch> matches = matchBuilder.matches;
                    matches.remove(CollectionsKt.getLastIndex(matches));
                }
            } else {
                matchedChild = true;
            }
        }

        // Example: a matching type-2 child alone, with no prior required match, yields false.
        return matched && matchedChild;
    }

    @Override
    public String toString() {
        String encodedText = StringsKt.replace(text, "\"", "\\\"", false);
        String childString = AppUtilsKt.joinToStringArray(this.children, ", ", null, null, 0, null, null, 62);
        if (this.children.length > 1) {
            childString = "ANY IN (" + childString + ')';
        }
        return StringBuilders.build(StringBuilders.start("(\u00ab", encodedText, "\u00bb OR "), childString, ')');
    }

    public Alternation(String text, SearchToken[] children, SearchQuery2 query) {
        super(text, (byte) 3, query, children);
        Intrinsics.checkNotNullParameter(text, "string");
        Intrinsics.checkNotNullParameter(children, "children");
        Intrinsics.checkNotNullParameter(query, "query");
        this.children = children;
        boolean notEmpty = !(children.length == 0);
        if (!notEmpty) {
            throw new IllegalStateException("children shouldn't be empty".toString());
        }
        int totalLength = 0;
        for (SearchToken child : this.children) {
            totalLength += child.text.length();
        }
        double total = (double) totalLength;
        SearchToken[] tokens = this.children;
        int index = 0;

        // each child is weighted by its share of the total text length
        for (int count = tokens.length; index < count; ++index) {
            SearchToken child = tokens[index];
            child.parent = this;
            child.position = index;
            // With child texts "ab" and "cde" the weights are 0.4 and 0.6; if every child text is
            // empty, 0.0/0.0 makes each weight NaN.
            child.weight = (float) ((double) child.text.length() / total);
        }
    }
}
