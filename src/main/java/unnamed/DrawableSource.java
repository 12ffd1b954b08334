package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.core.graphics.ColorUtils;

/**
 * A picture in the book text: a span drawn by the drawable its subclass supplies, sitting on the
 * line's bottom. getDrawable is asked on every measure and draw, so a placeholder is replaced as
 * soon as the subclass has its bitmap.
 */
public abstract class DrawableSource extends ReplacementSpan {

    /** True while the span shows its picture (or the room for it) rather than an icon. */
    public boolean active;

    public abstract Drawable getDrawable();

    public boolean isValid() {
        return true;
    }

    /** The icons for a dark reader background. */
    public boolean isAlternateStyle() {
        ReaderPreferences2 prefs = AppRegistry.getImageConfig();
        return ColorUtils.calculateLuminance(prefs.getBackgroundColor(prefs.getTheme())) < 0.5;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        android.graphics.Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            fm.ascent = -bounds.bottom;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.translate(x, bottom - drawable.getBounds().bottom);
        drawable.draw(canvas);
        canvas.restore();
    }
}
