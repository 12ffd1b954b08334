/*
 * Click listener that forwards every click it receives to the stored VastView by calling its c
 * method.
 */
package unnamed;

import android.view.View;

import com.explorestack.iab.vast.activity.VastView;

public class VastClickListener2 implements View.OnClickListener {
    public final VastView vastView;

    public VastClickListener2(VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onClick(View v) {
        this.vastView.c();
    }
}
