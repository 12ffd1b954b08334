package unnamed;

import android.graphics.Paint;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;
import android.text.style.MetricAffectingSpan;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adds extra space below the last line of the span.
 */
public class ScaledLineHeightSpan extends MetricAffectingSpan implements LineHeightSpan.WithDensity {
    /**
     * @return extra space below the span, as a fraction of the text size.
     */
    public float getScale() {
        return ScaleSettings.getInstance().paragraphSpacing;
    }

    public boolean enabled = true;

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(fm, "");
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fm, TextPaint paint) {
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(fm, "");
        Intrinsics.checkNotNullParameter(paint, "paint");
        if (!enabled)
            return;

        Spanned spanned = (Spanned) text;
        int spanEnd = spanned.getSpanEnd(this);
        // Only the line that ends the span gets the extra space.
        if (end == spanEnd || (end - spanEnd == 1 && spanned.charAt(spanEnd) == '\n')) {
            int space = Math.round(getScale() * paint.getTextSize());
            fm.descent += space;
            fm.bottom += space;
        }
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        Intrinsics.checkNotNullParameter(p, "");
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        Intrinsics.checkNotNullParameter(tp, "");
    }
}
