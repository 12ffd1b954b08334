/*
 * Holds a scored search hit as a short snippet of section text with per-match highlight offsets,
 * and builds it from token matches. MatchBuilder gathers TokenMatch entries, and build treats the
 * first and last entries as the ends of the span. build widens short spans with neighbouring
 * section tokens and caps the snippet at 126 chars. It turns each non-overlapping match into byte
 * offsets within the snippet, and it scores the hit from match weights with bonuses for closeness
 * in the query and in the text. Matches sort by descending score and then by ascending position.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.LinkedHashSet;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

public final class SearchMatch implements Comparable<SearchMatch> {
    public final int position;
    public final float score;
    public final char[] substring;
    /**
     * Start offset of each match within substring, one byte per match. An entry stays 0 when its
     * match was skipped as overlapping or lay beyond 126 chars.
     */
    public final byte[] highlightStarts;
    public final byte[] highlightEnds;
    public final DocumentNode documentNode;

    public SearchMatch(int position, float score, int start, char[] substring, byte[] highlightStarts, byte[] highlightEnds, DocumentNode documentNode) {
        Intrinsics.checkNotNullParameter(substring, "substring");
        Intrinsics.checkNotNullParameter(highlightStarts, "highlightStarts");
        Intrinsics.checkNotNullParameter(highlightEnds, "highlightEnds");
        this.position = position;
        this.score = score;
        this.substring = substring;
        this.highlightStarts = highlightStarts;
        this.highlightEnds = highlightEnds;
        this.documentNode = documentNode;
    }

    @Override
    public int compareTo(SearchMatch searchMatch) {
        Intrinsics.checkNotNullParameter(searchMatch, "other");
        // Negating Float.compare puts higher scores first, so 2.0 sorts before 1.5 whatever the
        // positions are. Only equal scores fall back to ascending position.
        int compare = -Float.compare(this.score, searchMatch.score);
        int position = this.position;
        return compare == 0 ? Intrinsics.compare(position, searchMatch.position) : compare;
    }

    public String toString() {
        // The result has the form '#position [score]: snippet', with the score rounded to 3
        // places.
        StringBuilder sb = StringBuilders.startingWith('#');
        sb.append(this.position).append(" [");
        sb.append(CommonUtils.roundToString(this.score, 3));
        sb.append("]: ");
        return sb.append(new String(this.substring)).toString();
    }

    /**
     * Mutable accumulator for one hit. matches holds the token matches, and tokens holds the
     * distinct search tokens in insertion order.
     */
    public static final class MatchBuilder {
        public boolean truncated;
        public boolean hasRequiredMatch;
        public final ArrayList<TokenMatch> matches = new ArrayList<>();
        public final Set<SearchToken> tokens = new LinkedHashSet<>();

        /**
         * Splits the last match off into a new builder that holds only that match and its search
         * token. At least two matches are required, so this builder is never left empty; with
         * fewer it throws IllegalStateException naming the size. The removed match's token stays
         * in this builder's tokens set.
         */
        public final MatchBuilder popLastMatch() {
            int size = this.matches.size();
            boolean enough = true;
            if (size < 2) {
                enough = false;
            }
            if (enough) {
                int lastIndex = size - 1;
                Object remove = this.matches.remove(lastIndex);
                Intrinsics.checkNotNullExpressionValue(remove, "matches.removeAt(size - 1)");
                TokenMatch tokenMatch = (TokenMatch) remove;
                MatchBuilder matchBuilder = new MatchBuilder();
                matchBuilder.tokens.add(tokenMatch.searchToken);
                matchBuilder.matches.add(tokenMatch);
                return matchBuilder;
            }
            String message = StringBuilders.join("tokenMatches.size < 2 (", size, ')');
            throw new IllegalStateException(message.toString());
        }

        /**
         * tokenLimit is the highest index in section.tokens that rightward widening may reach.
         * documentNode is only passed through to the result.
         */
        public final SearchMatch build(SearchQuery2 searchQuery2, Section section, int tokenLimit, DocumentNode documentNode) {
            boolean truncated;
            Intrinsics.checkNotNullParameter(searchQuery2, "query");
            Intrinsics.checkNotNullParameter(section, "section");
            ArrayList<TokenMatch> matches = this.matches;
            int size = matches.size();
            int step = 0;
            if (size <= 0) {
                throw new IllegalStateException("Can't build empty SearchMatch".toString());
            }
            Token firstToken = matches.get(0).textToken;
            TextToken lastToken = matches.get(size - 1).textToken;
            int start = firstToken.start;
            int end = lastToken.getEnd();
            int length = end - start;
            // The position is the first token's source position in the whole document, as the
            // reader moves to it, and is used as the tiebreak in compareTo.
            int position = section.node.number + firstToken.startOffset;
            // atEnd blocks rightward widening, and it starts true when the last matched token is a
            // boundary.
            boolean atEnd = lastToken.isBoundary();
            // Short matches are widened with neighbouring tokens, mostly to the right, until a boundary or enough context
            if (length < 50) {
                int startIndex = section.tokenIndexAt(start);
                int endIndex = matches.size() > 1 ? section.tokenIndexAt(lastToken.start) : startIndex;
                Token[] tokens = section.tokens;
                boolean atStart = false;
                do {
                    // Steps 0 and 2, and every step from 4 on, try to extend right, while steps 1
                    // and 3 extend left. Once the right side is done, each step extends left
                    // instead, but only while the span is under 40 chars.
                    if (!atEnd && (step > 3 || (step & 1) == 0)) {
                        endIndex++;
                        // Rightward growth stops at the end of the array or past tokenLimit. A
                        // boundary token is still taken in, since end moves to it, but it ends
                        // rightward growth.
                        if (endIndex < tokens.length && endIndex <= tokenLimit) {
                            Token token = tokens[endIndex];
                            end = token.getEnd();
                            if (token.isBoundary()) {
                                atEnd = true;
                            }
                        } else {
                            atEnd = true;
                        }
                    } else if (!atStart && end - start < 40) {
                        startIndex--;
                        if (startIndex >= 0) {
                            Token token = tokens[startIndex];
                            // On the left a boundary token is not taken in, so start keeps the
                            // previous token's start.
                            if (!token.isBoundary()) {
                                start = token.start;
                            } else {
                                atStart = true;
                            }
                        } else {
                            atStart = true;
                        }
                    } else if (atEnd) {
                        break;
                    }
                    step++;
                } while (end - start < 63);
                length = end - start;
            }
            // A span over 126 chars is logged, cut to 126 chars from start and marked truncated.
            // Otherwise it counts as truncated only when rightward growth never reached a
            // boundary, the array end or tokenLimit.
            if (length > 126) {
                Logger.e("SearchMatch",
                        StringBuilders.builderOf("Too long search match at #", position, " (", length, " chars, ").append(size)
                        .append(" token matches) for query: ").append(searchQuery2).append(" // ")
                        .append(section.text.subSequence(start, end)).toString());
                end = start + 126;
                truncated = true;
            } else {
                truncated = !atEnd;
            }
            // The extra 4 chars of capacity leave room for the ' ...' suffix.
            StringBuilder sb = new StringBuilder(end - start + 4);
            sb.append(section.text, start, end);
            byte[] highlightStarts = new byte[size];
            byte[] highlightEnds = new byte[size];
            // tokenCount scales the query-order bonus, and maxGap, twice the query length, scales
            // the text-gap bonus.
            double tokenCount = (double) searchQuery2.tokens.length;
            int maxGap = searchQuery2.query.length() * 2;
            // Counts the earlier matches of each search token, keyed by the search token.
            Map hashMap = new HashMap(size);
            double score = 1.0d;
            // End of the last accepted match in snippet coordinates. A match starting before it
            // overlaps and is skipped entirely, with no highlight and no score.
            int lastEnd = -1;
            SearchToken previousToken = null;
            int previousEnd = 0;
            for (int index = 0; index < size; index++) {
                Object obj = matches.get(index);
                Intrinsics.checkNotNullExpressionValue(obj, "matches[i]");
                TokenMatch tokenMatch = (TokenMatch) obj;
                RegexMatchResult regexMatchResult = tokenMatch.match;
                // Group 1 is relative to its text token, so the token's offset from the snippet
                // start is added. A token at 30 with the snippet starting at 20 and group 1 at
                // 2..5 gives 12..15.
                int offset = tokenMatch.textToken.start - start;
                int matchStart = regexMatchResult.start(1) + offset;
                int matchEnd = regexMatchResult.end(1) + offset;
                if (lastEnd <= matchStart) {
                    // Offsets are stored only up to 126 so they fit in a byte, and larger ones
                    // leave both entries at 0.
                    if (matchStart <= 126 && matchEnd <= 126) {
                        highlightStarts[index] = CommonUtils.toByte(matchStart);
                        highlightEnds[index] = CommonUtils.toByte(matchEnd);
                    }
                    double weight = tokenMatch.weight;
                    SearchToken searchToken = tokenMatch.searchToken;
                    if (previousToken != null) {
                        lastEnd = matchEnd;
                        double distance;
                        // Within the same parent the distance is the difference in query position,
                        // and across parents it is the difference of getScore values.
                        if (searchToken.parent == previousToken.parent) {
                            distance = searchToken.position - previousToken.position;
                        } else {
                            distance = searchToken.getScore() - previousToken.getScore();
                        }
                        // Tokens that follow each other closely in the query and in the text weigh more
                        double skipped = distance - 1.0d;
                        if (skipped >= 0.0d) {
                            // With 4 query tokens, distance 1 gives a bonus of 0.5 (weight ×1.5),
                            // distance 3 gives 0.25, and a distance below 1 gives none.
                            double bonus = (1.0d - (skipped / tokenCount)) * 0.5d;
                            if (bonus > 0.0d) {
                                weight = (bonus + 1.0d) * weight;
                            }
                        }
                        // The 2 subtracted lets a separator of up to 2 chars count as no gap. With
                        // query length 10, maxGap is 20, so a gap of 5 multiplies the weight by
                        // 1.375.
                        int gap = (matchStart - previousEnd) - 2;
                        if (gap < maxGap) {
                            double max = 1.0d - (((double) Math.max(0, gap)) / ((double) maxGap));
                            double gapBonus = 0.5d * max;
                            if (gapBonus > 0.0d) {
                                weight *= gapBonus + 1.0d;
                            }
                        }
                    } else {
                        lastEnd = matchEnd;
                    }
                    Object counterObject = hashMap.get(searchToken);
                    if (counterObject == null) {
                        counterObject = new IntCounter();
                        hashMap.put(searchToken, counterObject);
                    }
                    IntCounter intCounter = (IntCounter) counterObject;
                    int count = intCounter.value;
                    intCounter.value = count + 1;
                    // count is the number of earlier matches of this token. A first match
                    // multiplies the score by its weight, and later ones multiply by half the
                    // weight until count reaches mode, after which half the weight is added
                    // instead. With mode 2 and each weight 2, the score goes 1 to 2, then to 2,
                    // then to 3.
                    if (count >= searchToken.mode) {
                        score = (weight / 2.0d) + score;
                    } else if (count > 0) {
                        score *= weight / 2.0d;
                    } else {
                        score *= weight;
                    }
                    previousToken = searchToken;
                    previousEnd = lastEnd;
                }
            }
            int builderLength = sb.length();
            int minLength;
            // Trimming stops at the last match's highlight end, so highlighted text stays. If that
            // entry is 0 because the match was skipped, trimming may reach the snippet start.
            if (size != 0) {
                Intrinsics.checkNotNullParameter(highlightEnds, "$this$last");
                if (size == 0) {
                    throw new NoSuchElementException("Array is empty.");
                }
                Intrinsics.checkNotNullParameter(highlightEnds, "$this$lastIndex");
                minLength = highlightEnds[size - 1];
            } else {
                minLength = 0;
            }
            // Trailing dash-like characters after the last highlight are cut off
            int cut = builderLength - 1;
            trim:
            while (cut >= minLength) {
                char charAt = sb.charAt(cut);
                // Dash-like characters and whitespace are trimmed, and the first other character
                // stops the scan.
                if (charAt != '-' && charAt != '_' && charAt != '\u2010' && charAt != '\u2043' && charAt != '\u2212') {
                    switch (charAt) {
                        case '\u2012':
                        case '\u2013':
                        case '\u2014':
                        case '\u2015':
                            break;
                        default:
                            if (!CharsKt.isWhitespace(charAt)) {
                                break trim;
                            }
                            break;
                    }
                }
                cut--;
            }
            // cut now points just past the last kept character.
            cut++;
            if (cut < builderLength) {
                sb.delete(cut, builderLength);
            }
            // A space and an ellipsis mark a snippet cut short on the right.
            if (truncated) {
                sb.append(' ');
                sb.append("...");
            }
            // The double score is narrowed to float here.
            return new SearchMatch(position, (float) score, start, AsciiUtils.toCharArrayFromBuilder(sb), highlightStarts, highlightEnds, documentNode);
        }
    }

    /**
     * One regex match of a search token inside a text token, with its base weight before build's
     * bonuses. Group 1 of the match marks the highlighted part.
     */
    public static final class TokenMatch {
        public final RegexMatchResult match;
        public final SearchToken searchToken;
        public final TextToken textToken;
        public final double weight;

        public TokenMatch(RegexMatchResult regexMatchResult, SearchToken searchToken, TextToken textToken, double weight) {
            Intrinsics.checkNotNullParameter(regexMatchResult, "match");
            Intrinsics.checkNotNullParameter(searchToken, "searchToken");
            Intrinsics.checkNotNullParameter(textToken, "textToken");
            this.match = regexMatchResult;
            this.searchToken = searchToken;
            this.textToken = textToken;
            this.weight = weight;
        }
    }
}
