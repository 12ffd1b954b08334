package unnamed;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The wpm panel: rows of pace buttons that take the place of the reading controls and scroll
 * sideways to the current pace.
 */
public final class WpmPanelHelper extends AnimatedPanel {
    public final WpmControlsBinding wpmControlsBinding;
    public final ReadingControlsBinding readingControlsBinding;
    /**
     * Run whenever the panel is shown, hidden or resized.
     */
    public final Function0<Unit> onLayoutChanged;

    public WpmPanelHelper(WpmControlsBinding wpmControlsBinding, ReadingControlsBinding readingControlsBinding,
                          Function0<Unit> onLayoutChanged) {
        this.wpmControlsBinding = wpmControlsBinding;
        this.readingControlsBinding = readingControlsBinding;
        this.onLayoutChanged = onLayoutChanged;
    }

    // Bit 4 of the mask gives onLayoutChanged its default, a no-op.
    public WpmPanelHelper(WpmControlsBinding wpmControlsBinding, ReadingControlsBinding readingControlsBinding,
                          Function0<Unit> onLayoutChanged, int mask) {
        this(wpmControlsBinding, readingControlsBinding, (mask & 4) != 0 ? () -> Unit.INSTANCE : onLayoutChanged);
    }

    @Override
    public View getPanelView() {
        return wpmControlsBinding.getRoot();
    }

    /**
     * How far the rows reach past the panel's right edge.
     */
    public final int maxScroll() {
        int width = Math.max(wpmControlsBinding.row1View.getWidth(), wpmControlsBinding.row2View.getWidth());
        return Math.max(0, width - getPanelView().getWidth());
    }

    /**
     * The scroll that centres the button in the panel, within 0..maxScroll.
     */
    public static int positionOf(WpmPanelHelper helper, View button) {
        int left = button.getLeft();
        if (button.getParent() instanceof ViewGroup) {
            left += ((View) button.getParent()).getLeft();
        }
        int center = left + button.getWidth() / 2 - helper.getPanelView().getWidth() / 2;
        return CommonUtils.clamp(center, 0, helper.maxScroll());
    }
}
