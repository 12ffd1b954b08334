package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** Marks the user's text selection (SelectionType.TEXT), drawn with the selection colour. */
public final class TextSpan extends CharacterStyle {
    public final Selection selection;

    public TextSpan(Selection selection) {
        this.selection = selection;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.bgColor = 0x6633B5E5;
    }
}
