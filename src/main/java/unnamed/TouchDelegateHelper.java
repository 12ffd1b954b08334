/*
 * Lets a view hold several touch delegates by installing a TouchDelegateComposite as its touch
 * delegate and adding each new delegate to it. A composite already present is reused, and an
 * existing plain delegate is moved into the new composite. For delegates that provide their view,
 * touch points are shifted by the on-screen offset between that view's parent and the receiving
 * view, so each delegate sees points in its own parent's frame. Optionally, the receiver also gets
 * a shared touch listener that hands every touch to its delegate.
 */
package unnamed;

import android.content.Context;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewParent;
import androidx.core.util.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class TouchDelegateHelper {

    public static final View.OnTouchListener touchForwarder = TouchForwarder.INSTANCE;

    public static final void addTouchDelegate(View receiver, TouchDelegate delegate, boolean useTouchForwarder) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$addTouchDelegate");
        Intrinsics.checkParameterIsNotNull(delegate, "delegate");
        TouchDelegate previous = receiver.getTouchDelegate();
        // Reusing the composite lets repeated calls accumulate delegates instead of replacing one
        // another.
        TouchDelegateComposite target = previous instanceof TouchDelegateComposite ? (TouchDelegateComposite) previous : null;
        if (target == null) {
            Context context = receiver.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            target = new TouchDelegateComposite(context, new TouchDelegateComposite.PointTransformer() {
                @Override
                public Pair<Float, Float> transform(Pair<Float, Float> orig, TouchDelegate childDelegate) {
                    Intrinsics.checkParameterIsNotNull(orig, "orig");
                    Intrinsics.checkParameterIsNotNull(childDelegate, "delegate");
                    if (childDelegate instanceof ViewProvider) {
                        ViewParent parent = ((ViewProvider) childDelegate).getView().getParent();
                        ViewParent viewParent = parent instanceof View ? parent : null;
                        View parentView = (View) viewParent;
                        // No shift is made when the parent is the receiver itself or is not a
                        // View.
                        if (!(parentView == null || parentView == receiver)) {
                            // offset between the delegate's parent and the receiver on screen
                            Intrinsics.checkParameterIsNotNull(parentView, "$this$getLocationDiffOnScreen");
                            Intrinsics.checkParameterIsNotNull(receiver, "other");
                            int[] parentLocation = new int[2];
                            parentView.getLocationOnScreen(parentLocation);
                            int[] receiverLocation = new int[2];
                            receiver.getLocationOnScreen(receiverLocation);
                            // Example: with the parent at screen (100, 250) and the receiver at
                            // (40, 50), diff is (60, 200), so a point (70, 220) becomes (10, 20).
                            BoxMetrics diff = new BoxMetrics(parentLocation[0] - receiverLocation[0], parentLocation[1] - receiverLocation[1]);
                            orig = new Pair<>(Float.valueOf(((Number) orig.first).floatValue() - diff.width), Float.valueOf(((Number) orig.second).floatValue() - diff.height));
                        }
                    }
                    return orig;
                }
            });
            receiver.setTouchDelegate(target);
            // The delegate that was set before is kept inside the composite, so it is not lost
            // when the composite replaces it on the view.
            if (previous != null) {
                Intrinsics.checkParameterIsNotNull(previous, "delegate");
                target.delegates.add(previous);
            }
        }
        Intrinsics.checkParameterIsNotNull(delegate, "delegate");
        target.delegates.add(delegate);
        // setOnTouchListener replaces any touch listener the receiver already had.
        if (useTouchForwarder) {
            receiver.setOnTouchListener(touchForwarder);
        }
    }
}
