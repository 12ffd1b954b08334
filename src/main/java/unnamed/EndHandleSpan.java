package unnamed;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/** Marks a range kept with the text but not shown (SelectionType.INVISIBLE): it draws nothing. */
public final class EndHandleSpan extends CharacterStyle {
    public final Selection selection;

    public EndHandleSpan(Selection selection) {
        this.selection = selection;
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
    }
}
