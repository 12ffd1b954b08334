/*
 * Draws one word of a reader display and places it so that a chosen anchor point sits at a given x
 * offset. bind takes the current word part and may append dimmed following text or a hyphen. It
 * then finds the anchor, either at a focus letter highlighted with a theme color or at a fraction
 * of the readable width, and sets the text view's left margin. The other methods show, hide, place
 * and color the focus lines, dashes and progress bar of the same inflated binding, with colors
 * read from AppRegistry's image config. Letter alignment reuses the shared character BreakIterator
 * in BookTextUtils and resets its text on each call.
 */
package briretro.reedy.feat.reader.sr.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.text.StringsKt;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

import unnamed.AppRegistry;
import unnamed.AppUtilsKt;
import kotlin.collections.CollectionsKt;
import unnamed.BookTextUtils;
import androidx.core.graphics.ColorUtils;
import unnamed.CommonUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import unnamed.LocaleUtils;
import unnamed.ReaderPreferences2;
import unnamed.ReaderSrWordAreaBinding;
import unnamed.WordViewData;
import unnamed.StringBuilders;

public final class WordAreaView extends FrameLayout {

	public static final float textSizeDp;
	public static final float minTextSize;
	public static final int focusLineStrokeWidth;
	public static final int noPadding;
	public static final int dashPadding;
	public static final int progressMargin;

	public final ReaderSrWordAreaBinding binding;
	/**
	 * These sizes are captured once in the constructor from the inflated layout; later changes to
	 * those views' sizes or padding are not reflected here.
	 */
	public final float wordTextSize;
	public final int upperFocusLineHeight;
	public final int upperFocusPaddingBottom;
	public final int lowerFocusPaddingTop;
	public final int upperFocusDashHeight;

	/**
	 * Kotlin default-argument bridge: when bit 2 of mask is set, the attribute set was omitted and
	 * null is passed instead.
	 */
	public WordAreaView(Context context, AttributeSet attributeSet, int mask, DefaultConstructorMarker marker) {
		this(context, (mask & 2) != 0 ? null : attributeSet);
	}

