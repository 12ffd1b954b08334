/*
 * Handles close-button taps for a w00 ad controller. When the ad object asks for it, the tap is
 * passed to the ad's web view as a JavaScript call. Then either the f50 warning is posted through
 * runOnUiThread of its b field, or the controller is dismissed.
 */
package unnamed;

import android.view.View;

import com.applovin.impl.adview.AdViewControllerImpl;

public class CloseButtonListener implements View.OnClickListener {

    public final w00 controller;

    @Override
    public void onClick(View view) {

        w00 controller = this.controller;

        /**
         * Forward this event to the web view, if needed
         */
        if (controller.currentAd.getBooleanFromAdObject("should_forward_close_button_tapped_to_poststitial", false)) {
            h00 adWebView = ((AdViewControllerImpl) controller.a.getAdViewController()).getAdWebView();
            if (adWebView != null) {
                String javascript = "javascript:al_onCloseButtonTapped();";
                adWebView.a(javascript, (Runnable) null);
            }
        }

        // All four must hold to warn instead of dismissing: b() is true, a() is below the ad's
        // e(), the w50.T0 setting is on, and K is present.
        boolean shouldPromptZoneCompletion = controller.b() && controller.a() < controller.currentAd.e()
                && controller.sdk.a(w50.T0).booleanValue() && controller.K != null;

        if (shouldPromptZoneCompletion) {
            controller.logger.b("InterActivity", "Prompting incentivized non-video ad close warning");
            f50 warning = controller.K;
            warning.b.runOnUiThread(new e50(warning));
        } else {
            controller.dismiss();
        }
    }

    public CloseButtonListener(w00 controller) {
        this.controller = controller;
    }
}
