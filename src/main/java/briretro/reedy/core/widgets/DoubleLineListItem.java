/*
 * A clickable list row with a single-line title above a single-line description in the secondary
 * text colour. The constructor reads both texts from XML and uses empty strings when they are
 * absent. It also reads the standard padding attributes with dp defaults, builds the two TextViews
 * and applies the texts through the setters. setDescrText hides the description when it is empty
 * and gives the title a 31 dp minimum height instead.
 */
package briretro.reedy.core.widgets;

import briretro.reedy.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CommonUtils;
import unnamed.LocaleUtils;

public final class DoubleLineListItem extends LinearLayout {

    public final TextView titleView;
    public final TextView descrView;

    public DoubleLineListItem(Context context) {
        this(context, (AttributeSet) null);
    }

    public DoubleLineListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DoubleLineListItem, 0, 0);
        String titleText = a.getString(1);
        // Null is replaced by an empty string because setDescrText calls length() on its argument.
        if (titleText == null) {
            titleText = "";
        }

        String descrText = a.getString(0);
        if (descrText == null) {
            descrText = "";
        }

        int[] paddingAttr = new int[]{android.R.attr.paddingLeft, android.R.attr.paddingTop, android.R.attr.paddingRight, android.R.attr.paddingBottom};
        TypedArray b = context.getTheme().obtainStyledAttributes(attrs, paddingAttr, 0, 0);

        // Padding values from XML take priority. Otherwise the row gets 20 dp on each side, 8 dp
        // at the top and 9 dp at the bottom, converted to pixels for this context.
        int paddingLeft = b.getDimensionPixelSize(0, CommonUtils.dpToPxWithContext(20, context));
        int paddingTop = b.getDimensionPixelSize(1, CommonUtils.dpToPxWithContext(8, context));
        int paddingRight = b.getDimensionPixelSize(2, CommonUtils.dpToPxWithContext(20, context));
        int paddingBottom = b.getDimensionPixelSize(3, CommonUtils.dpToPxWithContext(9, context));

        this.setOrientation(VERTICAL);

        this.setClickable(true);
        this.setBackgroundResource(2131165323);
        this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        titleView = new TextView(context);
        this.addView(titleView, -1, -2);

        // 0x10 is Gravity.CENTER_VERTICAL, which centres the title inside its minimum height when
        // the description is hidden.
        titleView.setGravity(0x10);
        titleView.setTextSize(16f);
        titleView.setSingleLine(true);
        this.setTitleText(titleText);

        descrView = new TextView(context);
        this.addView(descrView, -1, -2);
        descrView.setGravity(0x10);
        descrView.setTextSize(14f);
        descrView.setTextColor(LocaleUtils.getColorFromAttr(context, R.attr.textColorSecondary));
        descrView.setSingleLine(true);
        this.setDescrText(descrText);

        a.recycle();
        b.recycle();
    }

    public final CharSequence getDescrText() {
        CharSequence text = this.descrView.getText();
        return text;
    }

    public final CharSequence getTitleText() {
        CharSequence text = this.titleView.getText();
        return text;
    }

    public final void setDescrText(CharSequence value) {
        this.descrView.setText(value);
        // With an empty description the row shows only the title, at least 31 dp tall. Any
        // non-empty text brings the description back and clears that minimum.
        if (value.length() == 0) {
            CommonUtils.hideView(this.descrView);
            this.titleView.setMinHeight(CommonUtils.dpToPxWithContext(31, getContext()));
        } else {
            CommonUtils.showView(this.descrView);
            this.titleView.setMinHeight(0);
        }
    }

    public final void setTitleText(CharSequence value) {
        this.titleView.setText(value);
    }

}
