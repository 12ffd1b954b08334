package unnamed;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;

/**
 * Lines under this span are at least as tall as the font of the paint: a line holding only small
 * or superscript text does not shrink.
 */
public final class FontScaledLineHeightSpan implements LineHeightSpan.WithDensity {
    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm, TextPaint paint) {
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        fm.ascent = Math.min(fm.ascent, font.ascent);
        fm.top = Math.min(fm.top, font.top);
        fm.descent = Math.max(fm.descent, font.descent);
        fm.bottom = Math.max(fm.bottom, font.bottom);
    }
}
