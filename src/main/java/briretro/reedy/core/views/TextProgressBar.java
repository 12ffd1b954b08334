/*
 * Shows a text label above a horizontal bar whose filled part is sized by layout weight. The
 * constructor builds the label and a row that holds a fill view and a remainder view, then applies
 * the progress and format read from XML attributes. setProgress keeps both weights and the label
 * in step, and getProgress reads the value back from the fill view's weight.
 */
package briretro.reedy.core.views;

import briretro.reedy.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CommonUtils;
import unnamed.LocaleUtils;
import unnamed.UriUtils;

public final class TextProgressBar extends LinearLayout {

    public final TextView progressText;
    public final View fillView;
    public final View remainderView;
    /**
     * Pattern passed to UriUtils.formatWithPattern together with the value each time setProgress
     * runs. Changing it through setFormat only reaches the label on the next setProgress call.
     */
    public String format = "%.1f%%";

    public TextProgressBar(Context context) {
        this(context, (AttributeSet) null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextProgressBar, 0, 0);

        int barHeight = Math.round(CommonUtils.getTrackHeightPx(context));

        setOrientation(VERTICAL);

        progressText = new TextView(context);
        progressText.setTextColor(LocaleUtils.getColorFromAttr(context, R.attr.textColorSecondary));
        progressText.setTextSize(14f);
        addView(progressText, -2, -2);

        LinearLayout progressLL = new LinearLayout(context);
        progressLL.setOrientation(HORIZONTAL);
        progressLL.setBackgroundResource(2131034249);
        addView(progressLL, -1, barHeight);

        fillView = new View(context);
        fillView.setBackgroundColor(LocaleUtils.getColorFromAttr(context, R.attr.accentColor));
        // Width 0 plus a weight makes the row split its width by weight alone. With progress 0.3
        // the fill gets weight 0.3 and the remainder 0.7, so the fill covers 30% of the bar.
        progressLL.addView(fillView, 0, -1);

        remainderView = new View(context);
        progressLL.addView(remainderView, 0, -1);

        // In the layout editor the bar shows a sample progress of 0.3 instead of reading
        // attributes.
        if (isInEditMode()) {
            setProgress(0.3f);
        } else {
            float progress = a.getFloat(1, 0);

            String formatString = a.getString(0);
            if (formatString != null) {
                format = formatString;
            }

            setProgress(progress);
        }

        a.recycle();
    }

    public final String getFormat() {
        return this.format;
    }

    public final float getProgress() {
        return CommonUtils.getLinearLayoutParams(fillView).weight;
    }

    public final void setFormat(String value) {
        this.format = value;
    }

    public final void setProgress(float value) {
        CommonUtils.getLinearLayoutParams(fillView).weight = value;
        CommonUtils.getLinearLayoutParams(remainderView).weight = 1.0f - value;
        progressText.setText(UriUtils.formatWithPattern(value, this.format));
    }

}
