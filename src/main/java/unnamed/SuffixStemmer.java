/*
 * Strips word endings from the text held by the base class, working backward from the end through
 * a fixed series of steps. stem first finds a region start and stores it in limit; each later step
 * acts only when the cursor is at or past that start, narrowing limitBackward to it for the
 * search. The steps are table A removal, the one-character drop in borderReplace, a two-character
 * ending check, table C removal, and deletion of a repeated final slice copied into buffer.
 */
package unnamed;

public class SuffixStemmer extends StemmerBase {
    /**
     * Declared before the static block, so it already exists when the rule entries are built with
     * it; moving it below the block would hand them null.
     */
    public static final SuffixStemmer INSTANCE = new SuffixStemmer();

    /**
     * findAmong searches these tables with counts 32, 4 and 5, which equal their lengths. In
     * tables A and C, each entry's third argument is 1 or 2, the values the switch statements act
     * on.
     */
    public static final MethodRef[] suffixRulesA;
    public static final MethodRef[] suffixRulesB;
    public static final MethodRef[] suffixRulesC;

    public static final char[] vowelsA = new char[]{};
    public static final char[] vowelsB = new char[]{};

    /**
     * Start of the region found by stem; it stays at end when no region is found, which leaves an
     * empty region.
     */
    public int limit;

    /**
     * Three characters past the starting cursor; the region never starts before it.
     */
    public int markerStart;

    /**
     * Reused across calls; the undoubling step copies its slice into it before comparing.
     */
    public StringBuilder buffer = new StringBuilder();

