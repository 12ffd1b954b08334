package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A word of the section text. */
public final class TextToken extends Token {
    public final char[] chars;
    public final int endOffset;
    // no blank separates it from the next token
    public boolean attached;

    public TextToken(char[] chars, int startOffset, int start, int endOffset) {
        super(startOffset, start);
        this.chars = chars;
        this.endOffset = endOffset;
    }

    public int length() {
        return chars.length;
    }

    @Override
    public int getTextLength() {
        return chars.length;
    }

    @Override
    public int getEndOffset() {
        return endOffset;
    }

    /** Ends with '.', '!', '?' or '…', also before closing quotes or brackets. */
    @Override
    public boolean isSentenceEnd() {
        int i = chars.length - 1;
        while (i > 0 && "\"'»“”’)]".indexOf(chars[i]) >= 0) i--;
        return (i >= 0 && ".!?…".indexOf(chars[i]) >= 0) || super.isSentenceEnd();
    }

    /** Reading time of the word in word units: longer words and pauses after ',', ';', ':' take more. */
    public float getDuration() {
        int len = chars.length;
        float duration = len <= 6 ? 1F : 1F + (len - 6) * 0.1F;
        char last = len > 0 ? chars[len - 1] : ' ';
        if (last == ',' || last == ';' || last == ':') duration += 0.5F;
        return duration;
    }

    /** The word as a URL when it is one, else null. */
    public ParsedUrl getExternalLink() {
        return UrlUtilsKt.parseUrl(toString());
    }

    /** Splits a long word into parts of at most 10 chars, each but the last ending with '-'. */
    public List<String> hyphenate() {
        List<String> parts = new ArrayList<>();
        int len = chars.length;
        if (len <= 13) {
            parts.add(toString());
            return parts;
        }
        int count = (len + 9) / 10;
        int step = (len + count - 1) / count;
        for (int i = 0; i < len; i += step) {
            int end = Math.min(len, i + step);
            parts.add(new String(chars, i, end - i) + (end < len ? "-" : ""));
        }
        return parts;
    }

    @Override
    public String toString() {
        return new String(chars);
    }
}
