/*
 * Searches a book section by section for a parsed query, grouping nearby token hits into matches
 * and adding them to one result object. For each table-of-contents section, search picks a titled
 * node to label the matches, then scans the tokens. A match opens at the first hit and closes at
 * boundaries, images, span or distance limits, or a sentence split. Progress goes to the tracker
 * throughout. After all sections, search decides once whether relevance sorting should be on,
 * based on how widely the match scores spread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;

public final class SearchQuery {
    public final BookSource source;
    public final SearchQuery2 query;
    public final SearchProgress tracker;
    public final SearchResult result;
    /**
     * Volatile so other threads see the change. search only ever sets it to true and skips the
     * score check once it is set.
     */
    public volatile boolean useRelevanceSorting;

    /**
     * Runs the whole search synchronously and returns the result object created by the
     * constructor. Calling it again adds to the same match lists.
     */
    public final SearchResult search() {
        SearchQuery2 parsedQuery = query;
        BookSource bookSource = this.source;
        SearchProgress totalProgress = tracker;
        BookInfo bookIndex = bookSource.getIndex();
        double contentEnd = bookIndex.contentEnd();
        // The first report covers the span from the first node's start to contentEnd. The last
        // report in this method moves the position to contentEnd.
        SearchProgress.update(totalProgress, 0.0, bookIndex.firstNodeStart(), contentEnd, null, 0, 0.0, 0.0, 0.0, 0, false, 1017);
        // There is one section per table-of-contents node, and each is loaded in turn by index.
        int sectionCount = bookSource.getTocNodes().length;
        for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++) {
            Section section = bookSource.loadSection(sectionIndex, false);
            SearchResult searchResult = this.result;
            SearchToken[] queryTokens = parsedQuery.tokens;
            Token[] tokens = section.tokens;
            int tokenCount = tokens.length;
            int maxSpan = parsedQuery.maxTokenSpan;
            // The section node's number is added to each token's start offset to give the position
            // sent in progress reports.
            int offset = section.node.number;
            SearchProgress progress = searchResult.progress;
            BookInfo nodeIndex = bookSource.getIndex();
            DocumentNode node = section.node;

            // Climb up to the top level of the index
            int levels = node.level - nodeIndex.dominantLevel;
            // Moves up node.level minus dominantLevel parents, stopping early at the root. A zero
            // or negative difference leaves the node as it is. For example, level 4 with dominant
            // level 2 climbs two parents.
            while (true) {
                int remaining = levels - 1;
                if (levels <= 0) {
                    break;
                }
                DocumentNode parent = node.parent;
                if (parent == null) {
                    break;
                }
                node = parent;
                levels = remaining;
            }

            // Find the nearest node with a title: an earlier sibling, else the parent
            findTitle:
            while (!node.hasTitleText()) {
                // Matches are labelled by the nearest titled earlier sibling or ancestor. A node
                // with no title and no parent ends the search with node null, so the matches get
                // no title.
                DocumentNode parent = node.parent;
                if (parent != null) {
                    ArrayList<DocumentNode> siblings = parent.children;
                    int low = 0;
                    int high = siblings.size() - 1;
                    int childIndex;
                    // Binary search for this node among its siblings by number. If the node is
                    // absent, childIndex becomes the negative insertion point, so the walk below
                    // moves straight to the parent.
                    while (true) {
                        if (low > high) {
                            childIndex = -(low + 1);
                            break;
                        }
                        childIndex = (low + high) >>> 1;
                        int comparison = Intrinsics.compare(siblings.get(childIndex).number, node.number);
                        if (comparison < 0) {
                            low = childIndex + 1;
                            continue;
                        }
                        if (comparison <= 0) {
                            break;
                        }
                        high = childIndex - 1;
                    }
                    // Steps to earlier siblings until one has a title; going past the first
                    // sibling restarts the outer loop from the parent. For example, with siblings
                    // numbered 3, 7 and 9 and the node at 9, it tries 7, then 3, then the parent.
                    do {
                        if (--childIndex < 0) {
                            node = parent;
                            continue findTitle;
                        }
                        node = siblings.get(childIndex);
                    } while (!node.hasTitleText());
                    break;
                }
                node = null;
                break;
            }

            SearchProgress.update(progress, 0.0, 0.0, 0.0, node != null ? node.title : null, 0, 0.0, 0.0, 0.0, 0, false, 1015);
            // One input and one builder are reused across tokens, and the input's chars are
            // swapped in for each text token.
            TokenInput input = new TokenInput(ArrayUtils.EMPTY_CHARS);
            SearchMatch.MatchBuilder builder = new SearchMatch.MatchBuilder();
            // matchStart is the index of the token that opened the current match, or -1 when no
            // match is open. lastHit is the latest token that matched any query token.
            int matchStart = -1;
            int tokenIndex = 0;
            while (tokenIndex < tokenCount) {
                int lastHit = matchStart;
                SearchMatch.MatchBuilder nextBuilder;
                int nextStart;
                scan:
                while (true) {
                    int next = tokenIndex + 1;
                    Token token = tokens[tokenIndex];
                    int position = token.startOffset + offset;
                    SearchProgress.update(progress, position, 0.0, 0.0, null, 0, 0.0, 0.0, 0.0, 0, false, 1022);
                    if (token instanceof TextToken) {
                        try {
                            TextToken textToken = (TextToken) token;
                            input.chars = textToken.chars;
                            // Every query token is tried against the same text token, so several
                            // hits on one token all set lastHit to the same index.
                            for (SearchToken searchToken : queryTokens) {
                                if (searchToken.matchToken(input, textToken, builder, false)) {
                                    if (matchStart < 0) {
                                        matchStart = tokenIndex;
                                    } else if (builder.truncated) {
                                        // The split happens when this hit is at least five tokens
                                        // after the previous one. For example, a previous hit at
                                        // token 10 and this hit at 15 gives 5, so the match
                                        // splits.
                                        if (tokenIndex - lastHit >= 5) {
                                            nextBuilder = builder.popLastMatch();
                                            nextStart = tokenIndex;
                                            tokenIndex = next;
                                            break scan;
                                        }
                                        // Decide whether the previous match already ended before this token
                                        boolean split;
                                        check:
                                        {
                                            // Needs at least two recorded matches. If the
                                            // second-to-last matched token ends a sentence, the
                                            // match splits. Otherwise the code walks back from the
                                            // token before this one: a sentence end reached first
                                            // means a split. Reaching that earlier token, a token
                                            // starting at or after it, or the section start means
                                            // no split.
                                            ArrayList<SearchMatch.TokenMatch> matches = builder.matches;
                                            int count = matches.size();
                                            if (count >= 2) {
                                                TextToken previous = matches.get(count - 2).textToken;
                                                if (!previous.isSentenceEnd()) {
                                                    Token[] sectionTokens = section.tokens;
                                                    int previousStart = previous.start;
                                                    int back = tokenIndex;
                                                    boolean sentenceEnd;
                                                    do {
                                                        if (--back < 0) {
                                                            split = false;
                                                            break check;
                                                        }
                                                        Token before = sectionTokens[back];
                                                        if (before == previous) {
                                                            split = false;
                                                            break check;
                                                        }
                                                        if (before.start >= previousStart) {
                                                            split = false;
                                                            break check;
                                                        }
                                                        sentenceEnd = before.isSentenceEnd();
                                                    } while (!sentenceEnd);
                                                }
                                                split = true;
                                            } else {
                                                split = false;
                                            }
                                        }
                                        if (split) {
                                            nextBuilder = builder.popLastMatch();
                                            nextStart = tokenIndex;
                                            tokenIndex = next;
                                            break scan;
                                        }
                                    }
                                    // Reached for the first hit and for hits that do not split.
                                    lastHit = tokenIndex;
                                }
                            }
                        } catch (Throwable e) {
                            // A matching failure is logged and the builder is replaced, dropping
                            // the hits it held. matchStart stays set, so the match still closes
                            // and is built from the fresh builder.
                            Logger.error("SearchQuery", (CharSequence) ("SearchToken.matches error at #" + position + " with query \"" + parsedQuery + "\": " + e + " // " + token), e);
                            builder = new SearchMatch.MatchBuilder();
                        }
                    }
                    advance:
                    {
                        // The closing rules apply only while a match is open; otherwise the scan
                        // just moves on.
                        if (matchStart >= 0) {
                            // Boundary and image tokens close the match and count as its last
                            // token.
                            if (token.isBoundary() || token instanceof ImageToken) {
                                tokenIndex = next;
                                break advance;
                            }
                            // span counts tokens from the opening token, and reaching maxSpan
                            // closes the match.
                            int span = tokenIndex - matchStart;
                            if (span >= maxSpan) {
                                tokenIndex = next;
                                break advance;
                            }
                            // distance runs from the end of the opening token to this token's
                            // start.
                            int distance = token.start - tokens[matchStart].getEnd();
                            // Closes when distance reaches 126, or at a sentence end once span is
                            // half of maxSpan, distance is 63, or more than 10 tokens have passed
                            // since the last hit. For example, maxSpan 20 and span 10 at a
                            // sentence end closes, since 20 / 2 is 10.
                            if (distance >= 126 || token.isSentenceEnd() && (span >= maxSpan / 2 || distance >= 63 || tokenIndex - lastHit > 10)) {
                                tokenIndex = next;
                                break advance;
                            }
                        }
                        // Reaching the section end also closes any open match, with no next match
                        // pending.
                        tokenIndex = next;
                        if (tokenIndex < tokenCount) {
                            continue;
                        }
                    }
                    nextBuilder = null;
                    nextStart = -1;
                    break;
                }

                if (matchStart >= 0) {
                    // tokenIndex already points past the closing token, and a split also steps
                    // past the token that opens the next match, so that token is excluded. For
                    // example, a split at token 12 leaves tokenIndex 13 and lastToken 11.
                    int lastToken = tokenIndex - (nextBuilder == null ? 1 : 2);
                    try {
                        SearchMatch match = builder.build(parsedQuery, section, lastToken, node);
                        ArrayList<SearchMatch> matches = searchResult.matches;
                        // The count reported is taken before the new match is added.
                        SearchProgress.update(searchResult.progress, 0.0, 0.0, 0.0, null, 0, 0.0, 0.0, 0.0, matches.size(), false, 767);
                        matches.add(match);
                        searchResult.newMatches.add(match);
                    } catch (Throwable e) {
                        // A build failure drops only this match, and scanning continues with the
                        // next builder.
                        StringBuilders.logError("SearchMatch.Builder error: ", e, "SearchQuery", e);
                    }

                    // Without a split, a fresh builder starts the next match. After a split, the
                    // popped builder already holds the hit that opened it.
                    if (nextBuilder == null) {
                        nextBuilder = new SearchMatch.MatchBuilder();
                    }

                    builder = nextBuilder;
                }
                // nextStart is -1 unless a split occurred. In that case the next match is already
                // open at the token that caused the split.
                matchStart = nextStart;
            }
        }

        // Switch to relevance sorting when the scores are spread widely enough
        ArrayList<SearchMatch> allMatches = this.result.matches;
        // Only checked while relevance sorting is off and there are matches; this code never turns
        // it back off.
        if (!this.useRelevanceSorting && !allMatches.isEmpty()) {
            int count = allMatches.size();
            double[] scores = new double[count];
            for (int i = 0; i < count; i++) {
                scores[i] = allMatches.get(i).score;
            }

            SampleStats stats = new SampleStats(scores);
            double mean = stats.mean();
            double thirdQuartile = stats.percentile(75.0D);
            // q is the mean score divided by twice the gap between the 75th and 25th percentiles,
            // then scaled by log10 of the match count. For example, 100 matches with mean 4 and
            // quartiles 3 and 5 give ratio 4 / 4 = 1 and q = 2, so sorting switches on. One match
            // never switches it on: log10(1) is 0, and 0 times an infinite ratio is NaN, which
            // fails the comparison.
            double ratio = mean / ((thirdQuartile - stats.percentile(25.0D)) * 2.0D);
            double q = Math.log10(count) * ratio;
            StringBuilder message = new StringBuilder();
            message.append("shouldUseRelevanceSorting q = ");
            message.append(CommonUtils.roundTo(q, 5));
            Logger.log("Search", (CharSequence) message.toString());
            if (q > 1.0D) {
                this.useRelevanceSorting = true;
            }
        }

        // The final report at contentEnd marks the whole book as searched.
        SearchProgress.update(totalProgress, contentEnd, 0.0, 0.0, null, 0, 0.0, 0.0, 0.0, 0, false, 1022);
        return this.result;
    }

    /**
     * Uses the device's default locale.
     */
    public SearchQuery(String query, BookSource source) {
        this(query, source, null, 4);
    }

    /**
     * When bit 4 of defaults is set, the passed locale is discarded and Locale.getDefault() is
     * used. The null checks then throw if query, source or locale is null.
     */
    public SearchQuery(String query, BookSource source, Locale locale, int defaults) {
        if ((defaults & 4) != 0) {
            locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
        }

        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(locale, "locale");
        this.source = source;
        this.query = new SearchQuery2(query, locale);
        this.tracker = new SearchProgress();
        this.result = new SearchResult(this.query, this.source, this.tracker);
    }
}
