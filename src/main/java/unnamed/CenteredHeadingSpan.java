/*
 * Styles heading text as a centered, bold, enlarged line whose size shrinks as the heading level
 * rises. Drawing reuses the measuring routine, so layout and painting use the same size and
 * typeface. The scale reported to the line-height base class is a fixed 0.55, provided
 * ScaleSettings has an instance.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.text.style.AlignmentSpan;
import kotlin.jvm.internal.Intrinsics;

public final class CenteredHeadingSpan extends ScaledLineHeightSpan implements AlignmentSpan {
  public final int level;

  public CenteredHeadingSpan(int level) {
    this.level = level;
  }

  @Override
  public float getScale() {
    // Without a ScaleSettings instance, this throws a NullPointerException instead of returning
    // the scale.
    if (ScaleSettings.getInstance() == null) {
      throw null;
    }
    return 0.55F;
  }

  @Override
  public Layout.Alignment getAlignment() {
    return Layout.Alignment.ALIGN_CENTER;
  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    Intrinsics.checkNotNullParameter(textPaint, "");

    // Make sure heading text size is the same as measured
    updateMeasureState(textPaint);
  }

  @Override
  public void updateMeasureState(TextPaint textPaint) {
    Intrinsics.checkNotNullParameter(textPaint, "");

    // The factor is 1.6 minus a tenth of the level: level 1 gives 1.5 times the current size, and
    // level 6 leaves it unchanged.
    float textSize = textPaint.getTextSize();
    ScaleSettings headingStyle = ScaleSettings.getInstance();
    int level = this.level;
    if (headingStyle == null) {
      throw null;
    }
    // Higher levels get smaller text
    textPaint.setTextSize(textSize * (1.6F - level / 10.0F));

    Typeface typeface = textPaint.getTypeface();
    int style = (typeface == null ? 0 : typeface.getStyle())
    | Typeface.BOLD;
    if (typeface == null) {
      typeface = Typeface.defaultFromStyle(style);
      Intrinsics.checkNotNullExpressionValue(typeface, "Typeface.defaultFromStyle(want)");
    } else {
      typeface = Typeface.create(typeface, style);
      Intrinsics.checkNotNullExpressionValue(typeface, "Typeface.create(old, want)");
    }
    // need holds the requested style bits that the resolved typeface lacks. Missing bold is faked
    // with fake-bold text, and missing italic with a -0.25 horizontal skew.
    int need = style & ~typeface.getStyle();
    if ((need & Typeface.BOLD) != 0) {
      textPaint.setFakeBoldText(true);
    }
    if ((need & Typeface.ITALIC) != 0) {
      textPaint.setTextSkewX(-0.25f);
    }
    textPaint.setTypeface(typeface);
  }
}
