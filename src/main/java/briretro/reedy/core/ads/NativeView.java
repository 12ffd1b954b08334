/*
 * Hosts a native ad inside a FrameLayout. Setting a wrapper clears the old content and asks the
 * shared AppodealManager to bind the new ad into this view. The static helpers choose a layout
 * resource from the screen orientation and the version in NativeLayoutSettings, and map that
 * resource back to a short name.
 */
package briretro.reedy.core.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.AppodealManager;
import unnamed.CommonUtils;
import unnamed.NativeAdWrapper;
import unnamed.NativeLayoutSettings;

public final class NativeView extends FrameLayout {

    /**
     * Works by calling getLayoutId, so an unsupported version throws there first; each case here
     * matches one return value in getLayoutId.
     */
    public static final String getLayoutName(Context context) {
        switch (getLayoutId(context)) {
            case 2131427362:
                return "V1";
            case 2131427363:
                return "V2";
            case 2131427359:
                return "landV1";
            case 2131427360:
                return "landV2";
            case 2131427361:
                return "landV3";
            default:
                throw new IllegalStateException("Unknown layout");
        }
    }

    /**
     * Example: landscape with landscapeVersion 2 gives the second landscape id, which
     * getLayoutName reports as "landV2"; a version outside the listed cases falls through to the
     * exception.
     */
    public static final int getLayoutId(Context context) {
        if (CommonUtils.isLandscape(context)) {
            switch (NativeLayoutSettings.landscapeVersion) {
                case 1:
                    return 2131427359;
                case 2:
                    return 2131427360;
                case 3:
                    return 2131427361;
            }
        } else {
            switch (NativeLayoutSettings.portraitVersion) {
                case 1:
                    return 2131427362;
                case 2:
                    return 2131427363;
            }
        }
        throw new IllegalStateException("Unknown layout");
    }

    public NativeAdWrapper adWrapper;

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setAdWrapper(NativeAdWrapper wrapper) {
        adWrapper = wrapper;
        // Old children are removed before binding, so a null wrapper leaves the view empty.
        removeAllViews();
        CommonUtils.resetView(this);
        if (wrapper != null) {
            AppodealManager manager = AppodealManager.instance;
            manager.bindNativeView(this, wrapper);
        }
    }

    // Always null; the wrapper is only kept in the public field
    public final NativeAdWrapper getAdWrapper() {
        return null;
    }

}
