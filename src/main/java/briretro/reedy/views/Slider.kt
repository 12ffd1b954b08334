/*
 * Builds a horizontal slider from nested FrameLayouts: a thin track, plus a full-width wrapper
 * holding a 30dp touch area with an 18dp round handle centred in it. The handle is moved by
 * scrolling the wrapper to a negative x, so a progress from 0 to 1 maps to a scrollX from 0 down
 * to minus the track space. Touches on the wrapper pass through a GestureDetector first. Drags and
 * taps call seekTo, which turns a scroll position into progress and notifies the listener. Every
 * global layout re-applies progress to the wrapper's scroll.
 */
package briretro.reedy.views

import briretro.reedy.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.updateMargins
import unnamed.CommonUtils
import unnamed.OnSliderChangeListener
import androidx.core.graphics.ColorUtils

class Slider : FrameLayout, GestureDetector.OnGestureListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener
{
    private lateinit var trackView: FrameLayout
    private lateinit var handlerView: FrameLayout
    private lateinit var handlerSenseView: FrameLayout
    private lateinit var handlerWrapView: FrameLayout
    private lateinit var gestureDetector: GestureDetector
    // The theme color, kept so that onDown can tint the touch area with it at alpha 51.
    private var color = 0

    // This is how far the handle can travel in px, for example 300 - 90 = 210. It is 0 before the
    // first layout.
    private fun getTrackSpace() = handlerWrapView.width - handlerSenseView.width

