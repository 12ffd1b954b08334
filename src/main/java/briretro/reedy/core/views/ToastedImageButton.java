/*
 * An image button that registers itself as its own long-click listener and, on a long press, shows
 * its toast text as a toast with haptic feedback. The text is read from XML in the constructor and
 * is copied into the content description every time it is set.
 */
package briretro.reedy.core.views;

import briretro.reedy.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import unnamed.AppUtilsKt;

public final class ToastedImageButton extends ImageButton implements View.OnLongClickListener {

    public CharSequence toastText;

    public ToastedImageButton(Context context) {
        this(context, (AttributeSet) null);
    }

    public ToastedImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.imageButtonStyle);
    }

    public ToastedImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ToastedImageButton, 0, 0);

        this.setToastText(a.getString(0));
        this.setOnLongClickListener(this);

        a.recycle();
    }

    public final CharSequence getToastText() {
        return this.toastText;
    }

    @Override
    public boolean onLongClick(View v) {
        CharSequence text = this.toastText;
        if (text != null) {
            AppUtilsKt.showToastWithDefaults(getContext(), text, 0, 2);
            this.performHapticFeedback(0);
        }

        return true;
    }

    public final void setToastText(CharSequence value) {
        this.toastText = value;
        this.setContentDescription(value);
    }

}
