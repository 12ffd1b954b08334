package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** Marks a light highlight (SelectionType.SLIGHT), such as the text being read aloud. */
public final class StartHandleSpan extends CharacterStyle {
    public final Selection selection;

    public StartHandleSpan(Selection selection) {
        this.selection = selection;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.bgColor = 0x2233B5E5;
    }
}
