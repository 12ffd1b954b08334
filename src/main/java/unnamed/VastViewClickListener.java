/*
 * Forwards clicks on whatever view it is attached to, passing the VastView given at construction
 * to VastView.a.
 */
package unnamed;

import android.view.View;

import com.explorestack.iab.vast.activity.VastView;

public class VastViewClickListener implements View.OnClickListener {

    public final VastView vastView;

    public VastViewClickListener(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onClick(View v) {
        VastView.a(vastView);
    }
}
