/*
 * Non-clickable RelativeLayout that shows one indeterminate ProgressBar centred in it, created
 * with barStyle as its default style attribute. The bar is square. MATCH_PARENT and WRAP_CONTENT
 * are used as given for both sides; any other size is taken as dp and converted to pixels.
 * setColor tints the bar's indeterminate drawable.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdkUtils;

public class ProgressOverlay extends RelativeLayout {
    public final ProgressBar progressBar;

    public ProgressOverlay(Activity activity, int size, int barStyle) {
        super(activity);

        setClickable(false);

        // Create our progress bar
        progressBar = new ProgressBar(activity, null, barStyle);
        progressBar.setIndeterminate(true);
        progressBar.setClickable(false);

        // Create our layout params
        LayoutParams params;
        // Both layout constants are negative markers, so converting them from dp would produce
        // wrong pixel sizes.
        if (size == LayoutParams.MATCH_PARENT || size == LayoutParams.WRAP_CONTENT) {
            params = new LayoutParams(size, size);
        } else {
            int size1 = AppLovinSdkUtils.dpToPx(activity, size);
            params = new LayoutParams(size1, size1);
        }

        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(params);

        addView(progressBar);
    }

    public void setColor(int color) {
        // SRC_IN keeps the drawable's shape and alpha and replaces its colour.
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
