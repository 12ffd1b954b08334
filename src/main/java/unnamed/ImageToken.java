/*
 * An inline image token that takes one character of section text and carries its source uri, its
 * alt text and any bitmap already decoded.
 */
package unnamed;

import android.graphics.Bitmap;

/** An image in the section text, standing on one non-breaking space. */
public final class ImageToken extends Token {
    public final String uri;
    public final String alt;
    public final Bitmap bitmap;

    public ImageToken(String uri, String alt, Bitmap bitmap, int startOffset, int start) {
        super(startOffset, start);
        this.uri = uri;
        this.alt = alt;
        this.bitmap = bitmap;
    }

    @Override
    public int getTextLength() {
        return 1;
    }

    @Override
    public int getEndOffset() {
        // The end equals the start offset, so the token covers no range of source offsets.
        return startOffset;
    }

    @Override
    public boolean isSentenceEnd() {
        return true;
    }

    @Override
    public String toString() {
        return alt != null ? alt : "";
    }
}