	/**
	 * leftOffset is the x at which the anchor must land. The word view's left margin becomes
	 * leftOffset minus the anchor's x inside the word, e.g. 200 − 35 = 165.
	 */
	public final void bind(WordViewData viewData, int leftOffset) {
		Intrinsics.checkNotNullParameter(viewData, "viewData");
		List wordParts = viewData.wordParts;
		int position = viewData.position;
		String str = (String) CollectionsKt.getOrNull(wordParts, position);
		// An out-of-range position, including any negative one, makes getOrNull return null, and
		// that case is treated as an empty word.
		if (str == null) {
			str = "";
		}
		String word = str;
		int length = word.length();
		// An empty word clears the text and returns early, so the previous left margin stays in
		// place.
		if (length <= 0) {
			getWordTextView().setText("");
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(word);
		String theme = AppRegistry.getImageConfig().getTheme();
		TextPaint textPaint = getWordTextView().getPaint();
		int pivotX = 0;
		// In sequel mode, the parts after position (joined without separators), a space and
		// viewData.sequelAfter follow the word. Because a non-empty word means position is at
		// least 0, dropCount is at least 1 here.
		if (AppRegistry.getImageConfig().isSequel()) {
			int dropCount = position + 1;
			Intrinsics.checkNotNullParameter(wordParts, "$this$drop");
			if ((dropCount >= 0 ? 1 : 0) == 0) {
				throw new IllegalArgumentException(StringBuilders.concat("Requested element count ", dropCount, " is less than zero.").toString());
			}
			List concat;
			if (dropCount == 0) {
				concat = CollectionsKt.toList(wordParts);
			} else {
				// For parts ["a","b","c","d"] and position 1, dropCount is 2 and remaining is 2,
				// so the copy loop takes "c" and "d".
				int remaining = wordParts.size() - dropCount;
				if (remaining <= 0) {
					concat = EmptyList.INSTANCE;
				} else if (remaining == 1) {
					Intrinsics.checkNotNullParameter(wordParts, "$this$last");
					concat = AppUtilsKt.singletonList(CollectionsKt.last(wordParts));
				} else {
					ArrayList list = new ArrayList<>(remaining);
					if (wordParts instanceof RandomAccess) {
						int size = wordParts.size();
						for (int index = dropCount; index < size; index++) {
							list.add(wordParts.get(index));
						}
					} else {
						Iterator listIterator = wordParts.listIterator(dropCount);
						while (listIterator.hasNext()) {
							list.add(listIterator.next());
						}
					}
					concat = list;
				}
			}
			CharSequence middle = CommonUtils.joinToString(concat, "", null, null, 0, null, null, 62, null);
			CharSequence after = viewData.sequelAfter;
			boolean middleEmpty = (middle.length() > 0 ? 1 : 0) == 0;
			// Text is added only when at least one piece is non-empty. Everything from the end of
			// word to the end of the builder gets the word color at alpha 90, which keeps the
			// current word distinct.
			if (!middleEmpty || (after.length() > 0 ? 1 : 0) != 0) {
				builder.append((middle)).append(' ').append(after);
				CommonUtils.applySpan(builder, new ForegroundColorSpan(ColorUtils.setAlphaComponent(AppRegistry.getImageConfig().getWordColor(theme), 90)), word.length(), builder.length());
			}
		} else if (position < CollectionsKt.getLastIndex(wordParts) &&
		Character.isLetterOrDigit(StringsKt.last(word))) {
			// A hyphen is appended when more parts follow and the word ends in a letter or digit,
			// e.g. part "hyp" of ["hyp","hen"] shows as "hyp-".
			builder.append('-');
		}
		int anchorX;
		// Letter alignment puts the anchor at the centre of a focus letter picked by
		// getWordAlignment; the other branch puts it at that fraction of the readable width.
		if (AppRegistry.getImageConfig().isLetterAlignment()) {
			float alignment = AppRegistry.getImageConfig().getWordAlignment();
			Intrinsics.checkNotNullParameter(word, "$this$calcPivotPoint");
			Intrinsics.checkNotNullParameter(word, "$this$calcPivotPoint");
			int len = word.length();
			int[] pair;
			calc: {
				// A word of one character makes the whole word the focus range [0, len).
				if (len > 1) {
					BreakIterator characterInstance = BookTextUtils.characterBreakIterator;
					characterInstance.setText(word);
					// sides holds the counts of leading and trailing non-readable characters. If
					// together they cover the whole word they are ignored, and a single readable
					// character becomes the focus range directly.
					int[] sides = BookTextUtils.countEndingNonReadable(word, characterInstance);
					int startIndex = sides[0];
					int endCount = sides[1];
					int outerLen = startIndex + endCount;
					int nonSpaceLen;
					if (outerLen >= len) {
						endCount = 0;
						startIndex = 0;
						nonSpaceLen = len;
					} else {
						nonSpaceLen = len - outerLen;
						if (nonSpaceLen <= 1) {
							pair = new int[]{startIndex, startIndex + 1};
							break calc;
						}
					}
					// The iterator is moved to the first boundary at or after startIndex before
					// counting. The loop below also counts the boundary that reaches readableEnd,
					// so boundaryCount equals the number of clusters in the readable part.
					int readableEnd = len - endCount;
					Intrinsics.checkNotNullParameter(characterInstance, "$this$numberOfBoundaryPairs");
					Intrinsics.checkNotNullParameter(characterInstance, "$this$at");
					if (startIndex <= 0) {
						characterInstance.first();
					} else {
						characterInstance.following(startIndex - 1);
					}
					// Count the character boundaries inside the readable part of the word
					int boundaryCount = 0;
					int next;
					do {
						next = characterInstance.next();
						if (next == -1) {
							break;
						}
						boundaryCount++;
					} while (next < readableEnd);
					// Subtracting 0.01 moves a fraction that falls exactly on a boundary to the
					// earlier cluster. With 5 clusters, alignment 0.2 gives floor(0.19×5) = 0
					// instead of 1, and 1.0 gives 4. The clamp keeps the index within [0,
					// boundaryCount − 1].
					int pivot = (int) Math.floor((alignment - 0.01) * boundaryCount);
					int countIndex = boundaryCount - 1;
					int pivotIndex = CommonUtils.clamp(pivot, 0, countIndex);
					int from;
					int to;
					// When the cluster count differs from the character count, some clusters span
					// several chars, so the loop walks boundaries to the pivotIndex-th cluster
					// [first, currIndex). If that cluster has no letter or digit, the loop may
					// take the previous or the next cluster when that one has one. Running out of
					// boundaries before pivotIndex throws AssertionError.
					if (boundaryCount != nonSpaceLen) {
						Intrinsics.checkNotNullParameter(characterInstance, "$this$at");
						int first;
						if (startIndex <= 0) {
							first = characterInstance.first();
						} else {
							first = characterInstance.following(startIndex - 1);
						}
						int counter = 0;
						from = first;
						while (true) {
							int currIndex = characterInstance.next();
							if (currIndex == -1) {
								throw new AssertionError("Assertion failed");
							}
							if (counter == pivotIndex) {
								if (!CommonUtils.hasLettersOrDigits(word, first, currIndex)) {
									if (alignment < 1.0F && first > 0 && CommonUtils.hasLettersOrDigits(word, from, first)) {
										to = first;
										break;
									}
									if (alignment > 0.0F && first < countIndex) {
										to = characterInstance.next();
										if (to != -1 && CommonUtils.hasLettersOrDigits(word, currIndex, to)) {
											from = currIndex;
											break;
										}
									}
								}
								from = first;
								to = currIndex;
								break;
							}
							counter++;
							from = first;
							first = currIndex;
						}
					} else {
						// Here each cluster is one char, so the focus char is pivotIndex plus
						// startIndex; e.g. startIndex 1 and pivotIndex 2 give char 3. A
						// non-alphanumeric focus char moves one char back, or else forward, to a
						// letter or digit.
						from = pivotIndex + startIndex;
						adjust: {
							if (!Character.isLetterOrDigit(word.charAt(from))) {
								if (alignment < 1.0F && from > 0) {
									int previous = from - 1;
									if (Character.isLetterOrDigit(word.charAt(previous))) {
										from = previous;
										break adjust;
									}
								}
								if (alignment > 0.0F && from < nonSpaceLen - 1) {
									int following = from + 1;
									if (Character.isLetterOrDigit(word.charAt(following))) {
										from = following;
									}
								}
							}
						}
						to = from + 1;
					}
					pair = new int[]{from, to};
				} else {
					pair = new int[]{0, len};
				}
			}
			int startIndex2 = pair[0];
			int endIndex2 = pair[1];
			// The highlight color is read from the key "SR_focalColor__" plus the theme name. The
			// highlight is applied unless SR_focusLetter is false.
			if (AppRegistry.getImageConfig().getBoolean("SR_focusLetter", true)) {
				ReaderPreferences2 imageConfig = AppRegistry.getImageConfig();
				String theme2 = AppRegistry.getImageConfig().getTheme();
				Intrinsics.checkNotNullParameter(theme2, "theme");
				CommonUtils.applySpan(builder, new ForegroundColorSpan(imageConfig.getColor("SR_focalColor__" + theme2)), startIndex2, endIndex2);
			}
			// Only the first char of the focus range is measured. anchorX is the width of the
			// prefix plus half that char, e.g. a 30 px prefix and a 10 px letter give 35.
			float widthPivot = textPaint.measureText(String.valueOf(word.charAt(startIndex2)));
			if (startIndex2 > 0) {
				String substring = word.substring(0, startIndex2);
				TextView wordTextView = binding.wordTextView;
				Intrinsics.checkNotNullExpressionValue(wordTextView, "binding.wordTextView");
				pivotX = Math.round(wordTextView.getPaint().measureText(substring));
			}
			anchorX = Math.round(widthPivot / 2.0f) + pivotX;
		} else {
			// Leading and trailing non-readable chars are left out of the measured width, but the
			// leading ones still shift the anchor. For example, alignment 0.5, a readable width of
			// 80 px and 6 px of leading punctuation give 46. This branch creates its own
			// BreakIterator instead of using the shared one.
			Intrinsics.checkNotNullParameter(word, "$this$getEndingNonReadableCount");
			BreakIterator characterInstance = BreakIterator.getCharacterInstance();
			Intrinsics.checkNotNull(characterInstance);
			characterInstance.setText(word);
			int[] countEndingNonReadable = BookTextUtils.countEndingNonReadable(word, characterInstance);
			int leading = countEndingNonReadable[0];
			int trailing = countEndingNonReadable[1];
			if (leading + trailing >= length) {
				trailing = 0;
				leading = 0;
			}
			String substring2 = word.substring(leading, length - trailing);
			float measureText = textPaint.measureText(substring2);
			float leadingWidth;
			if (leading > 0) {
				leadingWidth = textPaint.measureText(word.substring(0, leading));
			} else {
				leadingWidth = 0.0F;
			}
			anchorX = Math.round(AppRegistry.getImageConfig().getWordAlignment() * measureText + leadingWidth);
		}
		getWordTextView().setText(builder);
		CommonUtils.getMarginParams(getWordTextView()).leftMargin = leftOffset - anchorX;
	}

	public final ReaderSrWordAreaBinding getBinding() {
		return binding;
	}

	/**
	 * Maps the word view's on-screen rectangle into coordinates relative to the binding root. For
	 * example, a root at (10,100) and a word at (40,130,90,160) give (30,30,80,60).
	 */
	public final Rect getTextViewBounds() {
		View view = this.binding.root;
		Intrinsics.checkNotNullExpressionValue(view, "binding.root");

		Rect rrrr1 = CommonUtils.getGlobalRect(view);
		Rect rectR = CommonUtils.getGlobalRect(getWordTextView());

		return new Rect(rectR.left - rrrr1.left, rectR.top - rrrr1.top, rectR.right - rrrr1.left, rectR.bottom - rrrr1.top);
	}

	public final int getTextViewHeight() {
		return getWordTextView().getHeight();
	}

	public final TextView getWordTextView() {
		TextView textView = this.binding.wordTextView;
		Intrinsics.checkNotNullExpressionValue(textView, "binding.wordTextView");
		return textView;
	}

	public WordAreaView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		Intrinsics.checkNotNullParameter(context, "context");
		// Inflation attaches the layout to this view, and the fields below copy the sizes and
		// paddings set in that layout.
		ReaderSrWordAreaBinding a = ReaderSrWordAreaBinding.inflate(LayoutInflater.from(context), this, true);
		Intrinsics.checkNotNullExpressionValue(a, "ReaderSrWordAreaBinding.\u2026ntext),\n\t\tthis,\n\t\ttrue\n\t)");
		this.binding = a;
		this.wordTextSize = getWordTextView().getTextSize();
		View view = this.binding.upperFocusLineView;
		Intrinsics.checkNotNullExpressionValue(view, "binding.upperFocusLineView");
		this.upperFocusLineHeight = view.getLayoutParams().height;
		View view2 = this.binding.upperFocusWrapperView;
		Intrinsics.checkNotNullExpressionValue(view2, "binding.upperFocusWrapperView");
		this.upperFocusPaddingBottom = view2.getPaddingBottom();
		View view3 = this.binding.lowerFocusWrapperView;
		Intrinsics.checkNotNullExpressionValue(view3, "binding.lowerFocusWrapperView");
		this.lowerFocusPaddingTop = view3.getPaddingTop();
		View view4 = this.binding.upperFocusDashView;
		Intrinsics.checkNotNullExpressionValue(view4, "binding.upperFocusDashView");
		this.upperFocusDashHeight = view4.getLayoutParams().height;
	}

