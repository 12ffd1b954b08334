/*
 * Measures every child with unconstrained height, so content can be taller than the view and
 * scroll within it. Width still follows the parent spec minus padding and margins. After each
 * computeScroll it emits sComputeScroll so other code can follow scroll animation steps. Outside
 * edit mode, scroll changes and computeScroll calls are logged at level 400.
 */
package briretro.reedy.feat.reader.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import unnamed.ArrayUtils
import unnamed.Logger
import unnamed.Logger5
import unnamed.Signal

class SimpleScrollView : FrameLayout {
    /**
     * Emitted with a null argument at the end of every computeScroll call; sComputeScroll exposes
     * it read-only.
     */
    private val computeScrollSignal = Signal()

    val sComputeScroll: Signal
        get() = computeScrollSignal

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    public override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        // Logging is skipped in the layout editor; otherwise it records the vertical offset as
        // old>new.
        if (!isInEditMode) {
            val logger = Logger.instance
            if (logger.isLoggable(400)) {
                logger.log(this, 400, "onScrollChanged: $oldt>$t", Logger5.DEFAULT, ArrayUtils.EMPTY_ARRAY)
            }
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }

    override fun computeScroll() {
        if (!isInEditMode) {
            val logger = Logger.instance
            if (logger.isLoggable(400)) {
                logger.log(this, 400, "computeScroll", Logger5.DEFAULT, ArrayUtils.EMPTY_ARRAY)
            }
        }
        super.computeScroll()
        // Emitted after super.computeScroll so any scroll position it applies is already in place
        // for listeners.
        computeScrollSignal.emit(null)
    }

    public override fun measureChild(child: View, parentWidthSpec: Int, parentHeightSpec: Int) {
        val lp: ViewGroup.LayoutParams = child.layoutParams

        // Child height is unconstrained
        val childWidthSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec,
                paddingLeft + paddingRight, lp.width)
        // Size 0 with UNSPECIFIED lets the child report its full content height.
        val childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        child.measure(childWidthSpec, childHeightSpec)
    }

    public override fun measureChildWithMargins(child: View, parentWidthSpec: Int, widthUsed: Int,
                                                parentHeightSpec: Int, heightUsed: Int) {
        val lp = child.layoutParams as MarginLayoutParams

        // Child height is unconstrained
        val widthSpec = ViewGroup.getChildMeasureSpec(parentWidthSpec,
                paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin + widthUsed, lp.width)
        // The size passed is the vertical margin sum, but UNSPECIFIED mode leaves the child free
        // to take any height.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin,
                View.MeasureSpec.UNSPECIFIED)
        child.measure(widthSpec, heightSpec)
    }
}
