package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Fades the reading controls out while a panel takes their place, and back in when it closes.
 * Hidden controls stay invisible, not gone, so the bottom panel keeps their height.
 */
public final class ReadingControlsHelper {
    public final View view;
    public final long duration;

    public ReadingControlsHelper(View view, long duration) {
        this.view = view;
        this.duration = duration;
    }

    // Bit 2 of the mask gives the duration its default, the panels' animation time.
    public ReadingControlsHelper(View view, long duration, int mask) {
        this(view, (mask & 2) != 0 ? ReaderDefaults.getAnimationDuration() : duration);
    }

    public final void hide(boolean animate, final Function0<Unit> callback) {
        view.animate().cancel();
        if (animate && duration > 0 && view.getVisibility() == View.VISIBLE) {
            view.animate().alpha(0.0F).setDuration(duration).withEndAction(() -> {
                view.setVisibility(View.INVISIBLE);
                if (callback != null) callback.invoke();
            });
        } else {
            view.setAlpha(0.0F);
            view.setVisibility(View.INVISIBLE);
            if (callback != null) callback.invoke();
        }
    }

    public final void show(boolean animate, final Function0<Unit> callback) {
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        if (animate && duration > 0) {
            view.animate().alpha(1.0F).setDuration(duration).withEndAction(() -> {
                if (callback != null) callback.invoke();
            });
        } else {
            view.setAlpha(1.0F);
            if (callback != null) callback.invoke();
        }
    }

    // Bit 1 of the mask animates by default, bit 2 drops the callback.
    public static void hide(ReadingControlsHelper helper, boolean animate, Function0<Unit> callback, int mask) {
        helper.hide((mask & 1) != 0 || animate, (mask & 2) != 0 ? null : callback);
    }

    public static void show(ReadingControlsHelper helper, boolean animate, Function0<Unit> callback, int mask) {
        helper.show((mask & 1) != 0 || animate, (mask & 2) != 0 ? null : callback);
    }
}
