package unnamed;

import android.text.TextPaint;

/** Marks a light highlight (SelectionType.SLIGHT), such as the text being read aloud. */
public final class StartHandleSpan extends FootnoteSpan {
    public StartHandleSpan(Selection selection) {
        super(selection);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.bgColor = 0x2233B5E5;
    }
}
