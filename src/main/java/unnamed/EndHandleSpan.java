package unnamed;

import android.text.TextPaint;

/** Marks a range kept with the text but not shown (SelectionType.INVISIBLE): it draws nothing. */
public final class EndHandleSpan extends FootnoteSpan {
    public EndHandleSpan(Selection selection) {
        super(selection);
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
    }
}
