/*
 * Horizontal slider built from two FrameLayout children: a thin rounded track, and a circular
 * Handle whose left margin sets its position. progress, from 0 to 1 and snapped to steps, drives
 * the handle. Its setter turns the value into a margin through trackSpace and, when accessibility
 * is enabled, schedules a debounced TYPE_VIEW_SELECTED event. Handle drags, D-pad and plus/minus
 * keys, and accessibility actions all write progress and then call listener. Size changes re-place
 * the handle from the stored progress through layoutHandle.
 */
package briretro.reedy.core.views

import briretro.reedy.R
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import androidx.appcompat.widget.ViewUtils
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.graphics.ColorUtils
import unnamed.ContextHolder
import unnamed.ExpandedTouchDelegate
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import unnamed.TouchDelegateHelper
import unnamed.CommonUtils
import unnamed.CommonUtils.clamp
import unnamed.CommonUtils.getFrameLayoutParams
import unnamed.CommonUtils.getMarginLayoutParams

/**
 * A slider with a round handle moving along a horizontal track.
 */
class Slider : FrameLayout, View.OnTouchListener, ExpandedTouchDelegate.TouchRectProvider {
	companion object {

	}

	/**
	 * Its leftMargin is the only record of on-screen position. It is read and written through
	 * handlerMargin.
	 */
	private val handle : Handle
	private val track : FrameLayout
	/**
	 * Both anchors are captured on ACTION_DOWN and used by every following ACTION_MOVE.
	 */
	private var dragStartMargin = 0
	private var dragStartX = 0f
	var listener: ProgressListener? = null
	/**
	 * One runnable, created lazily and reposted on each change, so a burst of changes sends a
	 * single event.
	 */
	private var pendingUpdate : AccessibilityEventSender? = null
	var min = 0f
	var max = 1f
	/**
	 * Reassigning progress re-snaps the current value to the new step count. For example,
	 * switching from 0 to 4 steps with progress 0.3 yields 0.25.
	 */
	var steps = 0
		/**
		 * The number of discrete steps in this slider.
		 * If set to zero, the slider can be scrolled continuously.
		 */
		set(value) {
			field = value
			progress = progress
		}

	var progress : Float = 0f
		/**
		 * The progress of this slider between 0 and 1.
		 */
		set(value) {
			var value = value
			// Snapping example with steps=4 (increment 0.25): 0.6 leaves remainder 0.1, which is
			// below 0.125, so it becomes 0.5. A value of 0.7 leaves 0.2 and rounds up to 0.75.
			value = clamp(value, 0f, 1f)
			// Snap to increments
			val steps = steps
			if (steps > 0) {
				val increment = 1f / steps
				val mod = value % increment
				value -= mod
				if (mod >= increment / 2) {
					value += increment
				}
			}
			// Equal values are no-ops, so no layout or accessibility event happens. That is why
			// size changes need layoutHandle.
			if (field != value) {
				field = value
				// Example: width 200 and handle 36 give trackSpace 164, so progress 0.5 sets
				// margin 82.
				handlerMargin = Math.round(trackSpace * field)
				if ((ContextHolder.get().getSystemService(Context.ACCESSIBILITY_SERVICE)
						as AccessibilityManager).isEnabled) {
					// Each change within 200 ms removes the queued post and posts again, pushing
					// the single event back.
					if (pendingUpdate == null) {
						pendingUpdate = AccessibilityEventSender(this)
					} else {
						removeCallbacks(pendingUpdate)
					}
					postDelayed(pendingUpdate, 200)
				}
			}
		}

	private var handlerMargin: Int
		get() = getMarginLayoutParams(handle).leftMargin
		set(value) {
			getMarginLayoutParams(handle).leftMargin = value
			// The margin change only takes effect after a new layout pass.
			handle.requestLayout()
		}

	private val trackSpace: Int
		get() = width - handle.width

	private val progressIncrement: Float
		get() {
			val steps = steps
			// Keys and accessibility scroll by one step, or by 5% when the slider is continuous.
			return if (steps > 0) 1f / steps else 0.05f
		}

	interface ProgressListener {
		fun onProgressChanged(slider: Slider,
						  progress: Float,
						  fromUser: Boolean)
	}

	constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
		// Get extra xml attributes
		val a : TypedArray = context.theme.obtainStyledAttributes(
			attrs, R.styleable.Slider, 0, 0)

		// Track
		track = FrameLayout(context)
		// The track is added before the handle, so FrameLayout draws the handle on top.
		val trackHeight = dpToPx(4)
		addView(track, FrameLayout.LayoutParams.MATCH_PARENT, trackHeight)
		getFrameLayoutParams(track).gravity = Gravity.CENTER_VERTICAL
		track.background = GradientDrawable()