    @Override
    public boolean stem() {
        int startCursor = this.cursor;
        int end = this.limit = this.end;
        // Example: for a two-letter word with cursor 0 and end 2, hop is 3, the scan is skipped
        // and limit stays 2.
        int hop = startCursor + 3;
        // The region starts after the first non-vowel that follows a vowel, but no earlier than three characters in
        if (hop >= 0 && hop <= end) {
            this.cursor = hop;
            this.markerStart = hop;
            this.cursor = startCursor;

            regions:
            while (true) {
                int position = this.cursor;
                // Finds the first position that passes the vowelsA check, then advances until
                // outGrouping succeeds; the cursor left there becomes the region start.
                if (this.inGrouping(vowelsA, 97, 248)) {
                    this.cursor = position;
                    while (!this.outGrouping(vowelsA, 97, 248)) {
                        int next = this.cursor;
                        if (next >= this.end) {
                            break regions;
                        }
                        next++;
                        this.cursor = next;
                    }
                    int regionStart = this.limit = this.cursor;
                    int marker = this.markerStart;
                    // Example: start 0 and a region found at 2 give limit 3, the markerStart
                    // value.
                    if (regionStart >= marker) {
                        break;
                    }
                    this.limit = marker;
                    break;
                }

                this.cursor = position;
                // No position passed the check, so limit stays at end.
                if (position >= this.end) {
                    break;
                }
                position++;
                this.cursor = position;
            }
        }

        this.cursor = startCursor;
        this.limitBackward = startCursor;

        int fullEnd = this.end;
        this.cursor = fullEnd;
        // Both offsets are 0, so after step A the cursor returns to the new end.
        int mainOffset = fullEnd - fullEnd;
        int mainRulesOffset = fullEnd - fullEnd;
        int mainRegion = this.limit;
        if (fullEnd >= mainRegion) {
            this.cursor = mainRegion;
            this.limitBackward = mainRegion;
            this.ket = this.cursor = fullEnd - mainRulesOffset;
            // 0 means no entry matched within the region.
            int amongVarA = this.findAmong(suffixRulesA, 32);
            if (amongVarA == 0) {
                // limitBackward returns to startCursor on both branches, so the next step starts
                // from the full word bounds.
                this.limitBackward = startCursor;
            } else {
                this.bra = this.cursor;
                this.limitBackward = startCursor;
                switch(amongVarA) {
                    case 1:
                        this.deleteSlice();
                        break;
                    case 2:
                        // Case 2 removes the suffix only when the character before it passes the
                        // vowelsB check.
                        if (this.inGroupingBackward(vowelsB, 97, 229)) {
                            this.deleteSlice();
                        }
                        break;
                }
            }
        }

        int endAfterMain = this.end;
        // Deletions shorten the text, so the cursor is restored as a distance from the new end.
        int pairOffset = endAfterMain - (this.cursor = endAfterMain - mainOffset);
        this.borderReplace();
        int endAfterPair = this.end;
        int cursorAfterPair = endAfterPair - pairOffset;
        this.cursor = cursorAfterPair;
        int undoubleOffset = endAfterPair - cursorAfterPair;
        int otherOffset = endAfterPair - cursorAfterPair;
        this.ket = cursorAfterPair;
        if (this.endsWith(2, "")) {
            this.bra = this.cursor;
            if (this.endsWith(2, "")) {
                this.deleteSlice();
            }
        }

        int endAfterSt = this.end;
        int cursorAfterSt = endAfterSt - otherOffset;
        this.cursor = cursorAfterSt;
        int otherRulesOffset = endAfterSt - cursorAfterSt;
        int otherRegion = this.limit;
        if (cursorAfterSt >= otherRegion) {
            this.cursor = otherRegion;
            int savedLimit = this.limitBackward;
            this.limitBackward = otherRegion;
            this.ket = this.cursor = endAfterSt - otherRulesOffset;
            int amongVarC = this.findAmong(suffixRulesC, 5);
            if (amongVarC == 0) {
                this.limitBackward = savedLimit;
            } else {
                this.bra = this.cursor;
                this.limitBackward = savedLimit;
                switch(amongVarC) {
                    case 1:
                        this.deleteSlice();
                        // After a table C suffix is removed, the one-character drop is tried again
                        // and the cursor is put back at the same distance from end.
                        int pairCheckOffset = this.end - this.cursor;
                        this.borderReplace();
                        this.cursor = this.end - pairCheckOffset;
                        break;
                    case 2:
                        // Case 2 rewrites the matched span with replaceRange after checkSlice,
                        // instead of deleting it.
                        this.checkSlice();
                        this.replaceRange(this.bra, this.ket, "");
                        break;
                }
            }
        }

        int endAfterOther = this.end;
        int cursorAfterOther = endAfterOther - undoubleOffset;
        this.cursor = cursorAfterOther;
        int finalOffset = endAfterOther - cursorAfterOther;
        int undoubleRulesOffset = endAfterOther - cursorAfterOther;
        int undoubleRegion = this.limit;
        if (cursorAfterOther >= undoubleRegion) {
            this.cursor = undoubleRegion;
            int savedLimit = this.limitBackward;
            this.limitBackward = undoubleRegion;
            this.ket = this.cursor = endAfterOther - undoubleRulesOffset;
            // Example: for a word ending in a doubled character that passes this check, the slice
            // is that character, the text before still ends with it, and one copy is deleted.
            if (!this.outGroupingBackward(vowelsA, 97, 248)) {
                this.limitBackward = savedLimit;
            } else {
                this.bra = this.cursor;
                StringBuilder sb = buffer;
                this.sliceTo(sb);
                this.buffer = sb;
                this.limitBackward = savedLimit;
                if (this.endsWith(sb.length(), sb.toString())) {
                    this.deleteSlice();
                }
            }
        }

        this.cursor = this.end - finalOffset;
        this.cursor = this.limitBackward;
        // Returns true whatever was removed.
        return true;
    }