	public final void setFocusDashVisible(boolean z) {
		if (z) {
			View view = this.binding.lowerFocusDashView;
			Intrinsics.checkNotNullExpressionValue(view, "binding.lowerFocusDashView");
			CommonUtils.show(view);
			View view2 = this.binding.upperFocusDashView;
			Intrinsics.checkNotNullExpressionValue(view2, "binding.upperFocusDashView");
			CommonUtils.show(view2);
			return;
		}
		View view3 = this.binding.lowerFocusDashView;
		Intrinsics.checkNotNullExpressionValue(view3, "binding.lowerFocusDashView");
		CommonUtils.hide(view3);
		View view4 = this.binding.upperFocusDashView;
		Intrinsics.checkNotNullExpressionValue(view4, "binding.upperFocusDashView");
		CommonUtils.hide(view4);
	}

	public final void setFocusWrappersVisible(boolean z) {
		if (z) {
			LinearLayout linearLayout = this.binding.lowerFocusWrapperView;
			Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.lowerFocusWrapperView");
			CommonUtils.show(linearLayout);
			LinearLayout linearLayout2 = this.binding.upperFocusWrapperView;
			Intrinsics.checkNotNullExpressionValue(linearLayout2, "binding.upperFocusWrapperView");
			CommonUtils.show(linearLayout2);
			return;
		}
		LinearLayout linearLayout3 = this.binding.lowerFocusWrapperView;
		Intrinsics.checkNotNullExpressionValue(linearLayout3, "binding.lowerFocusWrapperView");
		CommonUtils.hide(linearLayout3);
		LinearLayout linearLayout4 = this.binding.upperFocusWrapperView;
		Intrinsics.checkNotNullExpressionValue(linearLayout4, "binding.upperFocusWrapperView");
		CommonUtils.hide(linearLayout4);
	}

