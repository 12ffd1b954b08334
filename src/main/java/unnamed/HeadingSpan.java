/*
 * Text span that scales glyphs horizontally so that a space becomes textScale times the font's
 * line spacing wide.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class HeadingSpan extends MetricAffectingSpan {
  public float textScale = ScaleSettings.getInstance().defaultScale;

  @Override
  public void updateDrawState(TextPaint tp) {
    Intrinsics.checkNotNullParameter(tp, "");
    // Resetting the scale to 1 first makes measureText read the unscaled space width. For example,
    // scale 0.5, spacing 20 and space width 5 give 0.5*20/5 = 2.0; the result is never below 0.01.
    tp.setTextScaleX(1.0f);
    tp.setTextScaleX(Math.max((textScale * tp.getFontSpacing()) / tp.measureText(" "), 0.01f));
  }

  @Override
  public void updateMeasureState(TextPaint tp) {
    Intrinsics.checkNotNullParameter(tp, "");
    updateDrawState(tp);
  }
}
