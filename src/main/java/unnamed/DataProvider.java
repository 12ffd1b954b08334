/*
 * Maps reading positions in a sectioned document to cursors made of a section and a token index,
 * moves those cursors across section borders, and finds sentence starts around them. Cursor
 * movement goes through moveByCount, which asks the book source for the neighbouring section
 * whenever the current one runs out. The forward and backward searches, snapping and progress
 * snippets are all built on moveByCount. initialize must run first: it sets the first and last
 * visible cursors that the offset, fraction and fallback paths read, and it loads the bookmark
 * list that the range methods count and delete. Each bookmark insert or delete runs in its own
 * database transaction.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DataProvider {

    /**
     * Sentence-end test shared by findNextMatch and findPreviousMatch, and through them by
     * snapToStart and saveProgressSnippet.
     */
    public static final Function1<Token, Boolean> sentenceEndCheck = TokenCheck.SENTENCE_END;
    public static final Function1<Token, Boolean> tokenStartCheck = TokenCheck.TOKEN_START;

    public final BookSource cursorManager;

    public final ContentWrapper dataSource;
    public final long documentId;
    public final DocumentMeta document;
    /**
     * Set only at the end of a successful initialize; an empty document leaves it false.
     */
    public boolean initialized;
    /**
     * Both bounds stay null until initialize succeeds. The methods that read them throw while they
     * are null, and so does moveByCount when asked to fall back to them.
     */
    public SectionCursor firstVisibleCursor;
    public SectionCursor lastVisibleCursor;
    /**
     * Null until initialize runs for a document where hasDocument holds; until then the range
     * methods see no bookmarks.
     */
    public LiveData<List<Bookmark>> pages;
    public final int sessionId;

    public DataProvider(ContentWrapper sourceWrapper, long documentId, DocumentMeta document) {
        Intrinsics.checkNotNullParameter(sourceWrapper, "sourceWrapper");
        this.dataSource = sourceWrapper;
        this.documentId = documentId;
        this.document = document;

        // last (up to) 9 digits of the current time
        String s = String.valueOf(System.currentTimeMillis());
        Intrinsics.checkNotNullParameter(s, "$this$takeLast");
        int n = s.length();
        int digits = 9;
        if (digits > n) {
            digits = n;
        }
        String substring = s.substring(n - digits);
        Intrinsics.checkNotNullExpressionValue(substring, "(this as java.lang.String).substring(startIndex)");
        // At most nine digits, so the value stays below 1,000,000,000 and within int range; a
        // clock reading ending in 000123456 gives 123456.
        sessionId = Integer.parseInt(substring);
        // Taken once here; every section lookup in this class goes through this source.
        cursorManager = dataSource.getBookSource();

        int sectionCount = cursorManager.getTocNodes().length;
    }

    public final String getDocumentInfo() {
        DocumentMeta document = this.document;
        // The record keeps no info text of its own; its author line is the info shown.
        return document != null && document.author != null ? document.author : null;
    }

    public final String getDocumentLabel() {
        DocumentMeta document = this.document;
        return document != null ? document.title : null;
    }

    /**
     * The web address of the document, or the full path of its file.
     */
    public final String getDocumentPath() {
        if (document == null) return null;
        // A stored web address takes precedence over the file location.
        if (document.url != null) return document.url;
        java.io.File file = getDocument();
        return file != null ? file.getPath() : null;
    }

    public final String getTitle() {
        return document != null ? document.title : null;
    }

    /**
     * The document's file, or null where it was not opened from one.
     */
    public final java.io.File getDocument() {
        return document != null && document.fileName != null ? new java.io.File(document.fileDir, document.fileName) : null;
    }

    /**
     * Returns the cursor just past the next token that passes check; with sentenceEndCheck that is
     * the start of the next sentence. Example, tokens 0 to 4 with token 3 matching: from token 1
     * the scan stops at 3 and the result is token 4, and from token 3 itself the first branch
     * steps straight to 4. Returns null when the step runs past the last section.
     */
    public final SectionCursor findForward(SectionCursor fromCursor, Function1<? super Token, Boolean> check) {
        Intrinsics.checkNotNullParameter(fromCursor, "fromCursor");
        Intrinsics.checkNotNullParameter(check, "check");
        Section section = fromCursor.section;
        Token token = fromCursor.token;
        int sectionId = fromCursor.sectionId;
        int tokenId = fromCursor.tokenId;

        // The cursor must carry its token; a cursor whose token is null fails here.
        Intrinsics.checkNotNull(token);
        if ((boolean) check.invoke(token)) {
            return moveByCount(fromCursor, 1, false);
        }
        // Otherwise the scan looks only inside this section. Finding no match, it stays on the
        // section's last token, and the step of 1 from there can carry into the next section.
        int nextTokenId = tokenId + 1;
        for (
                Token next = section.tokenAt(nextTokenId);
                next != null && !(boolean) check.invoke(next);
                next = section.tokenAt(nextTokenId)
        ) {
            nextTokenId++;
        }
        // The loop also ends when it runs off the section. Stepping back one keeps the cursor on a
        // real token, so the step of 1 below crosses into the next section. Example: with 5 tokens
        // and none matching, the loop ends at 5, steps back to 4, and the result is the next
        // section's token 0.
        if (section.tokenAt(nextTokenId) == null) {
            nextTokenId--;
        }
        return moveByCount(
                new SectionCursor(section, null, sectionId, nextTokenId), 1, false
        );
    }

    /**
     * moveByCount passes a section id here and treats null as having no section in that direction.
     */
    public final SectionCursor getCachedCursor(int position, boolean backward) {
        return cursorManager.findAdjacentSection(position, backward);
    }

    /**
     * Finds the section holding position, then the token inside it by the position's offset from
     * the section's start. Example: position 1050 in a section whose node number is 1000 looks up
     * offset 50. Throws when no section or no token is found, so the result is never null.
     */
    public final SectionCursor getCursorAtPosition(int position) {
        BookSource source = cursorManager;
        int sectionIndex = source.findNodeIndex(position);

        // When no cursor comes back for that index, the adjacent section in the backward direction
        // is tried.
        SectionCursor cursor = source.getNeighbor(sectionIndex, false);
        if (cursor == null) {
            cursor = source.findAdjacentSection(sectionIndex, true);
        }
        if (cursor != null) {
            Section section = cursor.section;
            int tokenIndex = section.tokenIndexOf(position - section.node.number);

            Token token = section.tokenAt(tokenIndex);
            if (token == null) {
                throw new NullPointerException("Can't get token by id (" + tokenIndex + ", " + section.node + ')');
            }
            // The cursor returned by the source is updated in place with the found token.
            cursor.token = token;
            cursor.tokenId = tokenIndex;
        } else {
            cursor = null;
        }
        if (cursor == null) {
            throw new IllegalStateException("Can't get data by position (" + position + ')');
        }
        return cursor;
    }

    /**
     * Stores a bookmark for the reading position, with a text snippet of about 128 characters
     * taken from one section; the snippet starts at the sentence start when that start is close
     * by.
     */
    public final void saveProgressSnippet(ReaderEntry progress) {
        Intrinsics.checkNotNullParameter(progress, "progress");
        HistoryDao historyDao = AppRegistry.getDatabase().getPrimaryDao();

        long docId = documentId;
        long now = System.currentTimeMillis();

        int position = progress.getActualPosition();
        double fraction = progress.getPercent();

        SectionCursor sourceCursor = getCursorAtPosition(position);
        SectionCursor cursor = snapToStart(sourceCursor);

        // start from the sentence start only when it is close to the position
        boolean isCut1 = sourceCursor.tokenId - cursor.tokenId > 2;
        // Example: the position at token 10 with its sentence starting at token 9 gives a gap of
        // 1, so the snippet starts at 9. A sentence start at token 5 gives a gap of 5, so the
        // snippet starts at 10 and gets a leading marker.
        if (isCut1) {
            cursor = sourceCursor;
        }
        // Cleared only when the last text appended ends a sentence, in which case no trailing
        // marker is added.
        boolean isCut2 = true;
        StringBuilder sb = new StringBuilder();

        Section section = cursor.section;
        // Stops at the section end or once the text reaches 128 characters. The length is checked
        // before each token, so a long last token can carry the text past 128; for example, 120
        // characters plus a space and 15 more gives 136.
        for (int tokenId = cursor.tokenId; sb.length() < 128; tokenId++) {
            Token token = section.tokenAt(tokenId);
            if (token == null) break;
            if (token instanceof TextToken && token.getTextLength() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(((TextToken) token).chars);
                isCut2 = !token.isSentenceEnd();
            }
        }
        String truncated;
        // With no text the snippet is empty and gets no markers.
        if (sb.length() == 0) {
            truncated = "";
        } else {
            if (isCut1) {
                sb.insert(0, (char) 8230);
            }
            if (isCut2) {
                sb.append((char) 8230);
            }
            String result = sb.toString();
            Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");

            int maxLength = 255;
            // The markers are added before this cut to 255, so they count toward it.
            truncated = CommonUtils.truncateBytes(result, 0, maxLength);
        }
        Bookmark bookmark = new Bookmark(0L, docId, now, position, fraction, truncated, 1);
        BookmarkDao dao = (BookmarkDao) historyDao;
        // endTransaction commits only if setTransactionSuccessful was reached, so a failing insert
        // is rolled back.
        dao.database.assertNotSuspendingTransaction();
        dao.database.beginTransaction();
        try {
            // insert acquires the shared statement, binds the bookmark, runs it and releases the
            // statement, also on failure, so the next acquire can reuse it.
            EntityInsertionAdapter<Bookmark> entityInsertionAdapter = dao.insertAdapter;
            entityInsertionAdapter.insert(bookmark);
            dao.database.setTransactionSuccessful();
        } finally {
            dao.database.endTransaction();
        }
    }

    /**
     * Moves |i| tokens, backward when i is negative. Entering a neighbouring section costs one
     * step beyond the tokens left in the current one. Example: a section of 5 tokens, at token 3,
     * i = 4: only token 4 remains, so the next section is entered with 4 - 2 = 2 steps left and
     * the result is its token 2.
     */
    public final SectionCursor moveByCount(SectionCursor fromCursor, int i, boolean fallbackToBounds) {
        Intrinsics.checkNotNullParameter(fromCursor, "fromCursor");
        int sectionId = fromCursor.sectionId;
        Section s = fromCursor.section;
        int tokenId = fromCursor.tokenId;
        // When i is 0, the walk goes forward zero steps and returns the current token if the
        // section has content.
        boolean backward = (i < 0 ? 1 : 0) != 0;
        int countRemaining = Math.abs(i);

        while (true) {
            int remainingInSection;
            if (s.hasContent()) {
                // Tokens still reachable in this section: tokenId when going back, lastIndex -
                // tokenId when going forward. A section without content offers none, so crossing
                // it costs its one step.
                remainingInSection = backward ? tokenId : s.lastIndex() - tokenId;
                if (remainingInSection >= countRemaining) {
                    if (backward) {
                        tokenId = tokenId - countRemaining;
                    } else {
                        tokenId += countRemaining;
                    }
                    Token token = s.tokenAt(tokenId);
                    Intrinsics.checkNotNull(token);
                    return new SectionCursor(s, token, sectionId, tokenId);
                }
            } else {
                remainingInSection = 0;
            }
            // With no neighbour in this direction, the walk ends with steps still unused.
            SectionCursor cached = getCachedCursor(sectionId, backward);
            if (cached == null) {
                break;
            }
            s = cached.section;
            sectionId = cached.sectionId;
            // One step moves onto the neighbour's first token going forward or its last token
            // going back. Example, backward from token 1 with i = -3: one step reaches token 0,
            // one more enters the previous section at its last token, and the final step gives
            // lastIndex - 1.
            countRemaining -= remainingInSection + 1;
            if (backward) {
                // Backward entry starts at the last token, which the crossing step reached.
                tokenId = s.lastIndex();
            } else {
                tokenId = 0;
            }
        }
        // Out of sections the result is null, or with fallbackToBounds the first or last visible
        // cursor, which throws before initialize.
        SectionCursor result = null;
        if (fallbackToBounds) {
            if (backward) {
                result = firstVisibleCursor;
                if (result == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("firstVisibleCursor");
                    throw null;
                }
            } else {
                result = lastVisibleCursor;
                if (result == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("lastVisibleCursor");
                    throw null;
                }
            }
        }
        return result;
    }

    /**
     * Returns the cursor just past the nearest matching token at least two tokens behind
     * fromCursor, searching only within the section reached by that two-step move. Example with
     * sentence ends at tokens 3 and 7: from token 8 the scan starts at 6, stops on 3 and returns
     * token 4. A cursor already at a sentence start therefore moves to the start of the previous
     * sentence.
     */
    public final SectionCursor findBackward(SectionCursor fromCursor, Function1<? super Token, Boolean> check) {
        Intrinsics.checkNotNullParameter(fromCursor, "fromCursor");
        Intrinsics.checkNotNullParameter(check, "check");
        SectionCursor prev = moveByCount(fromCursor, -2, false);

        Section section = prev != null ? prev.section : null;
        Token token = prev != null ? prev.token : null;
        int sectionId = prev != null ? prev.sectionId : 0;
        int tokenId = prev != null ? prev.tokenId : 0;

        // With fewer than two tokens behind, this falls back to one step back, which is null at
        // the very start.
        if (token == null) {
            return moveByCount(fromCursor, -1, false);
        }
        while (token != null && !(boolean) check.invoke(token)) {
            if (section != null) {
                tokenId -= 1;
                token = section.tokenAt(tokenId);
            } else {
                token = null;
            }
        }
        SectionCursor result;
        // With no match left in the section, the section's first token is taken as the start.
        if (token == null) {
            Intrinsics.checkNotNull(section);
            Intrinsics.checkNotNullParameter(section, "section");
            Token first = section.tokenAt(0);
            result = new SectionCursor(section, first, sectionId, 0);
        } else {
            Intrinsics.checkNotNull(section);
            result = moveByCount(new SectionCursor(section, null, sectionId, tokenId), 1, false);
        }
        return result;
    }

    /**
     * Deletes each loaded bookmark whose position lies in [position, endPosition) and returns how
     * many it deleted. Example: for [100, 200), bookmarks at 100 and 199 are deleted and one at
     * 200 stays. Nothing is deleted while pages is null or holds no value yet.
     */
    public final int deleteEntriesInRange(int position, int endPosition) {
        LiveData<List<Bookmark>> pages = this.pages;
        int count = 0;
        if (pages != null) {
            Iterable<Bookmark> all = pages.getValue();
            if (all != null) {
                for (Bookmark bookmark : all) {
                    int itemPos = bookmark.position;
                    if (position > itemPos || endPosition <= itemPos) {
                        continue;
                    }
                    BookmarkDao dao = (BookmarkDao) AppRegistry.getDatabase().getPrimaryDao();
                    dao.database.assertNotSuspendingTransaction();
                    dao.database.beginTransaction();
                    try {
                        dao.deleteAdapter.handle(bookmark);
                        dao.database.setTransactionSuccessful();
                    } finally {
                        dao.database.endTransaction();
                    }
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * How many bookmarks lie in [position, endPosition); 0 while the bookmarks are not loaded.
     */
    public final int countExisting(int position, int endPosition) {
        List<Bookmark> all = pages != null ? pages.getValue() : null;
        int count = 0;
        if (all != null) {
            for (Bookmark bookmark : all) {
                if (bookmark.position >= position && bookmark.position < endPosition) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Moves to the nearest token at or after cursor that ends a sentence, staying in the same
     * section. Example: from token 2 with token 5 ending the sentence, tokens 2 to 4 are passed
     * and token 5 is returned. A cursor whose token is null is returned at once.
     */
    public final SectionCursor advanceToSentenceEnd(SectionCursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        Section section = cursor.section;
        Token token = cursor.token;
        int tokenId = cursor.tokenId;

        // stops at the last token of the section when no sentence end follows
        while (true) {
            Token current = token;
            int currentId = tokenId;
            if (current != null && !current.isSentenceEnd()) {
                tokenId = currentId + 1;
                token = section.tokenAt(tokenId);
                if (token != null) {
                    continue;
                }
            }
            return SectionCursor.copy(cursor, null, current, 0, currentId, 5);
        }
    }

    /**
     * Sets the visible bounds from the index's first and last visible node ids and, for a stored
     * document, starts loading its bookmarks. Returns null on success, or "emptyDocument" when
     * either bound has no section; in that case nothing is set. When AppContext.debug is on, it
     * refuses to run on the UI thread.
     */
    public final String initialize(ReaderEntry entry) {
        Logger.debug("DataProvider", "DataProvider setup with: " + entry + "; documentId=" + this.documentId);
        if (AppContext.debug && AsyncKt.isUiThread()) {
            throw new RuntimeException("Should be run on the non-main thread only");
        }
        BookSource source = cursorManager;
        BookInfo index = source.getIndex();

        SectionCursor first = source.getNeighbor(index.firstVisibleNodeId, false);
        SectionCursor last = source.getNeighbor(index.lastVisibleNodeId, true);
        if (first == null || last == null) {
            return "emptyDocument";
        }
        firstVisibleCursor = first;
        int tokenCount = last.section.tokenCount();

        lastVisibleCursor = SectionCursor.copy(last, null, last.section.tokenAt(tokenCount), 0, tokenCount, 5);
        if (hasDocument()) {
            HistoryDao historyDao = AppRegistry.getDatabase().getPrimaryDao();
            pages = historyDao.getItems(documentId, -1);
        }
        initialized = true;
        return null;
    }

    public final SectionCursor findNextMatch(SectionCursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        return findForward(cursor, sentenceEndCheck);
    }

    public final SectionCursor findPreviousMatch(SectionCursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        return findBackward(cursor, sentenceEndCheck);
    }

    /**
     * Maps fraction linearly onto the visible character range. Example: start 100, end 1100 and
     * fraction 0.25 give 100 + 250 = 350.
     */
    public final SectionCursor getCursorAtFraction(double fraction) {
        int start = getFirstVisibleStartOffset();
        int end = getLastVisibleEndOffset();
        int offset = start + CommonUtils.toIntExact(Math.round((double) (end - start) * fraction));
        return getCursorAtPosition(offset);
    }

    public final SectionCursor getCursorForProgress(ReaderEntry progress) {
        Intrinsics.checkNotNullParameter(progress, "progress");
        // An explicit offset wins over the percentage.
        return progress.hasOffset() ? getCursorAtPosition(progress.getOffset()) : getCursorAtFraction(progress.getPercent());
    }

    /**
     * Returns the section id, not a character offset.
     */
    public final int getFirstVisiblePosition() {
        SectionCursor first = firstVisibleCursor;
        if (first == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firstVisibleCursor");
            throw null;
        }
        return first.sectionId;
    }

    /**
     * Character offset where visible text starts: the section's node number plus its first token's
     * start offset, or the node number alone when the section has no tokens.
     */
    public final int getFirstVisibleStartOffset() {
        SectionCursor first = firstVisibleCursor;
        if (first == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firstVisibleCursor");
            throw null;
        }
        Section section = first.section;
        int startOffset = section.node.number;
        Token firstToken = ArraysKt.firstOrNull(section.tokens);
        return startOffset + (firstToken != null ? firstToken.startOffset : 0);
    }

    /**
     * Character offset where visible text ends: the node number plus the last token's end offset,
     * or plus node.total when the section has no tokens. Example: node number 5000 and a last
     * token ending at 320 give 5320.
     */
    public final int getLastVisibleEndOffset() {
        SectionCursor last = lastVisibleCursor;
        Token lastToken = null;
        if (last == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lastVisibleCursor");
            throw null;
        }

        Section section = last.section;
        int startOffset = section.node.number;
        Token[] tokens = section.tokens;
        Intrinsics.checkNotNullParameter(tokens, "$this$lastOrNull");
        if (tokens.length != 0) {
            lastToken = tokens[tokens.length - 1];
        }
        return startOffset + (lastToken != null ? lastToken.getEndOffset() : section.node.total);
    }

    public final SectionCursor getLastVisibleCursor() {
        SectionCursor last = lastVisibleCursor;
        if (last == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lastVisibleCursor");
            throw null;
        }
        return last;
    }

    public final int getLastVisiblePosition() {
        SectionCursor last = lastVisibleCursor;
        if (last == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lastVisibleCursor");
            throw null;
        }
        return last.sectionId;
    }

    /**
     * Bookmarks are loaded only when this holds: the id is positive and a document record exists.
     */
    public final boolean hasDocument() {
        return documentId > 0 && document != null;
    }

    /**
     * Returns cursor when no token precedes it or the token before it ends a sentence; otherwise
     * returns the sentence start found by findPreviousMatch. Example with a sentence end at token
     * 3: a cursor at 4 stays put, and one at 6 moves to 4.
     */
    public final SectionCursor snapToStart(SectionCursor cursor) {
        Intrinsics.checkNotNullParameter(cursor, "cursor");
        SectionCursor prev = moveByCount(cursor, -1, false);
        boolean prevEnds = prev == null || prev.token == null || prev.token.isSentenceEnd();
        if (!prevEnds) {
            cursor = findPreviousMatch(cursor);
            Intrinsics.checkNotNull(cursor);
        }
        return cursor;
    }

    /**
     * Bit 4 of mask forces fallbackToBounds to false; other bits are ignored. Example: mask 4 with
     * fallbackToBounds true still moves without any fallback.
     */
    public static SectionCursor moveByCount$default(DataProvider provider, SectionCursor fromCursor, int count, boolean fallbackToBounds, int mask) {
        return provider.moveByCount(fromCursor, count, (mask & 4) != 0 ? false : fallbackToBounds);
    }

    // mode 0 reads the token-start flag, mode 1 checks for a sentence end
    public static final class TokenCheck extends Lambda implements Function1 {

        public static final TokenCheck TOKEN_START;
        public static final TokenCheck SENTENCE_END;

        static {
            TOKEN_START = new TokenCheck(0);
            SENTENCE_END = new TokenCheck(1);
        }

        public TokenCheck(int mode) {
            super(1);
            this.mode = mode;
        }

        @Override
        public final Object invoke(Object obj) {
            // Any mode other than 0 or 1 throws.
            int i = this.mode;
            if (i != 0) {
                if (i != 1) {
                    throw null;
                }
                Token token = (Token) obj;
                Intrinsics.checkNotNullParameter(token, "it");
                return token.isSentenceEnd();
            }
            Token token = (Token) obj;
            Intrinsics.checkNotNullParameter(token, "it");
            return token.flag;
        }

        /**
         * Set once by the constructor; selects which test invoke runs.
         */
        public final int mode;
    }
}