	/**
	 * Centres both dashes on position using the lower dash's current width; position 100 and width
	 * 4 give a left margin of 98. Before layout the width is 0, so the margin equals position.
	 */
	public final void setFocusDashPosition(int position) {
		View lowerFocusDashView = this.binding.lowerFocusDashView;
		Intrinsics.checkNotNullExpressionValue(lowerFocusDashView, "binding.lowerFocusDashView");
		View upperFocusDashView = this.binding.upperFocusDashView;
		Intrinsics.checkNotNullExpressionValue(upperFocusDashView, "binding.upperFocusDashView");

		position = position - lowerFocusDashView.getWidth() / 2;
		CommonUtils.getMarginParams(lowerFocusDashView).leftMargin = position;
		CommonUtils.getMarginParams(upperFocusDashView).leftMargin = position;
		lowerFocusDashView.requestLayout();
		upperFocusDashView.requestLayout();
	}

	/**
	 * value is the filled fraction of the wrapper's current width; 0.25 of 300 px gives 75 px. A
	 * wrapper not yet laid out has width 0, so the line gets width 0.
	 */
	public final void setProgress(double value) {
		View progressLineView = this.binding.progressLineView;
		Intrinsics.checkNotNullExpressionValue(progressLineView, "binding.progressLineView");
		ViewGroup.LayoutParams layoutParams = progressLineView.getLayoutParams();
		FrameLayout frameLayout = this.binding.progressWrapperView;
		Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.progressWrapperView");

		layoutParams.width = CommonUtils.toIntExact(Math.round(frameLayout.getWidth() * value));
		this.binding.progressLineView.requestLayout();
	}

