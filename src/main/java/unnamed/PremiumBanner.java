/*
 * Base for a banner that attach inflates and places first in a container, listening for clicks on
 * it. A click on that view logs an ad click and a premium-open event, then opens the premium
 * screen. attach must run before any click, because onClick needs the view and the context that
 * attach sets.
 */
package unnamed;

import briretro.reedy.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import kotlin.jvm.internal.Intrinsics;

public abstract class PremiumBanner implements View.OnClickListener {

    public View view;

    public final String label;

    public Context context;

    public final Integer layoutResId;

    public PremiumBanner(String label, Integer layoutResId) {
        Intrinsics.checkParameterIsNotNull(label, "name");
        this.label = label;
        this.layoutResId = layoutResId;
    }

    public void attach(Context context, ViewGroup viewGroup) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(viewGroup, "containerView");
        this.context = context;
        // With no layout id, attach only stores the context. Nothing is inflated or added, and
        // view stays unset.
        if (this.layoutResId != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int layoutId = this.layoutResId.intValue();
            // attachToRoot is false, so the view joins the container only through the addView call
            // below, as its first child.
            View inflated = inflater.inflate(layoutId, viewGroup, false);
            Intrinsics.checkExpressionValueIsNotNull(inflated, "LayoutInflater.from(cont\u2026Id, containerView, false)");
            this.view = inflated;
            // These null branches throw UninitializedPropertyAccessException for "view". Each
            // throw null after them is never reached, because the call before it always throws.
            if (inflated != null) {
                inflated.setId(R.id.premium_banner);
                View clickable = this.view;
                String viewName = "view";
                if (clickable != null) {
                    clickable.setOnClickListener(this);
                    View attached = this.view;
                    if (attached != null) {
                        viewGroup.addView(attached, 0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException(viewName);
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException(viewName);
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("view");
                throw null;
            }
        }
    }

    @Override
    public void onClick(View clicked) {
        Intrinsics.checkParameterIsNotNull(clicked, "v");
        View view = this.view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("view");
            throw null;
        } else if (clicked == view) {
            AnalyticsTrackerKt.trackAdEvent("Banner", "Click", AppodealManager.INSTANCE.getActivePlacementName(), this.label, null);
            AnalyticsTracker.trackEvent("Getting Premium", "Open from", "Internal banner", null, false, null, 56);
            Context context = this.context;
            if (context == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // Uses the context stored by the most recent attach.
            OpenPremiumKt.openPremium(context);
        }
    }
}
