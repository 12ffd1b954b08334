package unnamed;

import android.text.SpannableString;
import android.text.Spanned;

/**
 * A loaded section of a book: the text of one TOC node with its spans and its tokens. Token source
 * offsets are relative to node.number, token starts are char offsets in text.
 */
public final class Section {
    public final DocumentNode node;
    public final Spanned text;
    public final Token[] tokens;
    private int[] paragraphs;

    public Section(DocumentNode node, CharSequence text, Token[] tokens) {
        this.node = node;
        this.text = text instanceof Spanned ? (Spanned) text : new SpannableString(text);
        this.tokens = tokens;
    }

    public boolean isVisible() {
        return !node.invisible;
    }

    public boolean hasContent() {
        return tokens.length > 0;
    }

    public int tokenCount() {
        return tokens.length;
    }

    /** Index of the last token, -1 without tokens. */
    public int lastIndex() {
        return tokens.length - 1;
    }

    public Token tokenAt(int index) {
        return index >= 0 && index < tokens.length ? tokens[index] : null;
    }

    /** Index of the last token starting at or before the source offset pos (relative to node.number). */
    public int tokenIndexOf(int pos) {
        int low = 0, high = tokens.length - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            if (tokens[middle].startOffset <= pos) low = middle + 1;
            else high = middle - 1;
        }
        return Math.max(high, 0);
    }

    /** Index of the last token starting at or before the char offset in text. */
    public int tokenIndexAt(int offset) {
        int low = 0, high = tokens.length - 1;
        while (low <= high) {
            int middle = (low + high) >>> 1;
            if (tokens[middle].start <= offset) low = middle + 1;
            else high = middle - 1;
        }
        return Math.max(high, 0);
    }

    /** Char offset in text of the token at the source offset pos, or 0 without tokens. */
    public int findOffset(int pos) {
        Token token = tokenAt(tokenIndexOf(pos));
        return token != null ? token.start : 0;
    }

    /** Global source position of the token with the given index. */
    public int offsetOfToken(int index) {
        Token token = tokenAt(Math.min(index, tokens.length - 1));
        return node.number + (token != null ? token.startOffset : 0);
    }

    /** Global source position of the token at the char offset in text: its start, or its end with end set. */
    public int getGlobalPos(int offset, boolean end) {
        Token token = tokenAt(tokenIndexAt(offset));
        if (token == null) return node.number + (end ? node.total : 0);
        return node.number + (end ? token.getEndOffset() : token.startOffset);
    }

    public int getGlobalPos(int offset) {
        return getGlobalPos(offset, false);
    }

    /** Start offsets in text of the paragraphs (lines) of the section. */
    public int[] getParagraphs() {
        int[] result = paragraphs;
        if (result == null) {
            int count = 1;
            int length = text.length();
            for (int i = 0; i < length; i++) if (text.charAt(i) == '\n') count++;
            result = new int[count];
            int j = 1;
            for (int i = 0; i < length && j < count; i++) if (text.charAt(i) == '\n') result[j++] = i + 1;
            paragraphs = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "Section{" + node.number + "+" + node.total + ", " + tokens.length + " tokens}";
    }
}
