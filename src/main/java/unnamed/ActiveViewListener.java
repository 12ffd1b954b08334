/*
 * When an event arrives, registers the controller's handlers on that event's registry under
 * slash-prefixed keys, adding the /logScionEvent handler only when a context check passes.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzbv;

public final class ActiveViewListener implements ObjectListener {

    public final JsTrackingController controller;

    public ActiveViewListener(JsTrackingController jsTrackingController) {
        this.controller = jsTrackingController;
    }

    @Override
    public final void onEvent(Object object) {
        // The event must be an EventRegistry, or this cast throws ClassCastException.
        EventRegistry tf = (EventRegistry)object;
        tf.addHandler("/visibilityChanged", this.controller.gmsgInfo);
        tf.addHandler("/untrackActiveViewUnit", this.controller.gmsgClicked);
        tf.addHandler("/updateActiveView", this.controller.gmsgLoaded);
        if (zzbv.zzfh().c(this.controller.context)) {
            tf.addHandler("/logScionEvent", this.controller.gmsgClosed);
        }
    }
}
