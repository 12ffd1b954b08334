/*
 * Hosts children in a FrameLayout that lets each child take any height it needs, while widths
 * still follow the parent's spec minus padding and margins. Each computeScroll pass runs the
 * framework step and then notifies the view's single WebViewBridge, which callers reach through
 * sComputeScroll. Outside edit mode, computeScroll calls and vertical scroll changes are logged at
 * level 400.
 */
package briretro.reedy.reader

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import unnamed.WebViewBridge
import unnamed.Logger
import unnamed.Logs
import unnamed.LogOutput

class SimpleScrollView : FrameLayout {
    /**
     * Created once per view. computeScroll calls dispatch(null) on it, and sComputeScroll hands
     * out this same instance.
     */
    private val scrollState = WebViewBridge()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int)
        : super(context, attrs, defStyleAttr, defStyleRes)

    val sComputeScroll: WebViewBridge
        get() = scrollState

   override fun measureChild(child: View, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        val lp = child.layoutParams
        val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, paddingLeft + paddingRight, lp.width)
        // UNSPECIFIED mode with size 0 means lp.height is never consulted, so the child reports
        // its full content height even when that exceeds this view.
        val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    override fun measureChildWithMargins(child: View, parentWidthMeasureSpec: Int, widthUsed: Int, parentHeightMeasureSpec: Int, heightUsed: Int) {
        val lp = child.layoutParams as ViewGroup.MarginLayoutParams
        // Padding, both horizontal margins and widthUsed are subtracted from the width the child
        // may take.
        val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec, paddingLeft + paddingRight + lp.leftMargin + lp.rightMargin + widthUsed, lp.width)
        // The vertical margins are placed in the size field, but the UNSPECIFIED mode leaves the
        // child free to pick its own height.
        val childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(lp.topMargin + lp.bottomMargin, MeasureSpec.UNSPECIFIED)

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
    }

    override fun computeScroll() {
        if (!isInEditMode) {
            val logger = Logs.DEFAULT
            if (logger.isEnabled(400))
                logger.log(this, 400, "computeScroll", Logger.NONE, LogOutput.DEFAULT)
        }
        // super runs first, so the bridge is notified after the framework's scroll computation for
        // that pass.
        super.computeScroll()
        scrollState.dispatch(null)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        if (!isInEditMode) {
            val logger = Logs.DEFAULT
            if (logger.isEnabled(400))
                // The vertical offset is logged as old>new. For example, "onScrollChanged: 120>80"
                // means the view scrolled up by 40 px.
                logger.log(this, 400, "onScrollChanged: $oldt>$t", Logger.NONE, LogOutput.DEFAULT)
        }
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
