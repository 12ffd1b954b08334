package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A divider line: as wide as its layout allows and as thick as the given dimension resource. Its
 * colour is the background set in the layout.
 */
public class BaseDivider extends View {

    private final int thickness;

    public BaseDivider(Context context, AttributeSet attrs, int thicknessRes) {
        super(context, attrs);
        thickness = context.getResources().getDimensionPixelSize(thicknessRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), thickness);
    }
}