		// Handle
		handle = Handle(context)
		val handleSize = dpToPx(18)
		addView(handle, handleSize, handleSize)
		handle.setOnTouchListener(this)

		// Read attributes
		steps = a.getInteger(3, 0)
		min = a.getFloat(2, 0f)
		max = a.getFloat(1, 1f)
		// -0x1 is opaque white in ARGB.
		val mainColor = a.getColor(0, -0x1)
		val alpha = a.getFloat(4, 0.25f)


		// Apply attributes
		val trackDrawable = track.background
		val trackGd = trackDrawable as GradientDrawable
		// The radius is far above half the 4dp height, so both ends are fully rounded.
		trackGd.cornerRadius = 1000f
		trackGd.setColor(mainColor)
		// Example: the default alpha of 0.25 gives 64 of 255.
		trackGd.alpha = Math.round(255 * alpha)

		handle.fillPaint.color = mainColor
		// The drag halo uses the main color at alpha 51 of 255.
		handle.ringPaint.color = ColorUtils.setAlphaComponent(mainColor, 51)
		handle.invalidate()
		a.recycle()

		// Accessibility
		if (importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
			importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
		}
		ViewCompat.setAccessibilityDelegate(this, SliderAccessibilityDelegate())
	}

	override fun getTouchRect(outRect : Rect) {
		val dp = dpToPx(6)
		// getHitRect gives parent coordinates, so the rectangle, grown by 6dp on each side, is in
		// slider space.
		handle.getHitRect(outRect)
		outRect.left -= dp
		outRect.top -= dp
		outRect.right += dp
		outRect.bottom += dp
	}


	/**
	 * Routes touches on the given view to the handle through an ExpandedTouchDelegate.
	 */
	fun setTouchDelegateView(view : View) {
		val delegate = ExpandedTouchDelegate(this, handle)
		TouchDelegateHelper.addTouchDelegate(view, delegate, true)
	}

	fun layoutHandle() {
		// Recomputes the margin from the current progress, which the progress setter skips when
		// the value is unchanged.
		handlerMargin = Math.round(trackSpace * progress)
	}


	override fun getAccessibilityClassName(): CharSequence {
		return javaClass.name
	}

	override fun onDetachedFromWindow() {
		val pending = pendingUpdate
		if (pending != null) {
			// Stops a queued accessibility event from running after the view is detached.
			removeCallbacks(pending)
		}
		super.onDetachedFromWindow()
	}


	@SuppressLint("RestrictedApi")
	override fun onKeyDown(keyCode : Int, event: KeyEvent?): Boolean {
		if (!isEnabled) {
			return super.onKeyDown(keyCode, event)
		}

		val increment = progressIncrement
		var amt = 0f
		when (keyCode) {
			KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_MINUS -> amt = -increment
			KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_EQUALS, KeyEvent.KEYCODE_PLUS -> amt = increment
		}

		if (amt != 0f) {
			if (ViewUtils.isLayoutRtl(this)) {
				// Under right-to-left layout the keys act in the mirrored direction.
				amt = -amt
			}

			// The setter clamps and snaps the value, so repeated presses stop at 0 or 1.
			progress += amt
			listener?.onProgressChanged(this, progress, true)
			return true
		}

		return super.onKeyDown(keyCode, event)
	}

	override fun onSizeChanged(w : Int, h : Int, oldw : Int, oldh : Int) {
		// Posted so it runs after the current layout pass, when width and handle.width reflect the
		// new size.
		post { layoutHandle() }
	}

	/**
	 * Attached only to the handle. rawX is in screen coordinates, so the delta is unaffected by
	 * the handle moving under the finger.
	 */
	override fun onTouch(v: View, event: MotionEvent): Boolean {
		when (event.action) {
			MotionEvent.ACTION_DOWN -> {
				handle.dragging = true
				handle.invalidate()

				dragStartMargin = handlerMargin
				dragStartX = event.rawX

				(parent as ViewGroup).requestDisallowInterceptTouchEvent(true)
			}
			MotionEvent.ACTION_MOVE -> {
				val rawX = event.rawX
				// Example: start margin 50, down at x=300, move to 340, then margin 90 over
				// trackSpace 180 gives progress 0.5.
				val margin = dragStartMargin + rawX - dragStartX

				progress = margin / trackSpace

				if (listener != null) {
					// Moves report fromUser=false, and only ACTION_UP or ACTION_CANCEL reports true.
					listener!!.onProgressChanged(this, progress, false)
				}
			}
			MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
				handle.dragging = false
				handle.invalidate()

				(parent as ViewGroup).requestDisallowInterceptTouchEvent(false)

				if (listener != null) {
					listener!!.onProgressChanged(this, progress, true)
				}
			}
		}

		// Returning true for every action keeps the handle receiving the rest of the gesture.
		return true
	}

	fun dpToPx(value: Int): Int {
		return CommonUtils.dpToPxWithContext(value, context)
	}

	// Accessibility
	fun performSliderAction(action: Int, arguments: Bundle?): Boolean {
		if (!isEnabled) {
			return false
		}

		when (action) {
			AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD -> {
				return if (!canAdjust()) {
					false
				} else {
					var increment = progressIncrement
					if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
						increment = -increment
					}

					progress += increment
					listener?.onProgressChanged(this, progress, true)
					true
				}
			}
			android.R.id.accessibilityActionSetProgress -> {
				return if (!canAdjust()) {
					false
				} else if (arguments == null || !arguments.containsKey("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")) {
					false
				} else {
					progress = arguments.getFloat("android.view.accessibility.action.ARGUMENT_PROGRESS_VALUE")
					listener?.onProgressChanged(this, progress, true)
					true
				}
			}
		}

		return false
	}

	fun canAdjust(): Boolean {
		return isEnabled
	}

	inner class SliderAccessibilityDelegate : AccessibilityDelegateCompat() {
		override fun onInitializeAccessibilityEvent(host: View, event : AccessibilityEvent) {
			super.onInitializeAccessibilityEvent(host, event)
			// Reports the position as an item index: a continuous slider counts 100 items, so
			// progress 0.37 becomes index 37.
			event?.let { ev ->
				var steps = this@Slider.steps
				if (steps <= 0) {
					steps = 100
				}

				val increment = 1f / steps
				val index = Math.round((progress - 0f) / increment)

				ev.itemCount = steps
				ev.currentItemIndex = index
			}
		}

		override fun onInitializeAccessibilityNodeInfo(host: View,
													   info : AccessibilityNodeInfoCompat) {
			super.onInitializeAccessibilityNodeInfo(host, info)
			info?: return


			val progress = this@Slider.progress
			// The range is always 0 to 1 here, independent of min and max.
			val rangeInfo : AccessibilityNodeInfo.RangeInfo? =
				if (Build.VERSION.SDK_INT >= 19)
					(
						AccessibilityNodeInfo.RangeInfo.obtain(
							AccessibilityNodeInfo.RangeInfo.RANGE_TYPE_FLOAT, 0f, 1f, progress
						))
				else null

			if (Build.VERSION.SDK_INT >= 19) {
				info.unwrap().rangeInfo = rangeInfo
			}

			if (this@Slider.isEnabled) {
				// Scroll actions are offered only in directions where the value can still move.
				if (progress > 0f) {
					info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD)
				}

				if (progress < 1f) {
					info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD)
				}
			}

			if (this@Slider.canAdjust()) {
				info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SET_PROGRESS)
			}
		}

		public override fun performAccessibilityAction(host: View,
											 action: Int,
											 args: Bundle?): Boolean {
			// The base delegate gets the first chance, and slider actions are tried only if it
			// declines.
			return (super.performAccessibilityAction(host, action, args)
					|| this@Slider.performSliderAction(action, args)
					)
		}
	}

	/**
	 * Helper to defer sending accessibility events.
	 */
	class AccessibilityEventSender(val view: View) : Runnable {
		override fun run() {
			view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
		}
	}

	class Handle(context: Context) : View(context) {
		val fillPaint : Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			this.style = Paint.Style.FILL
			color = -0x1
		}
		val ringPaint : Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
			this.style = Paint.Style.FILL
			color = ColorUtils.setAlphaComponent(-0x1, 51)
		}
		var haloBounds = Rect()
		var dragging = false

		override fun onDraw(canvas: Canvas) {
			val cx = width / 2f
			// cy equals cx, which relies on the square size given by the Slider constructor.
			val cy = cx

			val radius = cx
			canvas.drawCircle(cx, cy, radius, fillPaint)
			// While dragging, a translucent halo with a radius of half the halo-bounds width is
			// drawn, clipped to those bounds.
			if (dragging) {
				canvas.save()
				canvas.clipRect(haloBounds)
				canvas.drawCircle(cx, cy, haloBounds.width() / 2f, ringPaint)
				canvas.restore()
			}
		}

		override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
			val offset = CommonUtils.dpToPx(6)
			// The halo bounds extend 6dp past each edge of the handle.
			haloBounds = Rect(-offset, -offset, w + offset, h + offset)
		}
	}

}
