/*
 * A text span that recolours the characters it covers with a colour resolved from a theme
 * attribute on every draw-state update.
 */
package unnamed;

import briretro.reedy.R;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class LinkSpan extends CharacterStyle implements UpdateAppearance {
    public final int colorValue;
    /**
     * Can be replaced after construction, since updateDrawState resolves whatever attribute it
     * holds at draw time.
     */
    public int colorResId = R.attr.accentColor;
    public final String href;
    public final boolean underlined;

    public LinkSpan(String href, int colorValue, boolean underlined) {
        this.href = href;
        this.colorValue = colorValue;
        this.underlined = underlined;
    }

    @Override // android.text.style.CharacterStyle
    public void updateDrawState(TextPaint tp) {
        tp.setColor(LocaleUtils.getColorFromAttr(AppContext.getContext(), this.colorResId));
    }
}
