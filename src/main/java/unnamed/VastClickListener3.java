/*
 * Click listener that forwards every click on its view to the static VastView.a helper, passing
 * the VastView it holds.
 */
package unnamed;

import android.view.View;

import com.explorestack.iab.vast.activity.VastView;

public class VastClickListener3 implements View.OnClickListener {

    public final VastView vastView;

    public VastClickListener3(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onClick(View v) {
        VastView.a(vastView);
    }
}
