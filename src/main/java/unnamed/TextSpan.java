package unnamed;

import android.text.TextPaint;

/** Marks the user's text selection (SelectionType.TEXT), drawn with the selection colour. */
public final class TextSpan extends FootnoteSpan {
    public TextSpan(Selection selection) {
        super(selection);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.bgColor = 0x6633B5E5;
    }
}
