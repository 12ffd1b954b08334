package briretro.reedy.feat.reader.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;

import unnamed.BoxMetrics;
import unnamed.CommonUtils;
import unnamed.ExpandedTouchDelegate;
import unnamed.ReaderScrollbarBinding;
import unnamed.ReaderScrollbarPercentBinding;
import unnamed.TouchDelegateHelper;
import unnamed.UriUtils;
import unnamed.ViewIds;

/**
 * Vertical scrollbar with a draggable handler that shows the position in a percent popup while dragged.
 */
@SuppressLint("ClickableViewAccessibility")
public final class ScrollBarView extends FrameLayout implements View.OnTouchListener, ExpandedTouchDelegate.TouchRectProvider {

	/**
	 * Receives drag callbacks from the handler; position values are in the range 0 to 1.
	 */
	public interface Listener {

		void onDragStart();

		void onDragStop();

		void onPositionChanged(double position);
	}

	public final ReaderScrollbarBinding binding;
	public final PopupWindow popup;
	public final ReaderScrollbarPercentBinding percentBinding;

	public boolean handlerPressed;
	public double position;
	public Listener listener;
	public int startMargin;
	public float startRawY;

	public ScrollBarView(Context context) {
		this(context, null);
	}

	public ScrollBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		binding = ReaderScrollbarBinding.inflate(LayoutInflater.from(context), this, true);
		popup = new PopupWindow(context);
		// Inflated with this view as parent but not attached, because it becomes the popup's
		// content.
		percentBinding = ReaderScrollbarPercentBinding.inflate(LayoutInflater.from(context), this, false);
	}

	/**
	 * This method should be called once the scrollbar is created so can connect it with the relevant content.
	 */
	public final void attach(Listener listener, View relativeView) {
		this.listener = listener;

		// Extend the touch area of the handler within the given view
		if (relativeView != null) {
			TouchDelegateHelper.addTouchDelegate(relativeView, new ExpandedTouchDelegate(this, binding.handlerWrapView), false);
		}

		// The popup is not focusable, so it never takes input away from the drag, and it may draw
		// past the window edges.
		popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popup.setFocusable(false);
		popup.setClippingEnabled(false);
		popup.setContentView(percentBinding.root);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);

		binding.handlerWrapView.setOnTouchListener(this);
	}

	/**
	 * Calculates the free space available for the scrollbar.
	 *
	 * Note this should only be called when the components have been laid out or is being touched,
	 * as the scrollbar and it's handler may not have heights.
	 */
	private int getFreeSpace() {
		// This is the range of the handler's top margin, e.g. a 500px track with a 60px handler
		// gives 440.
		return getTotalHeight() - getHandlerHeight();
	}

	private int getHandlerHeight() {
		return binding.handlerWrapView.getHeight();
	}

	private int getHandlerMargin() {
		return CommonUtils.getMarginParams(findCachedView(ViewIds.handlerWrapView)).topMargin;
	}

	private int getTotalHeight() {
		return binding.trackView.getHeight();
	}

	public final double getPosition() {
		return position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				final float rawY = e.getRawY();
				final int freeSpace = getFreeSpace();
				// Raw screen Y stays stable while the handler moves under the finger. E.g. start
				// margin 40 and a move of 25.6px gives 66, clamped to the free space.
				final int margin = CommonUtils.clamp(startMargin + Math.round(rawY - startRawY), 0, freeSpace);
				final double position = CommonUtils.clampDouble((double) margin / freeSpace, 0, 1);
				// While pressed, setPosition leaves the margin alone, so it is set here straight
				// from the finger.
				this.setHandlerMargin(margin);
				this.setPosition(position);
				this.updatePercentPopup(position);
				if (listener != null) {
					listener.onPositionChanged(position);
				}
				break;
			}

			case MotionEvent.ACTION_DOWN:
				handlerPressed = true;
				// The drag is measured from the margin and raw Y at touch down.
				startMargin = getHandlerMargin();
				startRawY = e.getRawY();
				CommonUtils.showView(binding.handlerActiveView);
				updatePercentPopup(position);
				if (listener != null) {
					listener.onDragStart();
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				CommonUtils.hideView(binding.handlerActiveView);
				handlerPressed = false;
				popup.dismiss();
				if (listener != null) {
					listener.onDragStop();
				}
				break;
		}
		// All events are consumed, so the handler keeps getting the move and up events after the
		// down.
		return true;
	}

	/**
	 * The {@link ExpandedTouchDelegate} extends the view clickable area of the handler
	 */
	@Override
	public void getTouchRect(Rect rect) {
		// Grows the hit area by 20dp left and right and 5dp up and down, e.g. an 8dp wide handler
		// becomes 48dp wide.
		final int horizontalExpansionInDp = CommonUtils.dpToPx(20);
		final int verticalExpansionInDp = CommonUtils.dpToPx(5);
		binding.handlerWrapView.getHitRect(rect);
		rect.left -= horizontalExpansionInDp;
		rect.top -= verticalExpansionInDp;
		rect.right += horizontalExpansionInDp;
		rect.bottom += verticalExpansionInDp;
	}

	/**
	 * Sets the position of the scrollbar.
	 */
	public final void setPosition(double pos) {
		this.position = CommonUtils.clampDouble(pos, 0, 1);

		if (!handlerPressed) {
			// Only move the handler while it isn't dragged; the free space stays zero until the
			// view has been laid out.
			setHandlerMargin(CommonUtils.toIntExact(Math.round(getFreeSpace() * position)));
		}
	}

	private void setHandlerMargin(int margin) {
		MarginLayoutParams params = CommonUtils.getMarginParams(findCachedView(ViewIds.handlerWrapView));
		params.topMargin = margin;
		findCachedView(ViewIds.handlerWrapView).requestLayout();
	}

	public final void setHandlerPressed(boolean handlerPressed) {
		this.handlerPressed = handlerPressed;
	}

	/**
	 * Applies the color to the track and both handler views, and the alpha to the track.
	 */
	public final void applyStyle(int color, float alpha) {
		CommonUtils.setBackgroundColorAndAlpha(binding.trackView, color, alpha);
		CommonUtils.setBackgroundColorDefaultAlpha(binding.handlerInactiveView, color, null, 2);
		CommonUtils.setBackgroundColorDefaultAlpha(binding.handlerActiveView, color, null, 2);
	}

	/**
	 * Updates the position of the "percent popup".
	 */
	public final void updatePercentPopup(double position) {
		final BoxMetrics metrics = CommonUtils.getBoxMetrics(findCachedView(ViewIds.handlerWrapView));
		final TextView percentView = percentBinding.percentView;
		// Measure the percent text, at most as wide as its parent
		final ViewParent parent = percentView.getParent();
		// Without a parent view the width is unbounded.
		final View parentView = parent instanceof View ? (View) parent : null;
		final int maxWidth = parentView != null ? parentView.getWidth() : Integer.MAX_VALUE;
		percentView.setText(UriUtils.formatWithPattern(position, "%.1f%%"));
		percentView.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE, View.MeasureSpec.AT_MOST));
		// The popup is placed in the parent window's coordinates
		final int[] location = CommonUtils.locationOf(findCachedView(ViewIds.handlerWrapView));
		final int x = location[0] - percentView.getMeasuredWidth() - CommonUtils.toPx(16);
		final int y = findCachedView(ViewIds.handlerWrapView).getHeight() / 2 + location[1] - percentView.getMeasuredHeight() / 2;
		// A popup already on screen is moved rather than shown again.
		if (popup.isShowing()) {
			popup.update(x, y, -2, -2);
		}
		else {
			popup.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
		}
	}

	public HashMap viewCache;

	/**
	 * Lookups are cached by id; an id that found no view is searched again on every call.
	 */
	public View findCachedView(int id) {
		View view;
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}

		view = (View) this.viewCache.get(id);
		if (view == null) {
			view = findViewById(id);
			this.viewCache.put(id, view);
		}

		return view;
	}
}