    // Drops the character before the cursor when an entry of suffixRulesB matches inside the region
    public final boolean borderReplace() {
        // restoreOffset keeps the cursor's distance from end, so the starting spot can be found
        // again after findAmong moves the cursor.
        int endPos = this.end;
        int startPos = this.cursor;
        int restoreOffset = endPos - startPos;
        int rulesOffset = endPos - startPos;
        int region = this.limit;
        // Returns false without change when the cursor is before the region, when no table B entry
        // matches, or when the restored cursor is not past the saved bound.
        if (startPos < region) {
            return false;
        }
        this.cursor = region;
        int savedLimit = this.limitBackward;
        this.limitBackward = region;
        this.ket = this.cursor = endPos - rulesOffset;
        if (this.findAmong(suffixRulesB, 4) == 0) {
            this.limitBackward = savedLimit;
            return false;
        }
        this.bra = this.cursor;
        this.limitBackward = savedLimit;
        int restored = this.end - restoreOffset;
        this.cursor = restored;
        if (restored <= savedLimit) {
            return false;
        }
        // ket still holds the starting cursor, so the slice is one character: with cursor 7, bra
        // becomes 6 and the character at index 6 is deleted.
        this.bra = this.cursor = restored - 1;
        this.deleteSlice();
        return true;
    }

    @Override
    public boolean equals(Object other) {
        // Every instance equals every other one, and the hash depends only on the class name,
        // which keeps the two consistent.
        return other instanceof SuffixStemmer;
    }

    @Override
    public int hashCode() {
        return SuffixStemmer.class.getName().hashCode();
    }

    static {
        int index = 0;
        // In each entry, the second argument is -1 or the index of an earlier entry in the same
        // table; for example, "erede" at index 4 refers to index 3.
        MethodRef[] rules = new MethodRef[32];
        rules[index++] = new MethodRef("", -1, 1, "", INSTANCE);
        rules[index++] = new MethodRef("ethed", 0, 1, "", INSTANCE);
        rules[index++] = new MethodRef("ered", -1, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", -1, 1, "", INSTANCE);
        rules[index++] = new MethodRef("erede", 3, 1, "", INSTANCE);
        rules[index++] = new MethodRef("ende", 3, 1, "", INSTANCE);
        rules[index++] = new MethodRef("erende", 5, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", 3, 1, "", INSTANCE);
        rules[index++] = new MethodRef("erne", 3, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", 3, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", -1, 1, "", INSTANCE);
        rules[index++] = new MethodRef("heden", 10, 1, "", INSTANCE);
        rules[index++] = new MethodRef("eren", 10, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", -1, 1, "", INSTANCE);
        rules[index++] = new MethodRef("heder", 13, 1, "", INSTANCE);
        rules[index++] = new MethodRef("erer", 13, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", -1, 2, "", INSTANCE);
        rules[index++] = new MethodRef("heds", 16, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", 16, 1, "", INSTANCE);
        rules[index++] = new MethodRef("endes", 18, 1, "", INSTANCE);
        rules[index++] = new MethodRef("erendes", 19, 1, "", INSTANCE);
        rules[index++] = new MethodRef("enes", 18, 1, "", INSTANCE);
        rules[index++] = new MethodRef("ernes", 18, 1, "", INSTANCE);
        rules[index++] = new MethodRef("eres", 18, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", 16, 1, "", INSTANCE);
        rules[index++] = new MethodRef("hedens", 24, 1, "", INSTANCE);
        rules[index++] = new MethodRef("erens", 24, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", 16, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", 16, 1, "", INSTANCE);
        rules[index++] = new MethodRef("erets", 28, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", -1, 1, "", INSTANCE);
        rules[index++] = new MethodRef("eret", 30, 1, "", INSTANCE);
        suffixRulesA = rules;

        index = 0;
        rules = new MethodRef[4];
        rules[index++] = new MethodRef("", -1, -1, "", INSTANCE);
        rules[index++] = new MethodRef("", -1, -1, "", INSTANCE);
        rules[index++] = new MethodRef("", -1, -1, "", INSTANCE);
        rules[index++] = new MethodRef("", -1, -1, "", INSTANCE);
        suffixRulesB = rules;
        index = 0;
        rules = new MethodRef[5];
        rules[index++] = new MethodRef("", -1, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", 0, 1, "", INSTANCE);
        rules[index++] = new MethodRef("elig", 1, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", -1, 1, "", INSTANCE);
        rules[index++] = new MethodRef("", -1, 2, "", INSTANCE);
        suffixRulesC = rules;
    }
}
