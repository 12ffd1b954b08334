/*
 * A character span that paints the background of the text it covers in the black_100 color
 * resource, read on every draw-state update.
 */
package unnamed;

import briretro.reedy.R;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import kotlin.jvm.internal.Intrinsics;

public final class BackgroundColorStyle extends CharacterStyle {
    @Override
    public void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkNotNullParameter(textPaint, "tp");
        textPaint.bgColor = LocaleUtils.getColor(AppContext.getContext(), R.color.black_100);
    }
}
