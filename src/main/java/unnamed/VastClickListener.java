/*
 * Click handler for a VastView: calls a(0L) on the view when either i() returns true or the h flag
 * of its q field is set.
 */
package unnamed;

import android.view.View;

import com.explorestack.iab.vast.activity.VastView;

public class VastClickListener implements View.OnClickListener {
    public final VastView vastView;

    public VastClickListener(VastView vastViewArg) {
        this.vastView = vastViewArg;
    }

    @Override
    public void onClick(View view) {
        if (vastView.i() || vastView.q.h) {
            vastView.a(0L);
        }
    }
}
