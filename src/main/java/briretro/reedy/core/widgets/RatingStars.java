/*
 * A row of five 14 dp image views spaced 1 dp apart, whose images reflect a float value. setValue
 * stores the value, rounds it and swaps each child's image according to its index.
 */
package briretro.reedy.core.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import unnamed.CommonUtils;

public final class RatingStars extends LinearLayout {

    public float value;

    public RatingStars(Context context) {
        this(context, (AttributeSet) null);
    }

    public RatingStars(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOrientation(HORIZONTAL);
        int margin = CommonUtils.dpToPxWithContext(1, context);
        int size = CommonUtils.dpToPxWithContext(14, context);
        int i = 0;
        short lastIndex = 4;
        if (i <= lastIndex) {
            do {
                ImageView v = new ImageView(context);
                this.addView(v, size, size);
                v.setImageResource(2131165347);
                // Only the first four get a right margin, so no trailing gap follows the last
                // star.
                if (i < 4) {
                    LinearLayout.LayoutParams params = CommonUtils.getLinearLayoutParams(v);
                    params.rightMargin = margin;
                }
                ++i;
            } while (i <= lastIndex);
        }

        if (this.isInEditMode()) {
            this.setValue(3.0F);
        }

    }

    public final float getValue() {
        return this.value;
    }

    public final void setValue(float value) {
        this.value = value;
        // Children whose index is below the rounded value get the second image, and the rest get
        // the image set in the constructor. For example, 3.4 rounds to 3, so indices 0 to 2 change
        // while 3 and 4 keep the constructor's image; 2.5 also rounds to 3.
        int idx = Math.round(value);
        int i = 0;
        int lastIndex = this.getChildCount() - 1;
        if (0 <= lastIndex) {
            while (true) {
                View child = this.getChildAt(i);
                int img = idx <= i ? 2131165347 : 2131165346;
                ((ImageView) child).setImageResource(img);
                if (i == lastIndex) {
                    break;
                }
                ++i;
            }
        }

    }
}
