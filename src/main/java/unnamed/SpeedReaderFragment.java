/*
 * Drives the speed-reading screen. One token at a time is drawn at a focus point, and two
 * scrolling text previews are sized into the space above and below it. The view model's
 * ReadAloudController (the "sequencer") owns the cursor. Gestures, keys, the scroll bar and menu
 * items change that cursor and then call publishState. Observers registered in initializeReader
 * react to the sequencer's uiState and runningState, to panel flags and to reader preferences, and
 * redraw through updateWordArea, updateTimeLeft, updateScrollBar and updateContentController. The
 * first layout pass is deferred until the root view has a size, because placement reads the root's
 * width and height.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import briretro.reedy.R;
import briretro.reedy.core.views.Slider;
import briretro.reedy.feat.reader.sr.SRContentControllerView;
import briretro.reedy.feat.reader.sr.views.WordAreaView;
import briretro.reedy.feat.reader.views.ScrollBarView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Acts as the listener for taps, scaling, the scroll bar, the image size calculator, link spans,
 * the quick-action menu and the text size slider, so every callback lands on the same cursor and
 * preferences.
 */
@SuppressLint("ClickableViewAccessibility")
public final class SpeedReaderFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
	GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, ScrollBarView.Listener,
	ImageSizeCalculator.Listener, SpanListener, QuickActionPopup.SelectionListener,
	Slider.ProgressListener {
	/**
	 * Property references used as keys by the two delegates: index 0 for the view-model delegate
	 * (getModel) and index 1 for the binding delegate (getBinding). They are filled once by the
	 * static initializer.
	 */
	public static final KProperty[] properties;

	/**
	 * Set in onDown when playback was paused by the touch. onSingleTapUp then skips restarting, so
	 * a single tap pauses a running reader and starts a paused one.
	 */
	public boolean wasPlayingOnDown;
	/**
	 * Time and Y of the last ACTION_DOWN. A move only steps the cursor once it is more than 300 ms
	 * after the down or more than 15 pixels away from the down Y.
	 */
	public long downTime;
	public float downY;
	/**
	 * Y of the last handled move event. A move to the same Y is ignored, and the difference from
	 * it drives the vertical-position drag.
	 */
	public float lastY;
	/**
	 * True from a second pointer going down until ACTION_UP. While true, single-finger move
	 * handling is skipped, so a pinch does not also drag or step the cursor.
	 */
	public boolean isScrolling;

	/**
	 * Resolved by getModel through properties[0].
	 */
	public final ViewModelDelegate viewModelDelegate = new ViewModelDelegate<>(BindingViewModel.class);
	/**
	 * Holds the screen's data binding, which getBinding reads through properties[1]. Every view
	 * lookup in this class goes through it.
	 */
	public final BindingDelegate bindingDelegate =
		CommonUtils.createViewHolder(2131427442, null, null, false, 14);

	/**
	 * Built on first access from the reading-controls root, so the binding is only read at that
	 * point. The observer classes use it to hide the controls while a panel is open and to show
	 * them again afterwards.
	 */
	public final Lazy readingControlsHelper =
		CommonUtils.lazy(new Function0<ReadingControlsHelper>() {
			@Override
			public ReadingControlsHelper invoke() {
				final View root = getReadingControlsBinding().getRoot();
				return new ReadingControlsHelper(root, 0L, 2);
			}
		});

	/**
	 * Helper for the words-per-minute panel, which needs both the WPM controls and the reading
	 * controls. It is built lazily on the first panel toggle.
	 */
	public final Lazy wpmPanelHelper =
		CommonUtils.lazy(new Function0<WpmPanelHelper>() {
			@Override
			public WpmPanelHelper invoke() {
				return new WpmPanelHelper(getWpmControlsBinding(), getReadingControlsBinding(), null, 4);
			}
		});

	/**
	 * Pairs the bottom panel root with the text size controls root, so the open and close
	 * animations can measure one against the other.
	 */
	public final Lazy textSizePanelHelper =
		CommonUtils.lazy(new Function0<TextSizePanelHelper>() {
			@Override
			public TextSizePanelHelper invoke() {
				final View root1 = getBottomPanelBinding().getRoot();
				final View root = getTextSizeControlsBinding().getRoot();
				return new TextSizePanelHelper(root1, root);
			}
		});

	/**
	 * Built by DelayedRunnerFactory on first use. updateSettingsVisibility runs its settings slide
	 * animations through it.
	 */
	public final Lazy delayedRunner = CommonUtils.lazy(DelayedRunnerFactory.INSTANCE);

	/**
	 * Gets every touch that onTouch does not consume first. This fragment supplies its down, tap,
	 * scroll and fling callbacks.
	 */
	public final GestureDetector gestureDetector =
		new GestureDetector(getContext(), this);

	/**
	 * Created on first touch. It feeds onScale, which changes the text scale preference.
	 */
	public final Lazy scaleDetector =
		CommonUtils.lazy(new Function0<ScaleGestureDetector>() {
			@Override
			public ScaleGestureDetector invoke() {
				ScaleGestureDetector detector = new ScaleGestureDetector(getContext(), SpeedReaderFragment.this);
				// Quick scale (double-tap then drag) is turned off so a double-tap-drag is not
				// read as a pinch. The setter exists only from API 19.
				if (Build.VERSION.SDK_INT >= 19) {
					detector.setQuickScaleEnabled(false);
				}
				return detector;
			}
		});

	/**
	 * Pinch distance, 80% of the screen height, that maps to the whole 0..1 text scale range. For
	 * a 2000 px tall screen it is 1600, so 160 px of adjusted span change moves the scale by 0.1.
	 */
	public final float maxScaleStep =
		CommonUtils.getScreenSize(AppContext.getContext()).height * 0.8F;

	// Below 3 the settings pane is shown, from 3 on the main view is shown
	public int settingsState = 4;

	static {
		// Builds the two property descriptors that the model and binding delegates are keyed on.
		// The order must match the indexes used in getModel and getBinding.
		KProperty[] array = new KProperty[2];
		PropertyReference1Impl modelProperty = new PropertyReference1Impl(
			Reflection.getOrCreateKotlinClass(SpeedReaderFragment.class), "model",
			"getModel()Lazagroup/reedy/feat/reader/sr/SRFragmentViewModel;");
		Reflection.property1(modelProperty);
		array[0] = modelProperty;
		PropertyReference1Impl bindingProperty = new PropertyReference1Impl(
			Reflection.getOrCreateKotlinClass(SpeedReaderFragment.class), "binding",
			"getBinding()Lazagroup/reedy/databinding/ReaderSrBinding;");
		Reflection.property1(bindingProperty);
		array[1] = bindingProperty;
		properties = array;
	}

	public SpeedReaderFragment() {
	}

	/**
	 * Static accessors like this one let the observer classes and anonymous callbacks reach this
	 * fragment's bindings, helpers and model.
	 */
	public static final ReaderSrBinding bindingOf(SpeedReaderFragment fragment) {
		return fragment.getBinding();
	}

	public static final BottomPanelBinding bottomPanelBindingOf(SpeedReaderFragment fragment) {
		return fragment.getBottomPanelBinding();
	}

	public static final BindingViewModel modelOf(SpeedReaderFragment fragment) {
		return fragment.getModel();
	}

	public static final ReadingControlsHelper readingControlsHelperOf(SpeedReaderFragment fragment) {
		return (ReadingControlsHelper) fragment.readingControlsHelper.getValue();
	}

	public static final ReadingControlsBinding readingControlsBindingOf(SpeedReaderFragment fragment) {
		return fragment.getReadingControlsBinding();
	}

	public static final BaseWordAreaBinding settingsBindingOf(SpeedReaderFragment fragment) {
		return fragment.getSettingsBinding();
	}

	public static final TextSizeControlsBinding textSizeControlsBindingOf(SpeedReaderFragment fragment) {
		return fragment.getTextSizeControlsBinding();
	}

	public static final WordAreaView wordAreaViewOf(SpeedReaderFragment fragment) {
		return fragment.getWordAreaView();
	}

	public static final WpmControlsBinding wpmControlsBindingOf(SpeedReaderFragment fragment) {
		return fragment.getWpmControlsBinding();
	}

	/**
	 * Called when the running state changes. The bottom panel shows only while playback is
	 * stopped.
	 */
	public static final void updateBottomPanelVisibility(SpeedReaderFragment fragment) {
		final View root = fragment.getBottomPanelBinding().getRoot();
		CommonUtils.setVisible(root, !fragment.getModel().isPlaying());
	}

	/**
	 * Lays out the current token (word, image or rich item) and sizes the content previews around it.
	 */
	public static final void updateWordArea(SpeedReaderFragment fragment) {
		// uiState must already hold a value. Its cursor can be null, and then the token is null
		// and the text branch below draws the empty word.
		WordViewData viewData = CommonUtils.requireValue(fragment.getSequencer().uiState);
		SectionCursor cursor = viewData.cursor;
		Token token;
		if (cursor != null) {
			token = cursor.token;
		} else {
			token = null;
		}
		BindingViewModel model = fragment.getModel();
		DataProvider dataProvider = model.dataProvider;
		// Start and end of the current token's range. A bookmark counts as being on this token
		// when its position lies in [start, end).
		int rangeStart = model.getCurrentBounds().getStart();
		int rangeEnd = model.getCurrentBounds().getEnd();
		LiveData<List<Bookmark>> bookmarksData = dataProvider.pages;
		boolean hasBookmark = false;
		if (bookmarksData != null) {
			List<Bookmark> bookmarks = bookmarksData.getValue();
			if (bookmarks != null) {
				for (Bookmark bookmark : bookmarks) {
					// A bookmark is checked only when it has a positive position or a non-positive
					// percentage. For example, with a range of 120..127, a bookmark at 125 sets
					// hasBookmark, and the scan stops there.
					if (bookmark.position > 0 || bookmark.positionPercent <= 0.0) {
						int position = bookmark.position;
						if (position >= rangeStart && position < rangeEnd) {
							hasBookmark = true;
							break;
						}
					}
				}
			}
		}
		// Gap of 10 dp kept between the token's box and each text preview.
		int margin = CommonUtils.dpToPx(Integer.valueOf(10));
		WordAreaView wordAreaView = fragment.getWordAreaView();
		ImageView imageTokenView = fragment.getBinding().imageTokenView;
		ProgressBar richItemLoaderView = fragment.getBinding().richItemLoaderView;
		ImageView richItemIconView = fragment.getBinding().richItemIconView;
		TextView richItemInfoTextView = fragment.getBinding().richItemInfoTextView;
		ImageView bookmarkView = fragment.getBinding().bookmarkView;
		ImageView externalButton = fragment.getBinding().externalButton;
		// Every token view is hidden first, and only the branch below makes its own view visible.
		// The bookmark and link buttons are set invisible rather than gone, so they keep the
		// measured height used to centre them on the token.
		CommonUtils.setGone(wordAreaView);
		CommonUtils.setGone(imageTokenView);
		CommonUtils.setGone(richItemLoaderView);
		CommonUtils.setGone(richItemIconView);
		CommonUtils.setGone(richItemInfoTextView);
		CommonUtils.setInvisible(bookmarkView);
		CommonUtils.setInvisible(externalButton);
		Rect rect;
		// A null token is drawn through the text path as well, so the word area is always placed
		// when there is no cursor.
		if (token == null || token instanceof TextToken) {
			// Unit 0 of setTextSize is pixels, so the interpolated size is applied as-is.
			float textSize = BookTextUtils.INSTANCE.scaleInterpolated(fragment.getTextScale(), 6.0F, WordAreaView.textSizeDp);
			wordAreaView.getWordTextView().setTextSize(0, textSize);
			float minTextSize = WordAreaView.minTextSize;
			// Fraction of the way between the minimum and the normal text size. The focus lines,
			// paddings and dashes below are interpolated with it. For example, min 20, normal 40
			// and current 30 give 0.5, and a line running from 2 to 6 px becomes round(4 * 0.5 +
			// 2) = 4.
			float ratio = (textSize - minTextSize) / (wordAreaView.wordTextSize - minTextSize);
			int minFocusLineSize = WordAreaView.focusLineStrokeWidth;
			int focusLineSize = Math.round((wordAreaView.upperFocusLineHeight - minFocusLineSize) * ratio + minFocusLineSize);
			View upperFocusLineView = wordAreaView.binding.upperFocusLineView;
			upperFocusLineView.getLayoutParams().height = focusLineSize;
			View lowerFocusLineView = wordAreaView.binding.lowerFocusLineView;
			lowerFocusLineView.getLayoutParams().height = focusLineSize;
			View upperFocusDashView = wordAreaView.binding.upperFocusDashView;
			upperFocusDashView.getLayoutParams().width = focusLineSize;
			View lowerFocusDashView = wordAreaView.binding.lowerFocusDashView;
			lowerFocusDashView.getLayoutParams().width = focusLineSize;
			FrameLayout progressWrapperView = wordAreaView.binding.progressWrapperView;
			progressWrapperView.getLayoutParams().height = focusLineSize;
			View upperFocusWrapperView = wordAreaView.binding.upperFocusWrapperView;
			int minUpperPadding = WordAreaView.noPadding;
			int upperPadding = Math.round((wordAreaView.upperFocusPaddingBottom - minUpperPadding) * ratio + minUpperPadding);
			upperFocusWrapperView.setPadding(upperFocusWrapperView.getPaddingLeft(), upperFocusWrapperView.getPaddingTop(),
				upperFocusWrapperView.getPaddingRight(), upperPadding);
			LinearLayout lowerFocusWrapperView = wordAreaView.binding.lowerFocusWrapperView;
			int minLowerPadding = WordAreaView.noPadding;
			CommonUtils.setTopPadding(lowerFocusWrapperView,
				Math.round((wordAreaView.lowerFocusPaddingTop - minLowerPadding) * ratio + minLowerPadding));
			int minDashHeight = WordAreaView.dashPadding;
			int dashHeight = Math.round((wordAreaView.upperFocusDashHeight - minDashHeight) * ratio + minDashHeight);
			View upperDashView = wordAreaView.binding.upperFocusDashView;
			upperDashView.getLayoutParams().height = dashHeight;
			View lowerDashView = wordAreaView.binding.lowerFocusDashView;
			lowerDashView.getLayoutParams().height = dashHeight;
			// All the height, width and padding changes above only apply after this relayout.
			wordAreaView.binding.getRoot().requestLayout();
			wordAreaView.bind(viewData, fragment.getFocusX());
			wordAreaView.setProgress(fragment.getModel().getProgress().getPercent());
			wordAreaView.setFocusDashVisible(fragment.getModel().isPlaying());
			// Mask 2 sets only the top margin. Horizontal focus alignment is left to bind, which
			// received the focus X.
			Rect placed = placeView(fragment, wordAreaView, false, false, 2);
			// The returned box is narrowed to the text line's height around the placed view's
			// centre, so the previews fit to the word itself rather than to the whole area with
			// its focus lines. Only its vertical extent is used later.
			int centerY = (placed.top + placed.bottom) / 2;
			int halfHeight = wordAreaView.getTextViewHeight() / 2;
			rect = new Rect(0, centerY - halfHeight, 0, centerY + halfHeight);
		} else if (token instanceof ImageToken) {
			// Per-token image state is kept in the model's map. It is created on first sight with
			// a soft reference to the token's embedded bitmap, if it has one, so the memory can be
			// reclaimed and the image fall back to loading by URI.
			ImageTokenData tokenData = fragment.getModel().imageTokenData.get(token);
			if (tokenData == null) {
				Bitmap tokenBitmap = ((ImageToken) token).bitmap;
				SoftReference<Bitmap> reference = tokenBitmap != null ? new SoftReference<>(tokenBitmap) : null;
				tokenData = new ImageTokenData(false, false, reference, 3);
				fragment.getModel().imageTokenData.put(token, tokenData);
			}
			SoftReference<Bitmap> bitmapReference = tokenData.bitmap;
			Bitmap bitmap;
			if (bitmapReference != null) {
				bitmap = bitmapReference.get();
			} else {
				bitmap = null;
			}
			if (bitmap != null) {
				ImageSizeCalculator calculator = ImageSizeCalculatorHolder.getImageSizeCalculator();
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				// While playing, the previews are hidden and the image may span the main view.
				// When stopped, it is limited to the preview content width.
				int availableWidth = fragment.getModel().isPlaying()
					? fragment.getMainView().getWidth()
					: fragment.getUpperContentController().getContentView().getWidth();
				View contentAreaView = fragment.getBinding().contentAreaView;
				BoxMetrics size = calculator.fitSize(width, height, availableWidth,
					contentAreaView.getHeight());
				BitmapDrawable drawable = new BitmapDrawable(fragment.getResources(), bitmap);
				DrawableUtilsKt.setBoundsFromBox(drawable, size);
				imageTokenView.setImageDrawable(drawable);
				imageTokenView.getLayoutParams().width = size.width;
				imageTokenView.getLayoutParams().height = size.height;
				rect = placeView(fragment, imageTokenView, false, false, 3);
			} else {
				ImageToken imageToken;
				// With a URI and no recorded failure, a spinner stands in for the image. The
				// loading flag ensures that repeated redraws start only one load per token.
				if (!tokenData.failed && (imageToken = (ImageToken) token).uri != null) {
					rect = placeView(fragment, richItemLoaderView, false, false, 3);
					if (!tokenData.loading) {
						tokenData.loading = true;
						String uri = imageToken.uri;
						int index = cursor.tokenId;
						int maxImageSize = ImageSizeCalculatorHolder.getImageSizeCalculator().maxImageSize;
						ImageLoadCallback callback = new ImageLoadCallback(fragment, tokenData);
						fragment.getDataProvider().cursorManager.loadImage(uri, index, maxImageSize, callback);
					}
				} else {
					// Fallback drawable shown when loading failed or the token has neither a
					// bitmap nor a URI.
					Drawable drawable = LocaleUtils.loadDrawable(fragment, 2131165388);
					DrawableUtilsKt.setBoundsOrIntrinsic(drawable, 0, 0, 3);
					imageTokenView.setImageDrawable(drawable);
					rect = placeView(fragment, imageTokenView, false, false, 3);
				}
			}
		} else {
			// Every token is a TextToken, ImageToken or RichItemToken; any other type is an error.
			if (!(token instanceof RichItemToken)) {
				// Any token type other than the three handled here ends with this exception.
				throw new IllegalArgumentException(StringBuilders.create("Unknown Token type: ").append(token.getClass().getName())
					.toString());
			}
			// A rich item is drawn as an icon plus an info text. onSingleTapUp opens the link at
			// the token when either of them is tapped.
			Drawable drawable = LocaleUtils.loadDrawable(fragment, 2131165414);
			DrawableUtilsKt.setBoundsOrIntrinsic(drawable, 0, 0, 3);
			richItemIconView.setImageDrawable(drawable);
			richItemInfoTextView.setText(2131689946);
			rect = placeView(fragment, richItemIconView, false, false, 3);
			CommonUtils.showView(richItemInfoTextView);
		}
		// The side buttons appear only when stopped and are centred on the token's box. A bookmark
		// wins over a link, so at most one of the two is shown.
		if (!fragment.getModel().isPlaying()) {
			if (hasBookmark) {
				CommonUtils.getMarginLayoutParams(bookmarkView).topMargin = rect.centerY() - bookmarkView.getHeight() / 2;
				CommonUtils.showView(bookmarkView);
			} else if (token instanceof TextToken
				&& (((TextToken) token).getExternalLink() != null || fragment.findLinkSpan(cursor) != null)) {
				CommonUtils.getMarginLayoutParams(externalButton).topMargin = rect.centerY() - externalButton.getHeight() / 2;
				CommonUtils.showView(externalButton);
			}
		}
		// Previews get what remains above and below the token box, minus the margin, never below
		// 0. For example, root 1000, box 300..360 and margin 10 give upper 290 and lower 630.
		int upperHeight = Math.max(0, rect.top - margin);
		// The view must exist here. Every caller runs while the fragment's view is attached.
		View root = Objects.requireNonNull(fragment.getView());
		int lowerHeight = Math.max(0, root.getHeight() - rect.bottom - margin);
		fragment.updateContentController(fragment.getUpperContentController(), upperHeight);
		fragment.updateContentController(fragment.getLowerContentController(), lowerHeight);
	}

	/**
	 * settingsState guards the transitions. Showing starts only from state 3 or above and sets it
	 * to 1, and hiding starts only from 2 or below and sets it to 3, so a repeated value of
	 * settingsVisible does not restart the slide.
	 */
	public static final void updateSettingsVisibility(SpeedReaderFragment fragment) {
		boolean visible = CommonUtils.getBooleanValue(fragment.getModel().settingsVisible);
		if (visible && fragment.settingsState >= 3) {
			fragment.settingsState = 1;
			// The pane about to slide in is made visible before its animation starts.
			View root = fragment.getSettingsBinding().getRoot();
			CommonUtils.showView(root);
			fragment.getDelayedRunner().start(null, new SlideLambda(0, fragment));
		} else if (!visible && fragment.settingsState <= 2) {
			fragment.settingsState = 3;
			// The main view is made visible again before the slide back begins.
			CommonUtils.showView(fragment.getMainView());
			fragment.getDelayedRunner().start(null, new SlideLambda(1, fragment));
		}
	}

	public static final void updateTimeLeft(SpeedReaderFragment fragment) {
		// The label is shown only while stopped and with the time-left preference on. Otherwise it
		// is gone.
		if (!fragment.getModel().isPlaying() && AppRegistry.getImageConfig().isTimeLeft()) {
			final TextView timeLeftView = fragment.getReadingControlsBinding().timeLeftView;
			CommonUtils.showView(timeLeftView);
			final ReadAloudController sequencer = fragment.getSequencer();
			final SectionCursor sectionCursor = sequencer.cursor;
			final Section section = sectionCursor.section;
			final int sectionIndex = sectionCursor.sectionId;
			final int wordIndex = sectionCursor.tokenId;
			int totalMs;

			// At the last visible section with the cursor on or past its last token, nothing is
			// left, and a fixed resource text is shown instead.
			if (sectionIndex >= sequencer.provider.getLastVisiblePosition() && wordIndex >= section.lastIndex()) {
				totalMs = 0;
			} else {
				// Counts the words after the current token in this section.
				float wordsLeft = sequencer.countWords(section, wordIndex + 1);
				// When later sections follow, their words are estimated rather than counted. The
				// node number plus total of the last visible section, minus that of this section,
				// is scaled by the sequencer's wordFactor.
				if (sectionIndex < sequencer.provider.getLastVisiblePosition()) {
					DocumentNode lastInfo = sequencer.provider.getLastVisibleCursor().section.node;
					int lastEnd = lastInfo.number + lastInfo.total;
					DocumentNode info = section.node;
					wordsLeft += (lastEnd - (info.number + info.total)) * sequencer.wordFactor;
				}
				// 60000 / wpm gives milliseconds per word. For example, 450 words at 300 wpm give
				// 200 ms × 450 = 90000 ms, so totalSec is 90 and totalMin is 1.
				totalMs = (int) (60000.0F / AppRegistry.getImageConfig().getSpeed() * wordsLeft);
			}

			final int totalSec = totalMs / 1_000;
			final int totalMin = totalSec / 60;
			final TextView timeLeftView1 = fragment.getReadingControlsBinding().timeLeftView;

			String resultStr;

			if (totalMs <= 0) {
				resultStr = fragment.getReaderActivity().getString(2131689963);
			} else if (totalSec <= 10) {
				final String formatText = fragment.getReaderActivity().getString(R.string.sr_timeLeft_lessThan_sec);
				final Object[] formatArgs = {Integer.valueOf(10)};
				resultStr = String.format(formatText, Arrays.copyOf(formatArgs, 1));
			} else {
				StringBuilder result = new StringBuilder();

				// Under ten minutes, whole minutes (if any) are followed by seconds rounded down
				// to tens. For example, 90 s gives 1 minute and 30 seconds, while 65 s gives only
				// 1 minute because 5 rounds down to 0.
				if (totalMin < 10) {
					if (totalMin >= 1) {
						String formatText = fragment.getReaderActivity().getString(R.string.sr_timeLeft_min);
						Object[] formatArgs = {Integer.valueOf(totalMin)};
						final String formattedMin = String.format(formatText, Arrays.copyOf(formatArgs, 1));
						result.append(formattedMin);
					}
					int remainingDecSecs = (int) (Math.floor(totalSec % 60.0 / 10.0) * 10.0);
					if (remainingDecSecs > 0) {
						if (result.length() > 0) {
							result.append(' ');
						}
						String formatText = fragment.getReaderActivity().getString(R.string.sr_timeLeft_sec);
						Object[] formatArgs = {Integer.valueOf(remainingDecSecs)};
						final String formattedSec = String.format(formatText, Arrays.copyOf(formatArgs, 1));
						result.append(formattedSec);
					}
				} else if (totalMin < 60) {
					String formatText = fragment.getReaderActivity().getString(R.string.sr_timeLeft_min);
					Object[] formatArgs = {Integer.valueOf(totalMin)};
					final String formattedMin = String.format(formatText, Arrays.copyOf(formatArgs, 1));
					result.append(formattedMin);
				} else {
					String formatText = fragment.getReaderActivity().getString(R.string.sr_timeLeft_hour);
					Object[] formatArgs = {Integer.valueOf(totalMin / 60)};
					String formattedHour = String.format(formatText, Arrays.copyOf(formatArgs, 1));
					result.append(formattedHour);
					int remainingDecMins = (int) (Math.floor(totalMin % 60.0 / 10.0) * 10.0);
					if (remainingDecMins > 0) {
						if (result.length() > 0) {
							result.append(' ');
						}
						String minFormatText = fragment.getReaderActivity().getString(R.string.sr_timeLeft_min);
						Object[] minFormatArgs = {Integer.valueOf(remainingDecMins)};
						final String formattedMin = String.format(minFormatText, Arrays.copyOf(minFormatArgs, 1));
						result.append(formattedMin);
					}
				}

				final String wholeText = fragment.getReaderActivity().getString(R.string.sr_timeLeft_left);
				final Object[] formatArgs = new Object[1];
				// The joined parts are trimmed and then wrapped in the "left" format string.
				formatArgs[0] = StringBuilders.trim(result.toString()).toString();
				resultStr = String.format(wholeText, Arrays.copyOf(formatArgs, 1));
			}

			timeLeftView1.setText(resultStr);
		} else {
			final TextView timeLeftView = fragment.getReadingControlsBinding().timeLeftView;
			CommonUtils.setGone(timeLeftView);
		}
	}

	/**
	 * The scroll bar is hidden while playing. When stopped it shows and moves to the model's
	 * progress percent.
	 */
	public static final void updateScrollBar(SpeedReaderFragment fragment) {
		if (fragment.getModel().isPlaying()) {
			final ScrollBarView scrollBarView = fragment.getBinding().scrollBarView;
			CommonUtils.setGone(scrollBarView);
		} else {
			final ScrollBarView scrollBarView = fragment.getBinding().scrollBarView;
			CommonUtils.showView(scrollBarView);
			fragment.getBinding().scrollBarView.setPosition(fragment.getModel().getProgress().getPercent());
		}
	}

	public final BaseWordAreaBinding getSettingsBinding() {
		return getBinding().settingsBinding;
	}

	public final WordAreaView getSettingsWordAreaView() {
		return getSettingsBinding().wordAreaView;
	}

	/**
	 * Maps the stored 0..1 scale through s × (2 − s), a curve that keeps 0 and 1 and lifts the
	 * middle. The default 0.5322 gives about 0.781, and 0.5 gives 0.75.
	 */
	public final float getTextScale() {
		float textScale = AppRegistry.getImageConfig().getFloat("SR_textScale", 0.5322F);
		return (textScale - 2.0F) * -textScale;
	}

	public final TextSizeControlsBinding getTextSizeControlsBinding() {
		return getBottomPanelBinding().textSizeControlsBinding;
	}

	public final SRContentControllerView getUpperContentController() {
		return getBinding().upperContentControllerView;
	}

	public final WordAreaView getWordAreaView() {
		return getBinding().wordAreaView;
	}

	public final WpmControlsBinding getWpmControlsBinding() {
		return getBottomPanelBinding().wpmControlsBinding;
	}

	/**
	 * Returns the first link span overlapping the cursor token's text range, or null when there is
	 * no token or no link there.
	 */
	public final LinkSpan findLinkSpan(SectionCursor cursor) {
		Section section = cursor.section;
		Token token = cursor.token;
		if (token != null) {
			Object[] spans = section.text.getSpans(token.start, token.getEnd(), LinkSpan.class);
			return (LinkSpan) AppUtilsKt.firstOrNull(spans);
		}
		return null;
	}

	@Override
	public ReaderEntry getCurrentProgress() {
		return getModel().getProgress();
	}

	/**
	 * The sample word data feeds the settings pane's preview area, so style changes can be seen
	 * there without the book text.
	 */
	@Override
	public void initializeReader() {
		final WordViewData sampleData = new WordViewData(null, kotlin.collections.CollectionsKt.listOf("Reedy"), 0, "",
			"is a speed reading application. It helps you to read faster. A lot faster. Just relax and enjoy your books.",
			1);

		BindingViewModel model = getModel();
		DataProvider dataProvider = getDataProvider();
		// The start position comes from the fragment arguments, falling back to
		// ReaderEntry.INITIAL when none was passed.
		ReaderEntry progress = BookTextUtils.readProgress(LocaleUtils.getArgs(this));
		if (progress == null) {
			progress = ReaderEntry.INITIAL;
		}
		// The sequencer is created only when the model reports that it needs init, so an existing
		// sequencer keeps its cursor across view recreation.
		if (model.needsInit()) {
			model.dataProvider = dataProvider;
			model.sequencer = new ReadAloudController(dataProvider, progress);
		}

		getBinding().setModel(getModel());

		final ReaderPreferences2 preferences = AppRegistry.getImageConfig();
		final String themeCode = preferences.getTheme();

		// Background, content and text colors for the current theme, applied to the root, the
		// panels, the scroll bar and the previews.
		final int bgColor = preferences.getBackgroundColor(themeCode);
		final int contentBgColor = preferences.getContextColor(themeCode);
		final int textColor = preferences.getTextColor(themeCode);

		final View root = getBinding().getRoot();
		CommonUtils.setBackgroundColorAndAlpha(root, Integer.valueOf(bgColor), null, 2);

		final ViewDataBinding bottomPanelBinding = getBinding().bottomPanelBinding;
		final View root1 = bottomPanelBinding.getRoot();
		CommonUtils.setBackgroundColorAndAlpha(root1, Integer.valueOf(bgColor),
			Float.valueOf(LocaleUtils.getFloat(getReaderActivity(), 2131099794)));

		getBinding().scrollBarView.applyStyle(contentBgColor, LocaleUtils.getFloat(getReaderActivity(), 2131099795));

		getUpperContentController().setTextColor(textColor);
		getLowerContentController().setTextColor(textColor);

		final View richItemProgressView = getBinding().richItemProgressView;
		CommonUtils.setBackgroundColorAndAlpha(richItemProgressView, Integer.valueOf(contentBgColor),
			Float.valueOf(LocaleUtils.getFloat(getReaderActivity(), 2131099816)));
		getBinding().richItemInfoTextView.setTextColor(textColor);

		getWordAreaView().applyTheme();
		getSettingsWordAreaView().applyTheme();

		// The shared image size calculator learns the preview width. It holds this fragment only
		// through weak references, so the fragment can still be collected after its view goes
		// away.
		final ImageSizeCalculator imageSizeCalculator = ImageSizeCalculatorHolder.getImageSizeCalculator();
		imageSizeCalculator.width = getUpperContentController().getContentView().getWidth();
		imageSizeCalculator.listenerRef = new WeakReference<>(this);
		imageSizeCalculator.selectionManagerRef = new WeakReference<>(this);
		// Both previews are bound to the same data provider in the theme text color. Only the flag
		// passed second differs between them.
		getUpperContentController().bindData(getDataProvider(), true,
			AppRegistry.getImageConfig().getTextColor(AppRegistry.getImageConfig().getTheme()), 14.0F);
		getLowerContentController().bindData(getDataProvider(), false,
			AppRegistry.getImageConfig().getTextColor(AppRegistry.getImageConfig().getTheme()), 14.0F);
		// Drags on the scroll bar come back through onPositionChanged.
		getBinding().scrollBarView.attach(this, getBinding().contentAreaView);
		getBinding().externalButton.setOnClickListener(this);
		// All touches on the content area go through onTouch, which feeds the gesture detectors.
		getBinding().contentAreaView.setOnTouchListener(this);
		// A change in the bookmark list redraws the word area, so the bookmark marker appears or
		// disappears at once.
		CommonUtils.observeData(this, getDataProvider().pages, new ClipboardCallback() {
			@Override
			public void onChanged(Object value) {
				updateWordArea(SpeedReaderFragment.this);
			}
		});
		// Kind 1 runs updateSettingsVisibility on each settingsVisible change.
		CommonUtils.observeData(this, getModel().settingsVisible, new ReaderFlagObserver(1, this));
		// Each menu event builds a fresh popup. The ids passed to addCheckItem and addButton are
		// the option codes handled by onItemSelected.
		CommonUtils.observeData(this, getModel().menuEvents, new ClipboardCallback() {
			@Override
			public void onChanged(Object value) {
				SpeedReaderFragment fragment = SpeedReaderFragment.this;
				final ImageButton anchorButton = readingControlsBindingOf(fragment).menuButton;
				final QuickActionPopup menu = new QuickActionPopup(fragment.getReaderActivity(), fragment, true);
				final DataProvider provider = fragment.getDataProvider();
				final CharSequence selectedText = provider.getDocumentPath();
				// The flag is true when the provider's document path is non-empty.
				final boolean hasSelection = !(selectedText == null || selectedText.length() == 0);
				// The two entries added when there is a document (codes 3 and 5) open bookmarks
				// and the table of contents in onItemSelected.
				if (provider.hasDocument()) {
					menu.addCheckItem(3, 2131689532, false, false);
				}
				if (provider.hasDocument()) {
					menu.addCheckItem(5, 2131689840, false, false);
				}
				menu.addCheckItem(4, 2131689981, false, false);
				menu.addCheckItem(203, 2131689848, false, false);
				menu.addCheckItem(104, 2131689942, false, false);
				// Check items whose state shows the current status bar, orientation-lock and
				// time-left settings.
				menu.addCheckItem(102, 2131689849, true, AppRegistry.getImageConfig().isStatusBar());
				final Object orientationLocked = CommonUtils.requireValue(fragment.getReaderActivity().getModel().orientationLiveData);
				menu.addCheckItem(103, 2131689843, true, ((Boolean) orientationLocked).booleanValue());
				menu.addCheckItem(105, 2131689943, true, AppRegistry.getImageConfig().isTimeLeft());
				menu.addCheckItem(2, 2131689847, false, false);
				// Code 152 is added when the document path is set, or failing that when the
				// provider has a non-empty title. Code 151 needs the path.
				if (!hasSelection) {
					CharSequence currentText = provider.getTitle();
					if (!(currentText == null || currentText.length() == 0)) {
						menu.addCheckItem(152, hasSelection ? 2131689842 : 2131689841, false, false);
					}
				} else {
					menu.addCheckItem(152, hasSelection ? 2131689842 : 2131689841, false, false);
				}
				if (hasSelection) {
					menu.addCheckItem(151, 2131689845, false, false);
				}
				menu.addButton(202, Objects.requireNonNull(LocaleUtils.getResIdFromAttr(fragment, R.attr.icToPrimaryMode)).intValue(), 2131689984);
				menu.addButton(201, Objects.requireNonNull(LocaleUtils.getResIdFromAttr(fragment, R.attr.icThemeButton)).intValue(), 2131689861);
				menu.addButton(101, 2131165413, 2131689850);
				if (provider.hasDocument()) {
					menu.addButton(51, 2131165377, 2131689839);
				}
				menu.addButton(1, 2131165402, 2131689844);
				menu.show(anchorButton);
			}
		});

		// Main redraw path: every publishState that changes uiState refreshes the scroll bar, the
		// time left and the word area, in that order.
		CommonUtils.observeData(this, getSequencer().uiState, new ClipboardCallback() {
			@Override
			public void onChanged(Object value) {
				updateScrollBar(SpeedReaderFragment.this);
				updateTimeLeft(SpeedReaderFragment.this);
				updateWordArea(SpeedReaderFragment.this);
			}
		});
		// Running-state changes (kind 2) redraw everything that depends on playing and save
		// progress on stop. Kinds 3 and 4 animate the WPM and text size panels.
		CommonUtils.observeData(this, getSequencer().runningState, new SpeedReaderObserver(2, this));
		CommonUtils.observeData(this, getModel().wpmPanelVisible, new SpeedReaderObserver(3, this));
		CommonUtils.observeData(this, getModel().textSizePanelVisible, new SpeedReaderObserver(4, this));

		// Slider moves arrive in onProgressChanged, which writes SR_textScale. The textScalePref
		// observer then resyncs the slider and redraws.
		this.getTextSizeControlsBinding().slider.setTouchDelegateView(this.getBinding().getRoot());
		this.getTextSizeControlsBinding().slider.setListener(this);
		this.getTextSizeControlsBinding().closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				modelOf(SpeedReaderFragment.this).textSizePanelVisible.setValue(Boolean.valueOf(false));
			}
		});
		this.getTextSizeControlsBinding().resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				BindingViewModel model = modelOf(SpeedReaderFragment.this);
				// Restores the default text scale and vertical position that the getFloat calls
				// elsewhere also fall back to, then closes the panel. The preference observers
				// redraw the word area.
				AppRegistry.getImageConfig().putFloat("SR_textScale", 0.5322F);
				AppRegistry.getImageConfig().putFloat("SR_vPosition", 0.3F);
				model.textSizePanelVisible.setValue(Boolean.valueOf(false));
			}
		});

		// A speed change updates the WPM label and recomputes the time left, which depends on the
		// speed.
		CommonUtils.observeData(this, AppRegistry.getImageConfig().speedPref, new ClipboardCallback() {
			@Override
			public void onChanged(Object value) {
				Integer wpm = (Integer) value;
				TextView wpmView = readingControlsBindingOf(SpeedReaderFragment.this).wpmValueView;
				wpmView.setText(String.valueOf(wpm.intValue()));

				updateTimeLeft(SpeedReaderFragment.this);
			}
		});
		// Alignment moves the focus point, so both word areas get a new dash position and are
		// rebound at the new focus X.
		CommonUtils.observeData(this, AppRegistry.getImageConfig().wordAlignmentPref, new ClipboardCallback() {
			@Override
			public void onChanged(Object value) {
				wordAreaViewOf(SpeedReaderFragment.this).setFocusDashPosition(getFocusX());
				getSettingsWordAreaView().setFocusDashPosition(getFocusX());
				WordAreaView wordView = getWordAreaView();
				Object currentData = CommonUtils.requireValue(getSequencer().uiState);
				wordView.bind((WordViewData) currentData, getFocusX());
				getSettingsWordAreaView().bind(sampleData, getFocusX());
			}
		});
		CommonUtils.observeData(this, AppRegistry.getImageConfig().letterAlignmentPref, new ClipboardCallback() {
			@Override
			public void onChanged(Object value) {
				Boolean letterAlignment = (Boolean) value;
				WordAreaView previewView = wordAreaViewOf(SpeedReaderFragment.this);
				WordAreaView wordView = getWordAreaView();
				Object currentData = CommonUtils.requireValue(getSequencer().uiState);
				wordView.bind((WordViewData) currentData, getFocusX());
				getSettingsWordAreaView().bind(sampleData, getFocusX());
			}
		});
		// Kinds 0 and 1 of WordAreaObserver both rebind the main word area and the settings
		// sample.
		CommonUtils.observeData(this, AppRegistry.getImageConfig().focusLetterPref, new WordAreaObserver(0, this, sampleData));
		// Kinds 0 and 1 toggle the progress bar and the focus lines on both word areas.
		CommonUtils.observeData(this, AppRegistry.getImageConfig().progressBarPref, new SpeedReaderObserver(0, this));
		CommonUtils.observeData(this, AppRegistry.getImageConfig().focusLinesPref, new SpeedReaderObserver(1, this));
		// Kind 0 recomputes the time-left label when its preference changes.
		CommonUtils.observeData(this, AppRegistry.getImageConfig().timeLeftPref, new ReaderFlagObserver(0, this));
		// The slider is resynced with the stored scale before relaying out the token.
		CommonUtils.observeData(this, AppRegistry.getImageConfig().textScalePref, new ClipboardCallback() {
			@Override
			public void onChanged(Object value) {
				Float textScale = (Float) value;
				final Slider slider = textSizeControlsBindingOf(SpeedReaderFragment.this).slider;
				slider.setProgress(textScale);
				updateWordArea(SpeedReaderFragment.this);
			}
		});
		// The vertical position is read by placeView, so a change only needs a redraw.
		CommonUtils.observeData(this, AppRegistry.getImageConfig().vPositionPref, new ClipboardCallback() {
			@Override
			public void onChanged(Object value) {
				updateWordArea(SpeedReaderFragment.this);
			}
		});
		CommonUtils.observeData(this, AppRegistry.getImageConfig().sequelPref, new WordAreaObserver(1, this, sampleData));

		// Deferred so the root has its size before updateWordArea and the settings sample read it
		// (getFocusX); the fragment may be detached by then, hence isAdded.
		AsyncKt.uiThreadRaw(true, new Function0<Unit>() {
			@Override
			public Unit invoke() {
				// The root stays invisible until here, where it is shown together with the first
				// placement.
				if (isAdded()) {
					final View root = bindingOf(SpeedReaderFragment.this).getRoot();
					CommonUtils.showView(root);
					updateWordArea(SpeedReaderFragment.this);
					getSettingsWordAreaView().bind(sampleData, getFocusX());
				}
				return Unit.INSTANCE;
			}
		});
	}

	/**
	 * The link button opens an external link in the browser when the word has one. Otherwise it
	 * hands the word's link span to the previews.
	 */
	@Override
	public void onClick(View v) {
		if (v.equals(getBinding().externalButton)) {
			SectionCursor cursor = CommonUtils.requireValue(getSequencer().uiState).cursor;
			if (cursor != null) {
				Token token = cursor.token;
				TextToken wordToken = token instanceof TextToken ? (TextToken) token : null;
				if (wordToken != null) {
					ParsedUrl url = wordToken.getExternalLink();
					if (url != null) {
						CommonUtils.openUriInBrowser(getReaderActivity(), UriUtils.toUri(url));
					} else {
						LinkSpan span = findLinkSpan(cursor);
						if (span != null) {
							onSpanChanged(span);
						}
					}
				}
			}
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Kept invisible until the deferred first layout in initializeReader shows it.
		CommonUtils.setInvisible(getBinding().getRoot());
		return getBinding().getRoot();
	}

	/**
	 * Returning true means onTouch ends on ACTION_DOWN, and the detector keeps following the
	 * gesture. A running reader is paused here, and the flag tells onSingleTapUp not to restart
	 * it.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		downTime = System.currentTimeMillis();
		downY = e.getY();
		lastY = downY;
		if (getModel().isPlaying()) {
			wasPlayingOnDown = true;
			getSequencer().pause();
		} else {
			wasPlayingOnDown = false;
		}
		return true;
	}

	@Override
	public void onPause() {
		// Progress is saved only once the reader was initialized, so an early pause does not write
		// an unset position.
		if (initialized) {
			saveProgress();
		}
		super.onPause();
	}

	/**
	 * The span change is damped by 1.5 and scaled by maxScaleStep. For example, 120 px / 1.5 = 80,
	 * and 80 / 1600 = 0.05 added to the stored scale, clamped to 0..1. It is written only when the
	 * value changed, and the preference observer then redraws.
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		final float scaleDiff = (detector.getCurrentSpan() - detector.getPreviousSpan()) / 1.5F;
		final float textScale = AppRegistry.getImageConfig().getFloat("SR_textScale", 0.5322F);
		final float newTextScale = CommonUtils.clamp(scaleDiff / maxScaleStep + textScale, 0.0F, 1.0F);
		if (newTextScale == textScale) {
			return true;
		}
		AppRegistry.getImageConfig().putFloat("SR_textScale", newTextScale);
		return true;
	}

	/**
	 * Raw screen coordinates are matched against the on-screen rects of the rich item views and
	 * the previews' lines.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		final int tapX = (int) e.getRawX();
		final int tapY = (int) e.getRawY();

		final ImageView richItemIconView = getBinding().richItemIconView;
		final TextView richItemTextView = getBinding().richItemInfoTextView;
		// A tap on a visible rich item icon or text pauses the reader and follows the link found
		// at the token's start. The tap is consumed even when there is no link.
		if (CommonUtils.isViewVisible(richItemIconView) && CommonUtils.getViewRect(richItemIconView).contains(tapX, tapY)
			|| CommonUtils.isViewVisible(richItemTextView) && CommonUtils.getViewRect(richItemTextView).contains(tapX, tapY)) {
			getSequencer().pause();
			SectionCursor cursor = getSequencer().cursor;
			Token token = cursor.token;
			if (token != null) {
				final int clickPosition = token.start;
				final Object[] spans = cursor.section.text
					.getSpans(clickPosition, clickPosition, LinkSpan.class);
				LinkSpan span = (LinkSpan) AppUtilsKt.firstOrNull(spans);
				if (span != null) {
					onSpanChanged(span);
				}
			}
			return true;
		}

		// When stopped, a tap on a link in the upper preview, or failing that the lower one,
		// follows the link.
		if (!getModel().isPlaying()) {
			TextLineInfo linePlace = getUpperContentController().findPlaceAt(tapX, tapY);
			if (linePlace == null) {
				linePlace = getLowerContentController().findPlaceAt(tapX, tapY);
			}
			if (linePlace != null) {
				final Spanned spanned = linePlace.getSection().text;
				final int offset = linePlace.offset;
				final Object[] spans = spanned.getSpans(offset, offset, LinkSpan.class);
				LinkSpan span = (LinkSpan) AppUtilsKt.firstOrNull(spans);
				if (span != null) {
					onSpanChanged(span);
					return true;
				}
			}
		}

		// Any other tap starts playback when the reader was stopped at touch-down. When it was
		// playing, onDown already paused it and false is returned.
		if (!wasPlayingOnDown) {
			ReadAloudController.start(getSequencer(), false, 1);
			return true;
		}

		return false;
	}

	/**
	 * Dispatch order: the view's touch delegate first, then the scale detector, then the gesture
	 * detector. Only the events none of them consumes reach the move handling below.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		TouchDelegate touchDelegate = v.getTouchDelegate();
		if (touchDelegate != null && touchDelegate.onTouchEvent(event)) {
			return true;
		}

		// An IllegalArgumentException from the scale detector is dropped, so the event still
		// reaches the other handlers.
		try {
			((ScaleGestureDetector) scaleDetector.getValue()).onTouchEvent(event);
		} catch (IllegalArgumentException ignored) {}

		if (((ScaleGestureDetector) scaleDetector.getValue()).isInProgress() || gestureDetector.onTouchEvent(event)) {
			return true;
		}

		switch (event.getActionMasked()) {
			// A second finger marks a multi-touch gesture, and single-finger moves are skipped
			// until ACTION_UP.
			case MotionEvent.ACTION_POINTER_DOWN: {
				isScrolling = true;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				final float y = event.getY();
				final float lastY = this.lastY;
				final float diffY = y - lastY;
				if (!isScrolling && y != lastY) {
					this.lastY = y;

					// With the text size panel open, a drag moves the vertical position. For
					// example, a 50 px drag down in a 1000 px view adds 0.05, clamped to 0..1.
					if (CommonUtils.getBooleanValue(getModel().textSizePanelVisible)) {
						final int viewHeight = getMainView().getHeight();
						AppRegistry.getImageConfig().putFloat("SR_vPosition",
							CommonUtils.clamp(diffY / viewHeight + AppRegistry.getImageConfig().getFloat("SR_vPosition", 0.3F), 0.0F, 1.0F));
					} else if (event.getHistorySize() > 0) {
						// Otherwise a drag steps the cursor. devY is positive when the finger
						// moved up since the previous historical sample.
						final float devY = event.getHistoricalY(0) - y;
						if (devY != 0.0F && (System.currentTimeMillis() - downTime > 300 || Math.abs(downY - y) > 15)) {
							final Context context = AppContext.getContext();
							// The movement in dp (at least 1) goes through d / (d / 10 + 2). This
							// grows the step with speed but keeps it below 10 tokens: 1 dp gives
							// 0.48 (1 step), 10 dp gives 3.33 (4 steps), 40 dp gives 6.67 (7
							// steps). Downward drags round toward negative, so they step backward.
							final double maxDev = Math.max(Math.abs(Math.round(devY / CommonUtils.getDensity(context))), 1);
							final double ratio = maxDev / (maxDev / 10.0 + 2.0);
							final double sectionDiff = devY < 0 ? Math.floor(-ratio) : Math.ceil(ratio);
							final ReadAloudController sequencer = getSequencer();
							sequencer.pause();
							// moveByCount must return a cursor, and the new cursor is published so
							// the uiState observer redraws.
							final SectionCursor newCursor = sequencer.provider.moveByCount(sequencer.cursor, (int) sectionDiff, true);
							Objects.requireNonNull(newCursor);
							sequencer.cursor = newCursor;
							sequencer.publishState();
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				isScrolling = false;
				break;
			}
		}

		return true;
	}

	public final BottomPanelBinding getBottomPanelBinding() {
		return getBinding().bottomPanelBinding;
	}

	/**
	 * The focus point lies at the focus ratio of the root's width. For example, width 1080 and
	 * ratio 0.35 give 378.
	 */
	public final int getFocusX() {
		final View root = Objects.requireNonNull(this.getView());
		final float available = root.getWidth();
		return Math.round(getFocusRatio() * available);
	}

	/**
	 * Piecewise mapping of the word alignment preference: 0..0.35 maps to 0.2..0.35 and 0.35..1
	 * maps to 0.35..0.7. So alignment 0 puts the focus at 20% of the width, and alignment 1 puts
	 * it at 70%.
	 */
	public final float getFocusRatio() {
		final float focusPosition = AppRegistry.getImageConfig().getWordAlignment();
		return focusPosition < 0.35F
			? focusPosition / 0.35F * 0.15F + 0.2F
			: (focusPosition - 0.35F) / 0.65F * 0.35F + 0.35F;
	}

	public final SRContentControllerView getLowerContentController() {
		return getBinding().lowerContentControllerView;
	}

	public final RelativeLayout getMainView() {
		return getBinding().mainView;
	}

	public final ReadingControlsBinding getReadingControlsBinding() {
		return getBottomPanelBinding().readingControlsBinding;
	}

	public final ReadAloudController getSequencer() {
		return getModel().sequencer;
	}

	/**
	 * The codes match the ones added in the menuEvents observer. Toggles work through model flags
	 * or preferences, whose observers then update the screen.
	 */
	@Override
	public void onItemSelected(int option) {
		switch (option) {
			case 1: {
				getModel().settingsVisible.setValue(Boolean.valueOf(true));
				break;
			}
			case 2: {
				getReaderActivity().finishWithReload(true);
				break;
			}
			case 3: {
				getReaderActivity().openBookmarksIntent();
				break;
			}
			case 4: {
				getReaderActivity().openSearch();
				break;
			}
			case 5: {
				getReaderActivity().showTocDialog();
				break;
			}
			case 51: {
				BindingViewModel model = getModel();
				AsyncKt.runTaskWithDefaults(false, false, new ToastAction(model), 3);
				break;
			}
			case 101: {
				getReaderActivity().showBookInfoDialog();
				break;
			}
			case 102: {
				getReaderActivity().getModel().toggleStatusBar();
				break;
			}
			case 103: {
				getReaderActivity().getModel().setScreenOrientation(CommonUtils.getOrientation(getReaderActivity()));
				break;
			}
			// Flips the text size panel flag. Kind 4 of SpeedReaderObserver animates the panel
			// open or closed.
			case 104: {
				StateLiveData<Boolean> isVisible = getModel().textSizePanelVisible;
				isVisible.setValue(Boolean.valueOf(!CommonUtils.getBooleanValue(isVisible)));
				break;
			}
			// Flipping the preference triggers the timeLeftPref observer, which shows or hides the
			// label.
			case 105: {
				AppRegistry.getImageConfig().putBoolean("SR_timeLeft", !AppRegistry.getImageConfig().isTimeLeft());
				break;
			}
			case 151: {
				getReaderActivity().setWebUrlAsTitle(true);
				break;
			}
			case 152: {
				getReaderActivity().toggleWebMode();
				break;
			}
			case 201: {
				ReadingModeViewModel model = getReaderActivity().getModel();
				model.setReadingMode(ReaderDefaults.getThemeScreen());
				break;
			}
			case 202: {
				ReadingModeViewModel model = getReaderActivity().getModel();
				model.setReadingMode(ReaderDefaults.getSettingsScreen());
				break;
			}
			case 203: {
				getReaderActivity().getModel().setReadingMode("(selection)");
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Jumps to a text offset (a bookmark, a search hit or a table of contents entry).
	 */
	@Override
	public void moveToPosition(int pos) {
		// Every jump here follows the same order: pause, replace the sequencer cursor, then
		// publishState so the state observers redraw at the new position.
		final ReadAloudController sr = this.getSequencer();
		sr.pause();
		sr.cursor = sr.provider.getCursorAtPosition(pos);
		sr.publishState();
	}

	/**
	 * The percent is turned into a fraction, so 50 selects the cursor at 0.5 of the text.
	 */
	public void onSectionSelected(int percent) {
		final ReadAloudController sr = this.getSequencer();
		sr.pause();
		sr.cursor = sr.provider.getCursorAtFraction(percent / 100.0);
		sr.publishState();
	}

	/**
	 * Volume keys follow the SR_volumeButtonsMode preference. In off mode, or while settings or
	 * the text size panel is open, they are not handled and fall to the base class.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		final int keyCode = event.getKeyCode();
		final int action = event.getAction();
		switch (keyCode) {
			default: {
				break;
			}
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN: {
				final BindingViewModel model = getModel();
				final boolean forward = keyCode == KeyEvent.KEYCODE_VOLUME_UP;
				final boolean pressed = action == KeyEvent.ACTION_DOWN;
				final PrefsStore options = AppRegistry.getImageConfig();
				final String mode = options.getString("SR_volumeButtonsMode", ReaderDefaults.getVolumeModeNavigation());
				boolean handled;
				if (Objects.equals(mode, (String) ReaderDefaults.volumeModeOff.getValue())
					|| CommonUtils.getBooleanValue(model.settingsVisible)
					|| CommonUtils.getBooleanValue(model.textSizePanelVisible)) {
					handled = false;
				} else {
					if (Objects.equals(mode, ReaderDefaults.getVolumeModeNavigation())) {
						// Navigation mode, on press: a playing reader is paused, and the press is
						// marked consumed so its release does not restart reading. When stopped,
						// the repeat counter gates the steps: volume up moves to the provider's
						// next match and volume down resets the sequencer.
						if (pressed) {
							if (model.isPlaying()) {
								model.volumeKeyConsumed = true;
								model.sequencer.pause();
							} else if (model.navigationRepeat.tick()) {
								if (forward) {
									final ReadAloudController sequencer = model.sequencer;
									sequencer.pause();
									final SectionCursor next = sequencer.provider.findNextMatch(sequencer.cursor);
									if (next != null) {
										sequencer.cursor = next;
										sequencer.publishState();
									}
								} else {
									model.sequencer.reset();
								}
							}
						} else {
							// On release, playback starts only if the press neither repeated nor
							// was consumed. The counter and flag are then cleared for the next
							// press.
							if (model.navigationRepeat.repeatCount <= 0 && !model.volumeKeyConsumed) {
								ReadAloudController.start(model.sequencer, false, 1);
							}
							model.volumeKeyConsumed = false;
							KeyRepeatCounter counter = model.navigationRepeat;
							counter.startTime = 0;
							counter.repeatCount = 0;
							counter.lastTime = 0;
						}
					} else if (Objects.equals(mode, (String) ReaderDefaults.volumeModeWpm.getValue())) {
						// WPM mode: each accepted press step changes the speed by 25, clamped to
						// 50..max. For example, 300 goes up to 325, and 60 goes down to 35, which
						// clamps to 50. A toast shows the new value.
						if (pressed) {
							if (model.wpmRepeat.tick()) {
								int wpm = AppRegistry.getImageConfig().getSpeed();
								int newWpm;
								if (forward) {
									newWpm = CommonUtils.clampInt(wpm + 25, 50, ReaderDefaults.getMaxWpm());
								} else {
									wpm -= 25;
									newWpm = CommonUtils.clampInt(wpm, 50, ReaderDefaults.getMaxWpm());
								}
								AppRegistry.getImageConfig().putInt("SR_wpm", newWpm);
								AppUtilsKt.showToastWithDefaults(AppContext.getContext(), newWpm + " wpm", 0, 2);
							}
						} else {
							KeyRepeatCounter counter = model.wpmRepeat;
							counter.startTime = 0;
							counter.repeatCount = 0;
							counter.lastTime = 0;
						}
					}
					// Any mode other than off is reported as handled, including modes matching
					// neither branch.
					handled = true;
				}
				if (handled) {
					return true;
				}
				break;
			}
			// Back on release closes one thing at a time in priority order: stop playback, then
			// settings, then the WPM panel, then the text size panel.
			case KeyEvent.KEYCODE_BACK: {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					final BindingViewModel model = this.getModel();
					boolean consumed = false;

					if (model.isPlaying()) {
						model.sequencer.pause();
						consumed = true;
					} else if (CommonUtils.getBooleanValue(model.settingsVisible)) {
						model.settingsVisible.setValue(Boolean.FALSE);
						consumed = true;
					} else if (CommonUtils.getBooleanValue(model.wpmPanelVisible)) {
						model.wpmPanelVisible.setValue(Boolean.FALSE);
						consumed = true;
					} else if (CommonUtils.getBooleanValue(model.textSizePanelVisible)) {
						model.textSizePanelVisible.setValue(Boolean.FALSE);
						consumed = true;
					}

					if (consumed) {
						return true;
					}
				}
				break;
			}
		}
		// Unhandled keys are passed to the base class.
		super.handleKeyEvent(event);
		return false;
	}

	/**
	 * pos is the scroll bar's 0..1 fraction, used directly as the target fraction.
	 */
	@Override
	public void onPositionChanged(double pos) {
		final ReadAloudController sr = this.getSequencer();
		sr.pause();
		sr.cursor = sr.provider.getCursorAtFraction(pos);
		sr.publishState();
	}

	/**
	 * Only stores the value. The textScalePref observer resyncs the slider and redraws.
	 */
	@Override
	public void onProgressChanged(Slider slider, float progress, boolean fromUser) {
		AppRegistry.getImageConfig().putFloat("SR_textScale", progress);
	}

	/**
	 * Link taps are forwarded to both previews.
	 */
	@Override
	public void onSpanChanged(Object what) {
		getUpperContentController().onSpanChanged(what);
		getLowerContentController().onSpanChanged(what);
	}

	@Override
	public List<Selection> getSelectionsAt(Spanned spanned, int top, int bottom) {
		// The upper preview is asked first. An empty result counts as none, and the lower preview
		// is asked instead.
		List<Selection> selections = getUpperContentController().getSelectionManager().getSelectionsAt(spanned, top, bottom);
		if (selections == null || selections.isEmpty()) {
			selections = null;
		}
		return selections == null ? getLowerContentController().getSelectionManager().getSelectionsAt(spanned, top, bottom) : selections;
	}

	// Bit 2 of the mask selects the default height of -1
	public static void updateContentController(SpeedReaderFragment fragment, SRContentControllerView controller,
		int destHeight, int mask) {
		// Mask bit 2 makes the call use -1, which means rebind at the current height. The deferred
		// task in updateContentController uses this form.
		fragment.updateContentController(controller, (mask & 2) != 0 ? -1 : destHeight);
	}

	/**
	 * Resizes the content preview to the given height, or with a negative height rebinds it to the current cursor.
	 */
	public final void updateContentController(final SRContentControllerView controller, final int destHeight) {
		final ViewGroup.LayoutParams params = controller.getLayoutParams();
		// The preview is used only when stopped and with a non-zero height. A negative height
		// (rebind) also needs an existing non-zero height. Every other case ends with the preview
		// invisible.
		if (!getModel().isPlaying() && destHeight != 0 && (destHeight >= 0 || params.height != 0)) {
			CommonUtils.showView(controller);
			// A height change is applied first and the content is rebound on a later UI pass. That
			// way the rebind scrolls within the new size.
			if (destHeight >= 0 && params.height != destHeight) {
				params.height = destHeight;
				controller.requestLayout();
				final Function0<Unit> task = new Function0<Unit>() {
					@Override
					public Unit invoke() {
						updateContentController(SpeedReaderFragment.this, controller, 0, 2);
						return Unit.INSTANCE;
					}
				};
				AsyncKt.uiThreadRaw(true, task);
				return;
			}

			final SectionCursor cursor = CommonUtils.requireValue(getSequencer().uiState).cursor;
			if (cursor != null) {
				final float textScale = getTextScale();
				// In debug builds, running off the main thread fails fast.
				if (AppContext.debug && !AsyncKt.isUiThread()) {
					throw new RuntimeException("Should be run on the main thread only");
				}
				controller.getTaskRunner().requestId++;
				final Section section = cursor.section;
				final Token token = cursor.token;
				final int sectionIndex = cursor.sectionId;
				controller.cursor = cursor;
				// Preview text is scaled from the same text scale as the word, with 15 as the
				// first bound.
				final float textSize = BookTextUtils.INSTANCE.scaleInterpolated(textScale, 15.0F, SRContentControllerView.textSizeLimit);
				controller.getSelectionManager().removeSelectionsOfType(SelectionType.INVISIBLE);
				// Loaded sections are kept when the cursor's section is directly before the first
				// or after the last one. Otherwise they are cleared. For example, with 4..6
				// loaded, section 7 is appended, but section 9 starts fresh.
				if (!controller.getContentView().hasSection(sectionIndex)) {
					if (controller.getContentView().getChildCount() > 0) {
						Integer firstSectionId = Objects.requireNonNull(controller.getContentView().getFirstSectionId());
						if (sectionIndex != firstSectionId.intValue() - 1) {
							Integer lastSectionId = Objects.requireNonNull(controller.getContentView().getLastSectionId());
							if (sectionIndex != lastSectionId.intValue() + 1) {
								controller.getContentView().clear();
							}
						}
					}
					controller.getContentView().setTextSize(textSize);
					controller.getContentView().addSection(section, sectionIndex);
				} else {
					controller.getContentView().setTextSize(textSize);
				}
				Selection selection;
				// The invisible selection covers the text on one side of the cursor token. In
				// reversed mode it runs from the token start to the end through the last visible
				// section. Otherwise it runs from the first visible section up to the token end.
				// With no token, the offset used is 0.
				if (controller.isReversed()) {
					DataProvider provider = controller.getDataProvider();
					int lastSectionIndex = provider.getLastVisiblePosition();
					int start = token != null ? token.start : 0;
					int length = section.text.length();
					selection = new Selection(sectionIndex, lastSectionIndex, start, length, SelectionType.INVISIBLE, null, 32);
				} else {
					DataProvider provider = controller.getDataProvider();
					int firstSectionIndex = provider.getFirstVisiblePosition();
					int end = token != null ? token.getEnd() : 0;
					selection = new Selection(firstSectionIndex, sectionIndex, 0, end, SelectionType.INVISIBLE, null, 32);
				}
				// The new selection replaces the stored one and is added to the manager. Invisible
				// selections were removed above, so only this one of that type remains.
				controller.setBookmarks(selection);
				SelectionManager selectionManager = controller.getSelectionManager();
				selectionManager.addSelection(Objects.requireNonNull(controller.getBookmarks()));
				controller.scrollToCursor();
			} else {
				// A null cursor empties the preview.
				controller.getContentView().clear();
			}
			return;
		}
		CommonUtils.setInvisible(controller);
	}

	/**
	 * Places the view at the focus point; mask bit 1 and 2 force the horizontal and vertical placement.
	 */
	public static Rect placeView(SpeedReaderFragment fragment, View view, boolean alignX, boolean alignY, int mask) {
		if ((mask & 1) != 0) {
			alignX = true;
		}
		if ((mask & 2) != 0) {
			alignY = true;
		}
		CommonUtils.showView(view);
		// Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the layout-param size acts as an upper
		// limit.
		final BoxMetrics metrics = CommonUtils.measureView(view, view.getLayoutParams().width, Integer.MIN_VALUE,
			view.getLayoutParams().height, Integer.MIN_VALUE);
		final int viewWidth = metrics.width;
		final int viewHeight = metrics.height;
		// The view's own focus-ratio point is put on the focus X. For example, focus X 378, ratio
		// 0.35 and width 200 give 378 − 70 = 308, never below 0.
		final int imageX = Math.max(0, Math.round(fragment.getFocusX() - fragment.getFocusRatio() * viewWidth));
		final View root = Objects.requireNonNull(fragment.getView());
		final float screenHeight = root.getHeight();
		// The same rule applies vertically with SR_vPosition: 0 pins the top edge and 1 the
		// bottom. For example, 0.3 of 2000 = 600, minus 0.3 × 100 gives a top of 570.
		final int imageY = Math.max(0,
			Math.round(Math.round(AppRegistry.getImageConfig().getFloat("SR_vPosition", 0.3F) * screenHeight)
				- AppRegistry.getImageConfig().getFloat("SR_vPosition", 0.3F) * viewHeight));
		if (alignX) {
			CommonUtils.getMarginLayoutParams(view).leftMargin = imageX;
		}
		if (alignY) {
			CommonUtils.getMarginLayoutParams(view).topMargin = imageY;
		}
		view.requestLayout();
		// The box is returned even when a margin was not applied, so callers get the intended
		// position either way.
		return new Rect(imageX, imageY, viewWidth + imageX, viewHeight + imageY);
	}

	@Override
	public void onDragStart() {}

	@Override
	public void onDragStop() {}

	public void onPopupDismissed() {}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Fling and scroll return false, so move events fall through to onTouch's own drag handling.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, final float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {}

	/**
	 * Accepting the scale start lets onScale receive the pinch.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX, final float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}

	/**
	 * Every binding accessor in this class goes through this delegate lookup.
	 */
	public final ReaderSrBinding getBinding() {
		return (ReaderSrBinding) bindingDelegate.getValue(this, properties[1]);
	}

	public final BindingViewModel getModel() {
		return (BindingViewModel) viewModelDelegate.getValue(this, properties[0]);
	}

	public final AnimatedEffect getDelayedRunner() {
		return (AnimatedEffect) delayedRunner.getValue();
	}
}