    companion object {}

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    // In edit mode only a placeholder label is added and the constructor returns early, so the
    // lateinit views and the layout listener are never set up.
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr) {
        if (isInEditMode) {
            TextView(context).also {
                addView(it, -1, CommonUtils.dpToPxWithContext(30, context))
                it.setBackgroundColor(Color.DKGRAY)
                it.text = "SLIDER h:30dp"
                it.textSize = 10f
                it.gravity = Gravity.CENTER
                it.setTextColor(Color.LTGRAY)
            }

            return
        }

        // Index 0 holds the color (white by default) and index 1 holds the track opacity (0.25 by
        // default).
        val typedArray = context.theme.obtainStyledAttributes(set, R.styleable.Slider, 0, 0)

        val color             = typedArray.getColor(0, Color.WHITE)
        val trackOpacity      = typedArray.getFloat(1, 0.25f)

        trackView = FrameLayout(context).apply {
            this@Slider.addView(this, -1, CommonUtils.dpToPx(4))
            // The 4dp track gets 3dp of margin above and below it.
            val margin = CommonUtils.dpToPx(6) / 2
            CommonUtils.marginParams(this).updateMargins(top = margin, bottom = margin)
            CommonUtils.getFrameLayoutParams(this).gravity = Gravity.CENTER_VERTICAL
            setBackgroundDrawable(GradientDrawable())
        }

        handlerWrapView = FrameLayout(context).apply {
            this@Slider.addView(this, -1, -2)
            CommonUtils.getFrameLayoutParams(this).gravity = Gravity.CENTER_VERTICAL
        }

        handlerSenseView = FrameLayout(context).apply {
            // The touch area is larger than the visible handle and stays transparent until it is
            // pressed.
            val sensitivity = CommonUtils.dpToPx(30)
            handlerWrapView.addView(this, sensitivity, sensitivity)
            setBackgroundDrawable(GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                cornerRadius = 1000f
            })
        }

        handlerView = FrameLayout(context).apply {
            val handlerSize = CommonUtils.dpToPx(18)
            handlerSenseView.addView(this, handlerSize, handlerSize)
            CommonUtils.getFrameLayoutParams(this).gravity = Gravity.CENTER
            setBackgroundDrawable(GradientDrawable())
        }

        handlerWrapView.setOnTouchListener(this)

        gestureDetector = GestureDetector(context, this)

        // onAttachedToWindow removes and re-adds this listener, so it stays registered only once.
        viewTreeObserver.addOnGlobalLayoutListener(this)

        setThemeParams(color, trackOpacity)
        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode)
            return
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onDetachedFromWindow() {
        viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDetachedFromWindow()
    }

    override fun onGlobalLayout() {
        update()
    }

    private var touchStartScroll : Int = 0
    private var touchStartX: Float = 0f

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        // A consumed event skips the manual handling. Down is always consumed, and so is a
        // confirmed tap, which keeps endTouch's listener call from firing on a tap.
        val gr = gestureDetector.onTouchEvent(event)
        if (gr)
            return true
        when (event.action) {
            MotionEvent.ACTION_MOVE         -> {
                // Moving right lowers pos. With a start scrollX of -100 and start x of 50, moving
                // to x 80 gives -130.
                val pos  = touchStartScroll +
                           touchStartX -
                           event.x
                seekTo(pos, false)
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP           -> {
                endTouch(event, true)
            }
        }
        return true
    }

    override fun onDown(e: MotionEvent): Boolean {
        // These start values make a drag relative to where the handle was. The parent is then told
        // not to intercept touches until endTouch releases it.
        touchStartScroll = handlerWrapView.scrollX
        touchStartX      = e.x

        (parent as ViewGroup).requestDisallowInterceptTouchEvent(true)

        val dr = handlerSenseView.background as GradientDrawable
        // The touch area is shown in the theme color at about 20% opacity while pressed.
        dr.setColor(ColorUtils.setAlphaComponent(color, 51))
        handlerSenseView.invalidate()
        return true
    }


    private fun endTouch(event: MotionEvent, useDurs: Boolean) {
        (parent as ViewGroup).requestDisallowInterceptTouchEvent(false)

        val dr = handlerSenseView.background as GradientDrawable
        dr.setColor(Color.TRANSPARENT)
        handlerSenseView.invalidate()
        // Up and cancel pass true here. A tap passes false because its seekTo already reports with
        // useDurs true.
        if (useDurs)
            listener?.onSliderChanged(this, progress, true)
    }

    override fun onShowPress(event: MotionEvent?) { }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        endTouch(e, false)
        // The tap point becomes the centre of the touch area. A tap at x 100 with a 90 px area
        // gives pos -55.
        val pos  = -e.x + (handlerSenseView.width / 2)
        seekTo(pos, true)
        return true
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX : Float, distanceY : Float): Boolean {
        return false
    }

    override fun onLongPress(event: MotionEvent?) { }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    // the handler is moved by scrolling its wrapper, so positions are negative
    private fun seekTo(pos : Float, useDurs : Boolean) {
        val ttw = -getTrackSpace()
        // Both operands are negative, so the result is positive. For example, -130 / -210 ≈ 0.62.
        val progr16 = CommonUtils.clamp(Math.round(pos), 0, ttw).toFloat() / ttw
        // The setter snaps the value to steps and moves the handle, so the listener receives the
        // snapped value.
        progress = progr16
        listener?.onSliderChanged(this, progress, useDurs)
    }

    fun setThemeParams(color : Int, trackOpacity: Float) {
        this.color = color

        val tb = trackView.background as GradientDrawable
        tb.cornerRadius = 1000f
        tb.setColor(color)
        // An opacity of 0.25 becomes alpha 64.
        tb.alpha = Math.round(255f * trackOpacity)

        val hb = handlerView.background as GradientDrawable
        hb.cornerRadius = 1000f
        hb.setColor(color)
    }

    private fun update() {
        // A progress of 0.5 with a track space of 210 scrolls to -105, which shows the handle 105
        // px from the left.
        handlerWrapView.scrollTo(-Math.round(getTrackSpace() * progress), 0)
    }

    var steps: Int = 0
        set(v) {
            field = v
            // Reassigning the property runs the setter, which re-snaps the current value to the
            // new step count.
            progress = progress
        }

    var progress: Float = 0f
        set(value) {
            if (steps > 0) {
                val increment = 1f / steps
                // With 4 steps the increment is 0.25. A value of 0.6 has a remainder of 0.1, which
                // is below 0.125, so it becomes 0.5. A value of 0.7 has a remainder of 0.2, so it
                // rounds up to 0.75.
                val remainder = value % increment
                field = value - remainder
                if (remainder >= increment / 2f)
                    field += increment
            } else
                field = value
            update()
        }


    // The listener is called from seekTo on every drag move and tap, and from endTouch on up or
    // cancel.
    var listener: OnSliderChangeListener? = null
}