	public final void setProgressVisible(boolean z) {
		if (z) {
			FrameLayout frameLayout = this.binding.progressWrapperView;
			Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.progressWrapperView");
			CommonUtils.show(frameLayout);
			return;
		}
		FrameLayout frameLayout2 = this.binding.progressWrapperView;
		Intrinsics.checkNotNullExpressionValue(frameLayout2, "binding.progressWrapperView");
		CommonUtils.hide(frameLayout2);
	}

	/**
	 * All colors come from the current theme. The word text uses the word color. The four focus
	 * lines and dashes and the progress wrapper use the interface color with dimension resources.
	 * The progress line uses the per-theme "SR_progressColor__" key.
	 */
	public final void applyTheme() {
		Context context = getContext();

		ReaderPreferences2 imageConfig = AppRegistry.getImageConfig();
		String theme = imageConfig.getTheme();
		int wordColor = imageConfig.getWordColor(theme);
		int interfaceColor = imageConfig.getInterfaceColor(theme);

		Intrinsics.checkNotNullParameter(theme, "theme");
		int progressColor = imageConfig.getColor("SR_progressColor__" + theme);

		getWordTextView().setTextColor(wordColor);

		View upperFocusLineView = this.binding.upperFocusLineView;
		Intrinsics.checkNotNullExpressionValue(upperFocusLineView, "binding.upperFocusLineView");
		CommonUtils.applyBackground(upperFocusLineView, Integer.valueOf(interfaceColor), Float.valueOf(LocaleUtils.getDimension(context, 2131099808)));
		View upperFocusDashView = this.binding.upperFocusDashView;
		Intrinsics.checkNotNullExpressionValue(upperFocusDashView, "binding.upperFocusDashView");
		CommonUtils.applyBackground(upperFocusDashView, Integer.valueOf(interfaceColor), Float.valueOf(LocaleUtils.getDimension(context, 2131099808)));
		View lowerFocusLineView = this.binding.lowerFocusLineView;
		Intrinsics.checkNotNullExpressionValue(lowerFocusLineView, "binding.lowerFocusLineView");
		CommonUtils.applyBackground(lowerFocusLineView, Integer.valueOf(interfaceColor), Float.valueOf(LocaleUtils.getDimension(context, 2131099808)));
		View lowerFocusDashView = this.binding.lowerFocusDashView;
		Intrinsics.checkNotNullExpressionValue(lowerFocusDashView, "binding.lowerFocusDashView");
		CommonUtils.applyBackground(lowerFocusDashView, Integer.valueOf(interfaceColor), Float.valueOf(LocaleUtils.getDimension(context, 2131099808)));

		FrameLayout progressWrapperView = this.binding.progressWrapperView;
		Intrinsics.checkNotNullExpressionValue(progressWrapperView, "binding.progressWrapperView");
		CommonUtils.applyBackground(progressWrapperView, Integer.valueOf(interfaceColor), Float.valueOf(LocaleUtils.getDimension(context, 2131099815)));

		View progressLineView = this.binding.progressLineView;
		Intrinsics.checkNotNullExpressionValue(progressLineView, "binding.progressLineView");
		CommonUtils.applyBackground$default(progressLineView, Integer.valueOf(progressColor), null, 2);

	}

	static {
		// Pixel sizes are computed once from dp values; minTextSize is never below 6.
		textSizeDp = CommonUtils.toPxFloat(Integer.valueOf(12));
		minTextSize = Math.max(BookTextUtils.invertScale(WordAreaView.textSizeDp), 6.0F);
		focusLineStrokeWidth = CommonUtils.toPx(Integer.valueOf(1));
		noPadding = CommonUtils.toPx(Integer.valueOf(0));
		dashPadding = CommonUtils.toPx(Integer.valueOf(2));
		progressMargin = CommonUtils.toPx(Integer.valueOf(6));
	}

}
