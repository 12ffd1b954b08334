/*
 * Static helpers used across the screens and the document code, most of them thin wrappers around
 * Android, androidx or Java calls, several under more than one name. The mask and $default
 * variants follow Kotlin's default-argument convention, where a set bit means that argument was
 * left out and its default applies. The pieces with state or structure are few: mergeLiveData
 * records each mediator's sources in a weak map so release can detach them later, the node and
 * series writers pair with readers that must consume fields in the same order, and the text-buffer
 * helpers add words to a TextBuffer's pending text and token list.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import briretro.reedy.core.service.WorkService;
import briretro.reedy.feat.reader.ReaderActivity;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Small static helpers shared by the screens and the document code: views and layout params,
 * units, spans, live data, numbers and checks, files and streams, and starting activities.
 */
public final class CommonUtils {

    /**
     * Only static members; never instantiated.
     */
    private CommonUtils() {
    }

    // ---------------------------------------------------------------- units and screen

    private static DisplayMetrics metrics() {
        // Resources.getSystem() needs no context, so the dp helpers below work anywhere; it gives
        // the device display's density, not one adjusted for a particular context.
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        // Unlike metrics(), reads the density through the given context's resources.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Number dp) {
        // Rounds to the nearest pixel: 2.5dp at density 2.75 gives 6.875, so 7.
        return Math.round(dp.floatValue() * metrics().density);
    }

    public static int toPx(Number dp) {
        return dpToPx(dp);
    }

    public static float toPxFloat(Number dp) {
        // Keeps the fraction, for drawing where rounding would show: 1dp at density 1.5 gives
        // 1.5f.
        return dp.floatValue() * metrics().density;
    }

    public static int dpToPxWithContext(int dp, Context context) {
        // Rounded like dpToPx, but with the context's density: 3dp at 1.5 gives 4.5, rounded to 5.
        return Math.round(dp * getDensity(context));
    }

    /** Height in pixels of a progress track: 4dp. */
    public static float getTrackHeightPx(Context context) {
        // Not rounded: at density 2 this is 8f.
        return 4 * getDensity(context);
    }

    /** Width and height of the display in pixels. */
    public static BoxMetrics getDisplaySize(Context context) {
        // The metrics follow the current configuration, so width and height swap when the device
        // turns.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new BoxMetrics(dm.widthPixels, dm.heightPixels);
    }

    public static BoxMetrics getScreenSize(Context context) {
        return getDisplaySize(context);
    }

    public static BoxMetrics getScreenMetrics(Context context) {
        return getDisplaySize(context);
    }

    public static boolean isLandscape(Context context) {
        // Only ORIENTATION_LANDSCAPE counts; square or undefined orientations give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Large and extra-large screens (tablets). */
    public static boolean isLargeScreen(Context context) {
        // The mask keeps the size bits of screenLayout; the size constants rise from small to
        // extra-large, so comparing with LARGE takes both large and extra-large.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The ActivityInfo.SCREEN_ORIENTATION_* value matching the activity's current orientation. */
    public static int getScreenOrientation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        boolean landscape = isLandscape(activity);
        // Rotations of 180 and 270 degrees count as reversed; whether the result is a landscape or
        // portrait value comes from the configuration, not the rotation. E.g. landscape at
        // ROTATION_270 gives SCREEN_ORIENTATION_REVERSE_LANDSCAPE.
        boolean reversed = rotation == android.view.Surface.ROTATION_180 || rotation == android.view.Surface.ROTATION_270;
        if (landscape) {
            return reversed ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return reversed ? android.content.pm.ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                : android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static int getOrientation(Activity activity) {
        return getScreenOrientation(activity);
    }

    public static int getCurrentOrientation(Activity activity) {
        return getScreenOrientation(activity);
    }

    public static void setStatusBarVisible(Activity activity, boolean visible) {
        Window window = activity.getWindow();
        if (visible) {
            // FLAG_FULLSCREEN hides the status bar; clearing it lets the bar show again.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static LayoutInflater layoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    public static LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /** The Activity behind a context, or the context itself when none is found. */
    public static Context resolveContext(Context context) {
        Context c = context;
        // Unwraps ContextWrapper layers, such as a themed wrapper, until an Activity or a context
        // that is no wrapper is reached.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // Falls back to the context passed in, not the innermost base, when no Activity is found,
        // so the caller keeps the wrapper it had.
        return c instanceof Activity ? c : context;
    }

    // ---------------------------------------------------------------- view visibility

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setGone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setInvisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    public static void setVisible(View view, boolean visible) {
        // False gives GONE, so the view frees its space rather than keeping it as INVISIBLE would.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Gone when gone is true, else visible. */
    public static void setVisibleOrGone(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** Sets the alpha, clamped to 0..1; a view at alpha 0 stops taking part in layout. */
    public static void setAlphaSafe(View view, float alpha) {
        float a = clamp(alpha, 0f, 1f);
        view.setAlpha(a);
        // Any alpha above 0 makes the view VISIBLE again, so fading back in needs no separate
        // visibility call; e.g. -0.5 clamps to 0 and gives INVISIBLE.
        view.setVisibility(a > 0f ? View.VISIBLE : View.INVISIBLE);
    }

    /** Drops the children and the background of a container view. */
    public static void resetView(ViewGroup view) {
        view.removeAllViews();
        view.setBackground(null);
    }

    public static void setTextIfChanged(TextView view, CharSequence text) {
        // TextUtils.equals compares the characters, so equal text held in a different object does
        // not trigger setText and the relayout it brings.
        if (!android.text.TextUtils.equals(view.getText(), text)) {
            view.setText(text);
        }
    }

    public static void setCheckedIfChanged(View view, boolean checked) {
        // CompoundButtons keep the state as checked; any other view carries it as activated, which
        // state-list drawables can show.
        if (view instanceof CompoundButton) {
            CompoundButton button = (CompoundButton) view;
            if (button.isChecked() != checked) {
                button.setChecked(checked);
            }
        } else if (view.isActivated() != checked) {
            view.setActivated(checked);
        }
    }

    // ---------------------------------------------------------------- layout params and geometry

    public static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        // The cast throws ClassCastException when the parent gave params without margins, such as
        // plain ViewGroup.LayoutParams; a view with no params yet gives null.
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public static ViewGroup.MarginLayoutParams getMarginParams(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public static ViewGroup.MarginLayoutParams marginParams(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public static LinearLayout.LayoutParams getLinearLayoutParams(View view) {
        return (LinearLayout.LayoutParams) view.getLayoutParams();
    }

    public static FrameLayout.LayoutParams getFrameLayoutParams(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    public static void setTopPadding(View view, int top) {
        view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static BoxMetrics getBoxMetrics(View view) {
        // The laid-out size; both are 0 before the first layout pass.
        return new BoxMetrics(view.getWidth(), view.getHeight());
    }

    /** The view's bounds in window coordinates. */
    public static Rect getAbsoluteRect(View view) {
        // Before layout, width and height are 0, so the rect is empty at the view's location.
        int[] location = locationOf(view);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static Rect getViewRect(View view) {
        return getAbsoluteRect(view);
    }

    /** The view's bounds in screen coordinates. */
    public static Rect getGlobalRect(View view) {
        int[] location = new int[2];
        // Screen coordinates differ from window ones by the window's own offset, as for a dialog
        // or a window not at the screen's corner.
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static int[] locationOf(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location;
    }

    /** Measures the view with the given size and MeasureSpec modes and returns the measured size. */
    public static BoxMetrics measure(View view, int width, int widthMode, int height, int heightMode) {
        // Each dimension is turned into a MeasureSpec separately, so one side can be exact and the
        // other unbounded.
        view.measure(toMeasureSpec(width, widthMode), toMeasureSpec(height, heightMode));
        return new BoxMetrics(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static BoxMetrics measureView(View view, int width, int widthMode, int height, int heightMode) {
        return measure(view, width, widthMode, height, heightMode);
    }

    private static int toMeasureSpec(int size, int mode) {
        // MATCH_PARENT or WRAP_CONTENT have no size of their own.
        if (size < 0) {
            // MATCH_PARENT is -1 and WRAP_CONTENT -2, so any negative size is measured unbounded
            // and the mode passed in is ignored.
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, mode);
    }

    public static int getLayoutHeight(TextView view) {
        Layout layout = view.getLayout();
        // 0 before the text has been laid out, rather than an error as in requireLayout.
        return layout != null ? layout.getHeight() : 0;
    }

    /**
     * The text layout, measuring the view first when it has none yet: at its width, or before its
     * layout at the width it will have, its parent's (the content view's).
     */
    public static Layout getMeasuredLayout(TextView view) {
        if (view.getLayout() == null) {
            // The parent counts only when it is a View; the top view's parent is not one, and
            // neither is a missing parent.
            View parent = view.getParent() instanceof View ? (View) view.getParent() : null;
            // Uses the parent's inner width only when the view has no width yet: a parent 1080
            // wide with 32 padding on each side gives 1016.
            int width = view.getWidth() > 0 || parent == null ? view.getWidth()
                    : parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            // A width of 0 or less, as when the parent is not laid out either, measures the text
            // unbounded, so it lays out on as few lines as its line breaks allow.
            int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Height is unbounded so the layout holds every line; measuring the TextView builds
            // its layout, which requireLayout then reads.
            view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        return requireLayout(view);
    }

    public static Layout requireLayout(TextView view) {
        Layout layout = view.getLayout();
        if (layout == null) {
            // Throws rather than returning null so callers can rely on a layout; getMeasuredLayout
            // has one built first.
            throw new IllegalStateException("TextView has no layout yet");
        }
        return layout;
    }

    /** Start of the span in the view's text, or -1. */
    public static int getSpanStart(TextView view, Object span) {
        CharSequence text = view.getText();
        // Plain text such as a String holds no spans; a Spanned also gives -1 for a span not
        // attached to it.
        return text instanceof Spanned ? ((Spanned) text).getSpanStart(span) : -1;
    }

    // ---------------------------------------------------------------- insets and backgrounds

    /** Pads the view by the system bar insets it receives. */
    public static void applyInsets(View view) {
        // The padding is captured once, before any insets, so each inset pass adds to the original
        // padding instead of piling onto the last one.
        final int left = view.getPaddingLeft();
        final int top = view.getPaddingTop();
        final int right = view.getPaddingRight();
        final int bottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            androidx.core.graphics.Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom);
            // Returns the insets unconsumed, so the view's children still receive them.
            return insets;
        });
        // Asks for a fresh insets pass so the listener runs now, not only at the next insets
        // change.
        ViewCompat.requestApplyInsets(view);
    }

    public static void applyInsetsToView(View view) {
        applyInsets(view);
    }

    public static void setupRootView(View view) {
        applyInsets(view);
    }

    /** A background of the given color, with rounded corners of the given radius in pixels. */
    public static void applyBackground(View view, Integer color, Float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        // A null color gives 0, fully transparent.
        drawable.setColor(color != null ? color : 0);
        if (cornerRadius != null) {
            // Radius in pixels; without one the corners stay square.
            drawable.setCornerRadius(cornerRadius);
        }
        view.setBackground(drawable);
    }

    public static void applyBackground$default(View view, Integer color, Float cornerRadius, int mask) {
        // Bit 2 marks cornerRadius as left out, so it is dropped even if a value was passed; the
        // color has no default bit and is always used.
        applyBackground(view, color, (mask & 2) != 0 ? null : cornerRadius);
    }

    public static void applyBackgroundColor$default(View view, Integer color, Float cornerRadius, int mask) {
        applyBackground$default(view, color, cornerRadius, mask);
    }

    public static void setBackgroundColor(View view, Integer color, Float alpha) {
        setBackgroundColorAndAlpha(view, color, alpha);
    }

    public static void setBackgroundColor$default(View view, Integer color, Float alpha, int mask) {
        // Same rule as applyBackground$default: bit 2 drops alpha, leaving the color's own.
        setBackgroundColorAndAlpha(view, color, (mask & 2) != 0 ? null : alpha);
    }

    /** Sets a plain color background; alpha (0..1), when given, replaces the color's own alpha. */
    public static void setBackgroundColorAndAlpha(View view, Integer color, Float alpha) {
        int c = color != null ? color : 0;
        if (alpha != null) {
            // Alpha 0..1 becomes 0..255 and replaces the color's alpha byte: 0.5 gives
            // round(127.5) = 128, so 0xFF336699 becomes 0x80336699.
            c = androidx.core.graphics.ColorUtils.setAlphaComponent(c, Math.round(clamp(alpha, 0f, 1f) * 255));
        }
        view.setBackgroundColor(c);
    }

    public static void setBackgroundColorAndAlpha(View view, Integer color, Float alpha, int mask) {
        setBackgroundColorAndAlpha(view, color, (mask & 2) != 0 ? null : alpha);
    }

    public static void setBackgroundColorAndAlpha$default(View view, Integer color, Float alpha, int mask) {
        setBackgroundColorAndAlpha(view, color, alpha, mask);
    }

    public static void setBackgroundColorDefaultAlpha(View view, Integer color, Float alpha, int mask) {
        setBackgroundColorAndAlpha(view, color, alpha, mask);
    }

    // ---------------------------------------------------------------- view factories

    /** A Button added to the parent, in the given style (0: the default button style). */
    public static Button createButton(Context context, ViewGroup parent, android.util.AttributeSet attrs, int styleRes, int mask) {
        // With a style the four-argument constructor applies styleRes as the default style; bit 8
        // or a zero style uses the two-argument constructor, which takes the theme's button style.
        Button button = (mask & 8) != 0 || styleRes == 0 ? new Button(context, attrs) : new Button(context, attrs, 0, styleRes);
        // Added with the parent's default layout params.
        parent.addView(button);
        return button;
    }

    /** A horizontal line of 1px in the given color resource, added to the parent. */
    public static View createDividerView(Context context, ViewGroup parent, int colorRes) {
        View divider = new View(context);
        divider.setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, colorRes));
        // One pixel, not one dp, so the line stays a hairline at any density.
        parent.addView(divider, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return divider;
    }

    /** An empty view added to the parent, taking the free space (or the given height in pixels). */
    public static View createSpacerView(Context context, LinearLayout parent, int height, int mask) {
        View spacer = new View(context);
        // Bit 4 or a zero height gives height 0 with weight 1, so in a vertical LinearLayout the
        // spacer takes the leftover space; otherwise its height is fixed.
        LinearLayout.LayoutParams params = (mask & 4) != 0 || height == 0
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        parent.addView(spacer, params);
        return spacer;
    }

    /** A delegate that inflates the data-binding layout on first use. */
    public static BindingDelegate createViewHolder(int layoutRes, LayoutInflater inflater, ViewGroup parent, boolean attachToParent, int mask) {
        // Each mask bit drops one argument: 2 the inflater, 4 the parent, and 8 forces
        // attachToParent to false.
        return new BindingDelegate(layoutRes, (mask & 2) != 0 ? null : inflater, (mask & 4) != 0 ? null : parent,
                (mask & 8) == 0 && attachToParent);
    }

    public static BindingDelegate createViewHolder$default(int layoutRes, LayoutInflater inflater, ViewGroup parent, boolean attachToParent, int mask) {
        return createViewHolder(layoutRes, inflater, parent, attachToParent, mask);
    }

    public static BindingDelegate createBindingDelegate(int layoutRes, LayoutInflater inflater, ViewGroup parent, boolean attachToParent, int mask) {
        return createViewHolder(layoutRes, inflater, parent, attachToParent, mask);
    }

    // ---------------------------------------------------------------- text and spans

    public static SpannableStringBuilder appendWithSpans(SpannableStringBuilder builder, CharSequence text, Object[] spans) {
        // Spans cover only the appended text, from the old length to the new: appending "bold" to
        // "a " spans 2..6.
        int start = builder.length();
        builder.append(text);
        for (Object span : spans) {
            // EXCLUSIVE_EXCLUSIVE keeps text appended later outside the spans; setting the same
            // span object twice moves it, so each object covers one piece.
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    public static void applySpan(Spannable text, Object span, int start, int end) {
        // Exclusive at both ends: text inserted later at start or end is not covered by the span.
        text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** HTML markup (b, i, font...) turned into styled text. */
    public static Spanned toSpanned(String html, int flags) {
        return HtmlCompat.fromHtml(html, flags);
    }

    public static Spanned toSpanned(String html, int flags, int mask) {
        // Bit 1 means flags were left out, and FROM_HTML_MODE_LEGACY applies.
        return toSpanned(html, (mask & 1) != 0 ? HtmlCompat.FROM_HTML_MODE_LEGACY : flags);
    }

    public static Spanned applyStyleSpan(String html, int flags, int mask) {
        return toSpanned(html, flags, mask);
    }

    public static Spanned fromHtml$default(String html, int flags, int mask) {
        return toSpanned(html, flags, mask);
    }

    public static String joinToString(Iterable<?> items, CharSequence separator, CharSequence prefix, CharSequence postfix,
                                      int limit, CharSequence truncated, Function1<Object, CharSequence> transform, int mask, Object marker) {
        // Follows Kotlin's joinToString defaults: bit 1 gives separator ", ", 2 prefix "", 4
        // postfix "", 8 no limit, 16 truncation "...", 32 no transform; a null argument also takes
        // its default.
        StringBuilder sb = new StringBuilder();
        sb.append((mask & 2) != 0 || prefix == null ? "" : prefix);
        int count = 0;
        // -1 means no limit.
        int max = (mask & 8) != 0 ? -1 : limit;
        for (Object item : items) {
            // Checked before an item's separator, so with limit 2 over [a, b, c] the result is "a,
            // b..." with no separator before the mark.
            if (max >= 0 && count >= max) {
                sb.append((mask & 16) != 0 || truncated == null ? "..." : truncated);
                break;
            }
            // Post-increment: the separator goes before every item but the first.
            if (count++ > 0) {
                sb.append((mask & 1) != 0 || separator == null ? ", " : separator);
            }
            // Without a transform, String.valueOf turns a null item into "null".
            sb.append(transform != null && (mask & 32) == 0 ? transform.invoke(item) : String.valueOf(item));
        }
        sb.append((mask & 4) != 0 || postfix == null ? "" : postfix);
        return sb.toString();
    }

    /** True when text[from, to) has a letter or a digit. */
    public static boolean hasLettersOrDigits(CharSequence text, int from, int to) {
        // from is inclusive and to exclusive; an empty range gives false.
        for (int i = from; i < to; i++) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWordSeparator(char c) {
        // isWhitespace leaves out no-break spaces and isSpaceChar takes them, while isWhitespace
        // adds tabs and line ends, so together both kinds count.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /** Characters that split a search query into tokens: anything but letters and digits. */
    public static boolean isSeparator(char c) {
        // Punctuation, spaces and symbols all split: "don't" gives the tokens "don" and "t".
        return !Character.isLetterOrDigit(c);
    }

    public static boolean isAlphabeticChar(int codePoint) {
        // Takes a code point, so letters outside the basic plane count too.
        return Character.isLetter(codePoint);
    }

    public static String ellipsize(CharSequence text, int maxLength) {
        if (text.length() <= maxLength) {
            return text.toString();
        }
        // The ellipsis takes one of the maxLength chars: "abcdef" with 4 gives "abc…", and a
        // maxLength of 0 gives the ellipsis alone.
        return text.subSequence(0, Math.max(0, maxLength - 1)) + "\u2026";
    }

    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        // Cuts at a char index with no marker; null passes through.
        return text.substring(0, maxLength);
    }

    /** The string cut to at most maxLength chars from start, never splitting a surrogate pair. */
    public static String truncateBytes(String text, int start, int maxLength) {
        int end = Math.min(text.length(), start + maxLength);
        // A cut that would end on a high surrogate moves back one, so the result may be one char
        // shorter: "a" followed by a two-char emoji, with maxLength 2, gives "a".
        if (end > start && end < text.length() && Character.isHighSurrogate(text.charAt(end - 1))) {
            end--;
        }
        return text.substring(start, end);
    }

    /** An extension as cut from a name or address: a query or fragment after it and surrounding blanks are dropped ("jpg?w=1" gives "jpg"). */
    public static String normalizeExtension(String extension) {
        int end = extension.length();
        int query = extension.indexOf('?');
        if (query >= 0) end = query;
        int fragment = extension.indexOf('#');
        // The earlier of '?' and '#' ends the extension: "png#x?y" gives "png".
        if (fragment >= 0 && fragment < end) end = fragment;
        return extension.substring(0, end).trim();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    public static String emptyToNull(String s) {
        // Only length 0 becomes null; blank strings such as " " are kept.
        return s == null || s.isEmpty() ? null : s;
    }

    public static <T extends CharSequence> T nullIfEmpty(T s) {
        return s == null || s.length() == 0 ? null : s;
    }

    public static <T extends CharSequence> T notEmptyOrNull(T s) {
        return nullIfEmpty(s);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal; null and any string are not.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** True when either string contains the other (case optional), as a repeated title line or tag does. */
    public static boolean hasIntersectionWith(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            return false;
        }
        // Lower-cased in Locale.ROOT so the result does not depend on the device locale.
        String x = ignoreCase ? a.toLowerCase(Locale.ROOT) : a;
        String y = ignoreCase ? b.toLowerCase(Locale.ROOT) : b;
        // An empty string is contained in every string, so it matches any non-null other.
        return x.contains(y) || y.contains(x);
    }

    /** Runs of white space become one space. */
    public static String normalizeText(String text) {
        // \s covers ASCII white space only, so the no-break space is listed apart; runs at either
        // end become one space, not removed.
        return text.replaceAll("[\\s\\u00A0]+", " ");
    }

    /** The typed search query tidied: Unicode NFC form, each run of spaces made one, trimmed. */
    public static String normalizeQuery(String query) {
        // NFC first, so a letter with a combining accent equals its precomposed form; trimming
        // after collapsing drops the single space left at each end.
        return normalizeText(java.text.Normalizer.normalize(query, java.text.Normalizer.Form.NFC)).trim();
    }

    /** How many times a word occurs in the search query, as the byte a SearchToken keeps (at most 127). */
    public static byte computeMode(int count) {
        // Large counts are capped, not wrapped: 300 gives 127 instead of the 44 a plain cast
        // gives.
        return (byte) Math.min(count, Byte.MAX_VALUE);
    }

    public static String decodeUrl(String url) {
        try {
            // '+' is escaped first so URLDecoder keeps it as a plus instead of turning it into a
            // space: "a+b%20c" gives "a+b c".
            return URLDecoder.decode(url.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape such as a lone '%' makes URLDecoder throw
            // IllegalArgumentException; the input then comes back unchanged.
            return url;
        }
    }

    /** The media type without its parameters ("text/html; charset=x" gives "text/html"). */
    public static String normalizeContentType(String contentType) {
        if (contentType == null) {
            return null;
        }
        int semicolon = contentType.indexOf(';');
        String type = (semicolon >= 0 ? contentType.substring(0, semicolon) : contentType).trim();
        // A value that is only parameters, such as "; charset=x", gives null; the type's case is
        // kept.
        return type.isEmpty() ? null : type;
    }

    /** The charset of that name, or null when the name is blank or unknown. */
    public static Charset toCharset(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim();
        if (n.isEmpty()) {
            return null;
        }
        try {
            // Charset.forName throws IllegalCharsetNameException or UnsupportedCharsetException,
            // both runtime exceptions, so a bad name gives null.
            return Charset.forName(n);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static Charset toCharset(String name, boolean strict, int mask) {
        // Throws only when strict was passed and the name did not resolve; a null or blank name
        // then throws too.
        Charset charset = toCharset(name);
        if (charset == null && (mask & 1) == 0 && strict) { // mask 1: strict left at its default, false
            throw new IllegalArgumentException("Unsupported charset: " + name);
        }
        return charset;
    }

    // ---------------------------------------------------------------- sizes and numbers

    /** "512 B", "1.5 KB", "2.25 MB"; si uses powers of 1000 instead of 1024. */
    public static String formatFileSize(long bytes, boolean si, int decimals) {
        int unit = si ? 1000 : 1024;
        // Sizes below one unit, and negative ones, are shown in bytes.
        if (bytes < unit) {
            return bytes + " B";
        }
        // The power of the unit the size reaches: 1536 bytes at 1024 gives exp 1, and 1.5 with two
        // decimals prints "1.50 KB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // Capped at 6, the last letter of "KMGTPE"; a long's largest value reaches exp 6 in either
        // unit.
        exp = Math.min(exp, 6);
        String prefix = "KMGTPE".charAt(exp - 1) + (si ? "" : "");
        double value = bytes / Math.pow(unit, exp);
        // Locale.US keeps the decimal separator a period whatever the device locale.
        return String.format(Locale.US, "%." + decimals + "f %sB", value, prefix);
    }

    public static String formatFileSize(long bytes) {
        // Binary units with two decimals.
        return formatFileSize(bytes, false, 2);
    }

    public static String formatSize(long bytes) {
        return formatFileSize(bytes, false, 2);
    }

    public static String formatCacheSize(long bytes) {
        return formatFileSize(bytes, false, 2);
    }

    public static String formatSize(int bytes) {
        return formatFileSize(bytes, false, 2);
    }

    public static String formatInt(int value) {
        // Grouped with commas in Locale.US: 1234567 gives "1,234,567".
        return String.format(Locale.US, "%,d", value);
    }

    public static double roundTo(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        // Scales, rounds to a whole number and scales back: 3.14159 with 2 gives 314.159, then
        // 314, then 3.14.
        return Math.round(value * scale) / scale;
    }

    public static String roundToString(double value, int decimals) {
        // Unlike roundTo this keeps trailing zeros: 2.5 with 2 gives "2.50".
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    public static int clamp(int value, int min, int max) {
        // When min is above max, the result is min.
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clampInt(int value, int min, int max) {
        return clamp(value, min, max);
    }

    public static double clampDouble(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int clampToInt(long value) {
        // Saturates instead of wrapping: 3000000000L gives Integer.MAX_VALUE.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    /** Where value lies between from and to, as 0..1 (clamped). */
    public static float normalizeFraction(float value, float from, float to) {
        if (to == from) {
            // Equal bounds would divide by zero, so 0 is returned.
            return 0f;
        }
        // Reversed bounds also work: 25 between 100 and 0 gives (25 - 100) / (0 - 100) = 0.75.
        return clamp((value - from) / (to - from), 0f, 1f);
    }

    public static int toIntExact(long value) {
        int result = (int) value;
        // Narrowing keeps the low 32 bits, so comparing back with the long catches any loss: 2^32
        // casts to 0 and throws.
        if (result != value) {
            throw new ArithmeticException("Value " + value + " does not fit in an int");
        }
        return result;
    }

    public static int doubleToIntExact(double value) {
        // NaN fails every comparison, so it is tested by name; the cast then truncates toward
        // zero, 2.9 giving 2.
        if (Double.isNaN(value) || value > Integer.MAX_VALUE || value < Integer.MIN_VALUE) {
            throw new ArithmeticException("Value " + value + " does not fit in an int");
        }
        return (int) value;
    }

    /** Math.ceil/floor results as an int. */
    public static int a(double value) {
        // Throws for NaN or out-of-range values instead of the saturating plain cast.
        return doubleToIntExact(value);
    }

    public static short toShortExact(double value) {
        short result = (short) value;
        // Fractions up to just below 32768 pass and are truncated by the cast: 32767.9 gives
        // 32767, while 32768 throws.
        if (value < Short.MIN_VALUE || value >= Short.MAX_VALUE + 1) {
            throw new ArithmeticException("Value " + value + " does not fit in a short");
        }
        return result;
    }

    public static short toShortExact(int value) {
        return toShortExact((double) value);
    }

    public static short toShort(int value) {
        return toShortExact(value);
    }

    public static short toShortSafe(int value) {
        return toShortExact(value);
    }

    public static byte toByte(int value) {
        byte result = (byte) value;
        // Signed range only: -128..127 pass, while 200 casts to -56 and throws.
        if (result != value) {
            throw new ArithmeticException("Value " + value + " does not fit in a byte");
        }
        return result;
    }

    public static byte toByteValue(int value) {
        return toByte(value);
    }

    public static byte[] toByteArray(int[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // Plain narrowing with no check: 255 becomes -1 and 256 becomes 0, so 0..255 map onto
            // the unsigned byte values.
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    /** Milliseconds to whole seconds. */
    public static int toSeconds(long millis) {
        // Integer division truncates toward zero: 1999 ms gives 1 and -1999 gives -1; results past
        // the int range throw.
        return toIntExact(millis / 1000L);
    }

    // ---------------------------------------------------------------- checks

    public static int requireNonNegative(int value) {
        return requireNonNegative(value, "value");
    }

    public static int requireNonNegative(int value, String name) {
        if (value < 0) {
            // A null name, as bit 1 of the mask variants gives, is reported as "value".
            throw new IllegalArgumentException((name != null ? name : "value") + " must be >= 0, was " + value);
        }
        return value;
    }

    public static int requireNonNegativeDefault(int value, String name, int mask) {
        return requireNonNegative(value, (mask & 1) != 0 ? null : name);
    }

    public static int checkNonNegative(int value, String name, int mask) {
        return requireNonNegativeDefault(value, name, mask);
    }

    public static int requirePositive(int value) {
        if (value <= 0) {
            throw new IllegalArgumentException("value must be > 0, was " + value);
        }
        return value;
    }

    public static void requireTrue(boolean value) {
        if (!value) {
            throw new IllegalStateException("Check failed.");
        }
    }

    /** Checks that [offset, offset + length) lies within an array of the given size. */
    public static void checkBounds(int size, int offset, int length) {
        // offset > size - length rather than offset + length > size, so a huge length cannot
        // overflow the sum past the check: offset 10, length Integer.MAX_VALUE, size 20 fails as
        // it should.
        if (offset < 0 || length < 0 || offset > size - length) {
            throw new IndexOutOfBoundsException("offset=" + offset + ", length=" + length + ", size=" + size);
        }
    }

    public static void checkRegionBounds(int size, int start, int count) {
        checkBounds(size, start, count);
    }

    public static void checkRegionBounds(int value, String name, int mask) {
        // This overload only checks that value is not negative; name labels the message.
        requireNonNegativeDefault(value, name, mask);
    }

    public static boolean areEqual(Object a, Object b) {
        // A non-null a decides through its own equals.
        return a == null ? b == null : a.equals(b);
    }

    // ---------------------------------------------------------------- live data and lazies

    public static <T> void observe(LifecycleOwner owner, LiveData<T> data, Observer<? super T> observer) {
        data.observe(owner, observer);
    }

    /** A null source (e.g. the bookmarks of a document that is not saved) has nothing to observe. */
    public static <T> void observeData(LifecycleOwner owner, LiveData<T> data, Observer<? super T> observer) {
        if (data != null) data.observe(owner, observer);
    }

    public static <T> MutableLiveData<T> observableValue(T value) {
        return new MutableLiveData<>(value);
    }

    public static <T> StateLiveData<T> liveValueOf(T value) {
        return new StateLiveData<>(value);
    }

    public static <T> MutableLiveData<T> emptyLiveData() {
        return new MutableLiveData<>();
    }

    public static <T> LiveEvent<T> createLiveEvent(T value) {
        return new LiveEvent<>(value);
    }

    public static <T> LiveEvent<T> createLiveData(T value) {
        return new LiveEvent<>(value);
    }

    public static <T> LiveEvent<T> liveEventOf(T value) {
        return new LiveEvent<>(value);
    }

    /** Live data whose value is the mapper's result, recomputed whenever one of the sources changes. */
    @SuppressWarnings("unchecked")
    public static <T> MediatorLiveData<T> mergeLiveData(LiveData<?>[] sources, boolean initial, Function1<Object, ?> mapper, int mask) {
        final MediatorLiveData<T> result = new MediatorLiveData<>();
        MERGED_SOURCES.put(result, sources);
        // A MediatorLiveData follows its sources only while it is itself observed, so nothing is
        // mapped before an observer arrives.
        for (LiveData<?> source : sources) {
            // The mapper gets only the value of the source that changed, not the others; it must
            // read them itself if it needs all.
            result.addSource(source, value -> result.setValue((T) mapper.invoke(value)));
        }
        // Bit 2 marks initial as left out; otherwise with initial true the mapper is called once
        // with null to seed the value.
        if ((mask & 2) == 0 && initial) {
            result.setValue((T) mapper.invoke(null));
        }
        return result;
    }

    /**
     * Mediator to its sources, read by release; weak keys so a mediator that is never released can
     * still be collected.
     */
    private static final java.util.Map<MediatorLiveData<?>, LiveData<?>[]> MERGED_SOURCES = new java.util.WeakHashMap<>();

    public static <T> MediatorLiveData<T> combine(LiveData<?>[] sources, boolean initial, Function1<Object, ?> mapper, int mask) {
        return mergeLiveData(sources, initial, mapper, mask);
    }

    public static void cleanup(MediatorLiveData<?> data) {
        release(data);
    }

    /**
     * A list's trailing manage row comes with its first item and goes with its last; the diff of the
     * items, already dispatched, covers the items alone, so this tells the list of the row.
     */
    public static void notifyManageRow(RecyclerView.Adapter<?> adapter, boolean wasEmpty, int itemCount) {
        // Acts only when the list crossed between empty and non-empty. From empty to 3 items the
        // row is inserted after them at 3; down to no items it is removed at 0, where it was the
        // only row left.
        if (wasEmpty != (itemCount == 0)) {
            if (wasEmpty) adapter.notifyItemInserted(itemCount); else adapter.notifyItemRemoved(0);
        }
    }

    /** Stops the mediator listening to its sources. */
    public static void release(MediatorLiveData<?> data) {
        // remove rather than get, so a second release finds nothing; mediators not made by
        // mergeLiveData are ignored.
        LiveData<?>[] sources = MERGED_SOURCES.remove(data);
        if (sources != null) {
            for (LiveData<?> source : sources) {
                data.removeSource(source);
            }
        }
    }

    public static <T> T getValue(LiveData<T> data) {
        return data.getValue();
    }

    public static <T> T getLiveValue(LiveData<T> data) {
        return requireValue(data);
    }

    public static <T> T requireValue(LiveData<T> data) {
        T value = data.getValue();
        // Throws on null, so a value never set and one set to null look the same.
        if (value == null) {
            throw new IllegalStateException("LiveData has no value");
        }
        return value;
    }

    public static <T> T valueNotNull(LiveData<T> data) {
        return requireValue(data);
    }

    public static <T> T getValueNotNull(LiveData<T> data) {
        return requireValue(data);
    }

    public static <T> T requireNotNullValue(LiveData<T> data) {
        return requireValue(data);
    }

    public static boolean getBooleanValue(LiveData<Boolean> data) {
        Boolean value = data.getValue();
        // Null counts as false.
        return value != null && value;
    }

    public static <T> Lazy<T> lazy(Function0<? extends T> initializer) {
        // Kotlin's lazy in its default synchronized mode, so the initializer runs at most once
        // even across threads.
        return LazyKt.lazy(initializer);
    }

    public static <T> Lazy<T> createLazy(Function0<? extends T> initializer) {
        return LazyKt.lazy(initializer);
    }

    // ---------------------------------------------------------------- activities and clipboard

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                // Starting from a context that is no Activity needs NEW_TASK; the flag is added to
                // the caller's own intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught, giving false when nothing handles the
            // intent; other exceptions still propagate.
            return false;
        }
    }

    /** Opens the uri in the reader screen. */
    public static void openReaderByUri(Context context, Uri uri) {
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // The result of startActivitySafely is ignored, so a reader that cannot start fails
        // silently.
        startActivitySafely(context, intent);
    }

    /** Opens a stored document in the reader at the given position. */
    public static void openReaderByDocumentId(Context context, long documentId, ReaderEntry entry) {
        Intent intent = new Intent("reedy.ACTION_OPEN_BY_LIB_ENTRY", null, context, ReaderActivity.class);
        // The id rides under EXTRA_TEXT as a long, so the receiver must read it with getLongExtra.
        intent.putExtra(Intent.EXTRA_TEXT, documentId);
        Bundle extras = new Bundle();
        BookTextUtils.INSTANCE.setProgress(extras, entry);
        // BookTextUtils writes the reading position into a separate bundle, which is then merged
        // into the intent's extras.
        intent.putExtras(extras);
        startActivitySafely(context, intent);
    }

    /** Opens a stored document of the given type in the reader. */
    public static void openReaderByDocumentId(Context context, long documentId, int typeId) {
        Intent intent = new Intent("reedy.ACTION_OPEN_BY_LIB_ENTRY", null, context, ReaderActivity.class);
        intent.putExtra(Intent.EXTRA_TEXT, documentId);
        // Unlike the other overload no reading position is passed, only the type id.
        intent.putExtra("reedy.EXTRA__DOCUMENT_TYPE_ID", typeId);
        startActivitySafely(context, intent);
    }

    public static void openUriInBrowser(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // CATEGORY_BROWSABLE limits handlers to activities that accept links from a browser.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        startActivitySafely(context, intent);
    }

    public static Intent createSharePlainTextIntent(Context context, String text) {
        // Only builds the intent; the caller starts it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    public static void copyToClipboard(CharSequence text) {
        // The application context, so no activity is needed and none is kept.
        Context context = AppRegistry.getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label is left null.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /** Binds to the work service and returns the connection holding it. */
    public static WorkServiceConnection bindWorkService(Context context) {
        WorkServiceConnection connection = new WorkServiceConnection();
        // BIND_AUTO_CREATE starts the service if it is not running; the caller owns the returned
        // connection and unbinds with it.
        context.bindService(new Intent(context, WorkService.class), connection, Context.BIND_AUTO_CREATE);
        return connection;
    }

    public static void fire(MutableLiveData<Unit> event) {
        // postValue works from any thread, and several posts before the main thread runs deliver
        // only the last.
        event.postValue(Unit.INSTANCE);
    }

    // ---------------------------------------------------------------- files, streams and memory

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // IOException and runtime exceptions from close are swallowed; Errors still
                // propagate.
                closeable.close();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    public static void addSuppressedSafely(Throwable error, Throwable other) {
        // Throwable.addSuppressed throws for self-suppression and for null, so both cases are
        // skipped.
        if (other != null && other != error) {
            error.addSuppressed(other);
        }
    }

    public static void linkErrors(Throwable error, Throwable other) {
        addSuppressedSafely(error, other);
    }

    /** Same class and message. */
    public static boolean isSameError(Throwable a, Throwable b) {
        // Two errors of the same class with null messages also match.
        return a.getClass() == b.getClass() && areEqual(a.getMessage(), b.getMessage());
    }

    /** Creates the directory if needed and tells whether it can be written to. */
    public static boolean ensureDirWritable(File dir) {
        // isDirectory is checked again after mkdirs, because the directory may be created
        // elsewhere between the calls, making mkdirs return false though it now exists.
        if (!dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            return false;
        }
        // canWrite reports the permission only; a full disk still passes.
        return dir.canWrite();
    }

    /** Deletes what the directory holds; recursive also empties its sub-directories. */
    public static boolean deleteContents(File dir, boolean recursive) {
        // listFiles gives null when dir is not a directory or cannot be read, which counts as
        // success with nothing deleted.
        File[] files = dir.listFiles();
        boolean ok = true;
        if (files != null) {
            for (File f : files) {
                // Every entry is tried even after a failure. Without recursive, a non-empty
                // sub-directory fails to delete and turns the result false, while files beside it
                // still go.
                ok &= recursive ? deleteRecursively(f, true) : f.delete();
            }
        }
        return ok;
    }

    public static boolean deleteRecursively(File file, boolean recursive) {
        if (file.isDirectory()) {
            // Contents first, since File.delete removes only empty directories; their result is
            // not kept, and the final delete shows whether it worked.
            deleteContents(file, recursive);
        }
        // A file already gone counts as deleted.
        return file.delete() || !file.exists();
    }

    public static boolean clearDirectory(File dir, boolean recursive) {
        return deleteContents(dir, recursive);
    }

    public static long getFolderSize(File file) {
        if (file.isFile()) {
            // A directory's own size is not counted, only its files' lengths; an unreadable
            // directory adds 0.
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /** Skips exactly count bytes; false when the stream ends first. */
    public static boolean skipFully(InputStream stream, long count) throws IOException {
        long left = count;
        while (left > 0) {
            long skipped = stream.skip(left);
            // skip may return 0 before the end, so one read tells a stall from the end of the
            // stream: -1 ends with false, otherwise that byte counts as skipped.
            if (skipped <= 0) {
                if (stream.read() < 0) {
                    return false;
                }
                skipped = 1;
            }
            left -= skipped;
        }
        return true;
    }

    /**
     * Reads up to length bytes. With exact the stream must hold them all (else EOFException), and
     * with close the stream is closed afterwards.
     */
    public static byte[] readBytesFully(InputStream stream, int length, boolean exact, boolean close) throws IOException {
        try {
            // The whole length is allocated up front, even when the stream turns out shorter.
            byte[] bytes = new byte[length];
            int read = 0;
            while (read < length) {
                // read may return fewer bytes than asked, so it loops until length is reached or
                // the stream ends.
                int n = stream.read(bytes, read, length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            if (read < length) {
                if (exact) {
                    throw new EOFException("Expected " + length + " bytes, got " + read);
                }
                // A short stream without exact gives only the bytes read: 3 of 8 gives a 3-byte
                // array.
                return Arrays.copyOf(bytes, read);
            }
            return bytes;
        } finally {
            // In finally, so the stream is also closed when reading throws, including the
            // EOFException above.
            if (close) {
                closeQuietly(stream);
            }
        }
    }

    /** Up to size bytes from the source's position; unless consume, the position is put back after. */
    public static byte[] readSample(BufferedByteSource source, int size, boolean consume) throws IOException {
        // The mark's read limit is size, enough for the read that follows, so reset can return to
        // it.
        source.mark(size);
        byte[] sample = readBytesFully(source, size, false, false);
        if (!consume) {
            source.reset();
        }
        return sample;
    }

    /** An int array as its length and then its values, each as a packed int. */
    public static void writeIntArray(ParcelWriter writer, int[] values, boolean optimizePositive) {
        // The length always uses optimizePositive true; each value uses the caller's flag, which
        // readIntArray must be given too.
        writer.writePackedInt(values.length, true);
        for (int value : values) {
            writer.writePackedInt(value, optimizePositive);
        }
    }

    /** Reads what writeIntArray wrote. */
    public static int[] readIntArray(ParcelReader reader, boolean optimizePositive) {
        // Must mirror writeIntArray: the length with true, then each value with the same flag the
        // writer used, or the values decode wrong.
        int[] values = new int[reader.readVarInt(true)];
        for (int i = 0; i < values.length; i++) {
            values[i] = reader.readVarInt(optimizePositive);
        }
        return values;
    }

    // ---------------------------------------------------------------- markup

    /** The text content of the current element, up to its closing tag (empty for a self-closed one). */
    public static ByteBuilder getContent(TagReader reader) {
        return reader.readValue(true);
    }

    /** Skips the rest of the current element, its content and its closing tag. */
    public static void skipTagWithContent(TagReader reader) {
        reader.readTextNode(false);
    }

    public static byte[] readBytesFullyStrict(InputStream stream, long length, boolean close) throws IOException {
        // A length past the int range throws ArithmeticException before anything is read; a short
        // stream throws EOFException.
        return readBytesFully(stream, toIntExact(length), true, close);
    }

    /** A byte source over the region [offset, offset + length) of the array, read in place. */
    public static BufferedByteSource bytesToBuffer(byte[] bytes, int offset, int length) {
        // ByteBuffer.wrap does not copy, so the source reads the array itself; slice makes the
        // region start at position 0.
        return new ByteBufferSource(ByteBuffer.wrap(bytes, offset, length).slice(), 32768, null);
    }

    /** The region [offset, offset + length) of the buffer as a buffer of its own. */
    public static ByteBuffer sliceBuffer(ByteBuffer buffer, int offset, int length) {
        // duplicate shares the content but has its own position and limit, so the buffer passed in
        // is left as it was.
        ByteBuffer copy = buffer.duplicate();
        copy.position(offset);
        copy.limit(offset + length);
        // The slice starts at offset with capacity length; a region past the buffer's limit throws
        // when the position or limit is set.
        return copy.slice();
    }

    public static boolean isWhitespaceByte(byte b) {
        // ASCII white space only; vertical tab is not among them.
        return b == ' ' || b == '\t' || b == '\n' || b == '\r' || b == '\f';
    }

    public static boolean equalsAsciiIgnoreCase(byte a, byte b) {
        // Bytes of 128 and above are negative in Java and pass through toLowerAscii unchanged, so
        // they match only themselves.
        return a == b || toLowerAscii(a) == toLowerAscii(b);
    }

    public static boolean equalsAsciiIgnoreCase(byte a, char b) {
        // A char of 128 or more never matches, since casting it to a byte would alias some other
        // byte.
        return b < 128 && equalsAsciiIgnoreCase(a, (byte) b);
    }

    public static boolean equalsIgnoreCase(byte a, char b) {
        return equalsAsciiIgnoreCase(a, b);
    }

    private static int toLowerAscii(byte b) {
        // Only A..Z shift, by 32.
        return b >= 'A' && b <= 'Z' ? b + ('a' - 'A') : b;
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return cursor.getColumnIndexOrThrow(name);
    }

    /** The column index, or -1 when the cursor has no such column. */
    public static int getColumnIndexSafe(Cursor cursor, String name) {
        // Cursor.getColumnIndex gives -1 for an unknown name rather than throwing.
        return cursor.getColumnIndex(name);
    }

    public static int maxMemoryMb() {
        // The process's heap limit in whole megabytes, rounded down.
        return (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
    }

    public static int allocationBytes(Bitmap bitmap) {
        // Can exceed the pixel data's size when the bitmap reuses a larger buffer.
        return bitmap.getAllocationByteCount();
    }

    /** Largest buffer worth reading into memory at once: an eighth of the heap. */
    public static int getMaxBufferSize() {
        // maxMemory is Long.MAX_VALUE when there is no limit, so clampToInt keeps the eighth in
        // int range; a 256 MB heap gives 32 MB.
        return clampToInt(Runtime.getRuntime().maxMemory() / 8);
    }

    // ---------------------------------------------------------------- byte builders and markup

    /** A ByteBuilder from the shared pool; recycle it when done. */
    public static ByteBuilder obtainBuilder() {
        return ByteBuilder.Companion.obtain();
    }

    public static ByteBuilder getBuilder() {
        return ByteBuilder.Companion.obtain();
    }

    public static ByteBuilder obtainByteBuilder() {
        return ByteBuilder.Companion.obtain();
    }

    public static String formatDepth(int depth) {
        return String.valueOf(depth);
    }

    /**
     * The bytes of a mime magic value: string types take C escapes (\\n, \\x7f, \\177), numeric
     * types (byte, host16/32, big16/32, little16/32) a decimal, hex or octal number.
     */
    public static byte[] decodeString(String value, String type) {
        int width;
        boolean bigEndian;
        switch (type) {
            // Byte width and order per numeric type; byte order does not matter for one byte.
            case "byte": width = 1; bigEndian = true; break;
            case "big16": width = 2; bigEndian = true; break;
            case "big32": width = 4; bigEndian = true; break;
            case "little16": width = 2; bigEndian = false; break;
            case "little32": width = 4; bigEndian = false; break;
            // The host types follow the running device's native byte order.
            case "host16": width = 2; bigEndian = java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.BIG_ENDIAN; break;
            case "host32": width = 4; bigEndian = java.nio.ByteOrder.nativeOrder() == java.nio.ByteOrder.BIG_ENDIAN; break;
            // Any other type is read as a string with escapes.
            default: return unescapeBytes(value);
        }
        // Long.decode takes a sign and a 0x, # or leading 0 prefix for hex or octal; a bad number
        // throws NumberFormatException.
        long number = Long.decode(value.trim());
        byte[] bytes = new byte[width];
        for (int i = 0; i < width; i++) {
            // Keeps the low width bytes of the number: 0x1234 as big16 gives 12 34, as little16
            // gives 34 12; higher bits are dropped, so 0x12345 as big16 gives 23 45.
            int shift = 8 * (bigEndian ? width - 1 - i : i);
            bytes[i] = (byte) (number >>> shift);
        }
        return bytes;
    }

    private static byte[] unescapeBytes(String value) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(value.length());
        int i = 0;
        while (i < value.length()) {
            char c = value.charAt(i++);
            // Plain chars, and a lone backslash at the end, are written as their low byte, so
            // chars above 255 lose their high bits.
            if (c != '\\' || i >= value.length()) {
                out.write((byte) c);
                continue;
            }
            char e = value.charAt(i++);
            if (e == 'x' || e == 'X') {
                int start = i;
                while (i < value.length() && i - start < 2 && Character.digit(value.charAt(i), 16) >= 0) i++;
                // Up to two hex digits follow \x; with none, the letter itself is written: "\x41"
                // gives 65, and "\xg" gives 'x' and then 'g'.
                out.write(i > start ? Integer.parseInt(value.substring(start, i), 16) : e);
            } else if (e >= '0' && e <= '7') {
                // The first octal digit is the escape char itself, so start steps back onto it; at
                // most three digits: "\101" gives 65, and "\1012" gives 65 and then '2'.
                int start = i - 1;
                while (i < value.length() && i - start < 3 && value.charAt(i) >= '0' && value.charAt(i) <= '7') i++;
                out.write(Integer.parseInt(value.substring(start, i), 8));
            } else {
                switch (e) {
                    case 'n': out.write('\n'); break;
                    case 'r': out.write('\r'); break;
                    case 't': out.write('\t'); break;
                    case 'b': out.write('\b'); break;
                    case 'f': out.write('\f'); break;
                    case 'a': out.write(7); break;
                    case 'v': out.write(11); break;
                    // Any other escaped char, such as a backslash or a quote, stands for itself.
                    default: out.write((byte) e);
                }
            }
        }
        return out.toByteArray();
    }

    /** Files up to this size can be memory-mapped whole (a MappedByteBuffer is int-indexed). */
    public static long maxMappedSize() {
        // Integer.MAX_VALUE bytes, just under 2 GiB.
        return Integer.MAX_VALUE;
    }

    public static long getIBinderMethod() {
        // The same limit as maxMappedSize.
        return maxMappedSize();
    }

    /** Device, Android version and app-visible memory, one field a line. */
    public static void appendDeviceInfo(StringBuilder builder) {
        // Each field starts with a newline, so the block begins on a fresh line after whatever the
        // builder already holds.
        builder.append("\nDevice:  ").append(android.os.Build.MANUFACTURER).append(' ').append(android.os.Build.MODEL);
        builder.append("\nAndroid:  ").append(android.os.Build.VERSION.RELEASE).append(" (API ")
                .append(android.os.Build.VERSION.SDK_INT).append(')');
        builder.append("\nLocale:  ").append(Locale.getDefault());
        builder.append("\nMax memory:  ").append(maxMemoryMb()).append(" MB");
    }

    /** The crash reporter's custom keys, one "key:  value" a line. */
    public static void appendCrashlyticsFields(StringBuilder builder) {
        builder.append("\n\n-- crash report keys --");
        // Reads the reporter core's custom key map directly; that map's iteration order sets the
        // line order.
        for (java.util.Map.Entry<String, String> entry : CrashReporter2.getInstance().core.customKeys.entrySet()) {
            builder.append('\n').append(entry.getKey()).append(":  ").append(entry.getValue());
        }
    }

    // ---------------------------------------------------------------- text buffer tokens

    /**
     * Adds a word (or the next piece of the open word, when no blank came between) read from the
     * source offsets start..end. A word after a closed block starts a new line, one after blanks
     * gets a space.
     */
    public static void layoutTextWords(TextBuffer buffer, String word, int start, int end) {
        ArrayList<Token> tokens = buffer.getBlockList();
        // A non-negative offset marks a word still open; the new chars then extend that word,
        // skipping the limit and separator steps.
        boolean attached = buffer.getOffset() >= 0;
        if (!attached) {
            int limit = buffer.getWordLimit();
            // Once the token list holds limit tokens, new words are dropped; a negative limit
            // means none.
            if (limit >= 0 && tokens.size() >= limit) {
                return;
            }
            // No separator before the very first text, when both the committed length and the
            // pending chars are 0.
            if (buffer.getLength() + buffer.getTextBuffer().length() > 0) {
                if (buffer.isEmpty()) {
                    buffer.getTextBuffer().append('\n');
                } else if (buffer.isCollapsed()) {
                    buffer.getTextBuffer().append(' ');
                }
            }
            // Both flags are cleared once used, so each separator is written at most once.
            buffer.setVisible(false);
            buffer.setCollapsed(false);
        }
        buffer.finishPendingText();
        // The word's start in the whole text, committed length plus pending chars: 40 committed
        // and "ab " pending put it at 43.
        int pos = buffer.getLength() + buffer.getTextBuffer().length();
        buffer.getTextBuffer().append(word);
        Token last = tokens.isEmpty() ? null : tokens.get(tokens.size() - 1);
        TextToken token;
        // An open word ending in a TextToken is merged rather than added, so the token list gains
        // no entry for the continuation.
        if (attached && last instanceof TextToken) {
            TextToken prev = (TextToken) last;
            char[] chars = new char[prev.chars.length + word.length()];
            System.arraycopy(prev.chars, 0, chars, 0, prev.chars.length);
            word.getChars(0, word.length(), chars, prev.chars.length);
            // The start offsets come from the first piece and only the end moves, so the token
            // spans the whole word in the source; the chars are copied into a new array because
            // the old one is full.
            token = new TextToken(chars, prev.startOffset, prev.start, end);
            tokens.set(tokens.size() - 1, token);
        } else {
            token = new TextToken(word.toCharArray(), start, pos, end);
            tokens.add(token);
            // A new word records its source start.
            buffer.setPosition(start);
        }
        // The last token, new or merged, becomes current.
        buffer.setCurrent(token);
    }

    /** Ends the open word: its chars go into the text and the next word starts a new token. */
    public static void finishToken(TextBuffer buffer) {
        commitWord(buffer);
        // -1 closes the word, so the next call starts a new token.
        buffer.setPosition(-1);
    }

    /** Moves the chars read so far into the text; the word stays open. */
    public static void commitWord(TextBuffer buffer) {
        StringBuilder pending = buffer.getTextBuffer();
        if (pending.length() > 0) {
            // Appending and then clearing reuses the builder; with nothing pending the text is
            // left untouched.
            buffer.getSpannedText().append(pending);
            pending.setLength(0);
        }
    }

    // ---------------------------------------------------------------- archives and the index cache

    /** The data opened as a zip archive; data without a zip signature is no archive. */
    public static ArchiveBase parseArchive(FileDataAccess data) {
        byte[] head = new byte[4];
        int n;
        try {
            data.seek(0);
            n = data.read(head, 0, 4);
            // Seeks back to 0 after the peek so ZipArchive reads from the start.
            data.seek(0);
        } catch (IOException e) {
            // The IOException is wrapped unchecked, since the method declares none.
            throw new java.io.UncheckedIOException(e);
        }
        // Local file header, empty archive (end of central directory) or spanned archive marker
        if (n < 4 || head[0] != 'P' || head[1] != 'K' || !((head[2] == 3 && head[3] == 4) || (head[2] == 5 && head[3] == 6) || (head[2] == 7 && head[3] == 8))) {
            // Data shorter than the four signature bytes fails here too.
            throw new IllegalArgumentException("Not a zip archive: " + data.getFile());
        }
        return new ZipArchive(data);
    }

    /** A TOC tree as written by writeNodes: its count, then each node with its children. */
    public static void writeNodes(ParcelWriter writer, List<DocumentNode> nodes) {
        // The field order below is the format: readNodes reads each field in this order and with
        // the same flags.
        writer.writePackedInt(nodes.size(), true);
        for (DocumentNode node : nodes) {
            writer.writePackedInt(node.number, true);
            writer.writePackedInt(node.total, true);
            writer.writePackedInt(node.subIndex, true);
            writer.writePackedInt(node.level, true);
            writer.writeString(node.title);
            writer.writeFlag(node.synthTitle);
            writer.writeFlag(node.invisible);
            writer.writeFlag(node.synthetic);
            writer.writeString(node.name);
            writer.writeByte(node.type);
            writer.writePackedInt(node.byteSize, true);
            NodeContent file = node.file;
            // The presence flag lets the reader know whether a path and charset follow; the
            // charset goes by name, null for none.
            writer.writeFlag(file != null);
            if (file != null) {
                writer.writeString(file.path);
                writer.writeString(file.charset != null ? file.charset.name() : null);
            }
            writer.writeString(node.alias);
            // These two use the flag false, matched by readVarInt(false) in readNodes.
            writer.writePackedInt(node.childCount, false);
            writer.writePackedInt(node.pageOffset, false);
            // 0 for no child list, else its size plus one
            List<DocumentNode> children = node.children;
            // An empty child list writes 1 and then a zero count, which reads back as an empty
            // list, not as none.
            writer.writePackedInt(children != null ? children.size() + 1 : 0, true);
            if (children != null) {
                // Depth-first: each node's children follow it directly, before its next sibling.
                writeNodes(writer, children);
            }
        }
    }

    /**
     * Reads what writeNodes wrote into host, under parent. Visible leaves go to flat and invisible
     * ones to service, in order, as BookInfo.verify() queues them; the index's node counts,
     * content length and visible-node bounds are counted again.
     */
    public static void readNodes(ParcelReader reader, List<DocumentNode> host, java.util.Deque<DocumentNode> flat,
                                 java.util.Deque<DocumentNode> service, int depth, DocumentNode parent, BookInfo index) {
        int count = reader.readVarInt(true);
        for (int i = 0; i < count; i++) {
            int number = reader.readVarInt(true);
            int total = reader.readVarInt(true);
            int subIndex = reader.readVarInt(true);
            // DocumentNode keeps the level as a short; a value outside that range throws
            // ArithmeticException.
            short level = toShortExact(reader.readVarInt(true));
            String title = reader.readString();
            boolean synthTitle = reader.readBoolean();
            boolean invisible = reader.readBoolean();
            boolean synthetic = reader.readBoolean();
            String name = reader.readString();
            byte type = reader.readByte();
            int byteSize = reader.readVarInt(true);
            NodeContent file = null;
            if (reader.readBoolean()) {
                String path = reader.readString();
                // An unknown or blank charset name reads back as null through toCharset.
                file = new NodeContent(path, toCharset(reader.readString()));
            }
            String alias = reader.readString();
            DocumentNode node = new DocumentNode(number, total, level, title, parent, synthTitle, invisible, synthetic,
                    name, type, byteSize, file, subIndex, alias, true, 0);
            node.childCount = reader.readVarInt(false);
            node.pageOffset = reader.readVarInt(false);
            host.add(node);
            // Counts every node read, branches and leaves alike; namedNodeCount only those with a
            // title.
            index.nodeIndex++;
            if (title != null) index.namedNodeCount++;
            int children = reader.readVarInt(true);
            // A child list, even an empty one, makes the node a branch, which is queued in neither
            // flat nor service.
            if (children > 0) {
                node.children = new ArrayList<>(children - 1);
                readNodes(reader, node.children, flat, service, depth + 1, node, index);
            } else if (invisible) {
                service.addLast(node);
            } else {
                // Ids are positions in flat: the first visible leaf's is set once while still
                // negative, and the last one's follows each leaf. With flat empty the first leaf
                // gets 0 for both; the next raises lastVisibleNodeId to 1.
                if (index.firstVisibleNodeId < 0) index.firstVisibleNodeId = flat.size();
                index.lastVisibleNodeId = flat.size();
                flat.addLast(node);
                // Only visible leaves add their byteSize to contentLength.
                index.contentLength += byteSize;
            }
        }
    }

    /** The book's series (ChapterNode) with their nested series. */
    public static void writeBits(ParcelWriter writer, List<ChapterNode> list) {
        writer.writePackedInt(list.size(), true);
        for (ChapterNode node : list) {
            writer.writeString(node.name);
            // The number goes with the flag false, mirrored by readVarInt(false) in
            // readSequenceList.
            writer.writePackedInt(node.number, false);
            writer.writeByte(node.type);
            // Each entry's nested list follows it directly, with its own count; an empty list
            // writes just 0.
            writeBits(writer, node.chapters);
        }
    }

    /** Reads what writeBits wrote into list. */
    public static void readSequenceList(ParcelReader reader, List<ChapterNode> list) {
        int count = reader.readVarInt(true);
        for (int i = 0; i < count; i++) {
            String name = reader.readString();
            int number = reader.readVarInt(false);
            // A null name reads back as ""; the type byte is read inside the constructor call,
            // after the number, as writeBits wrote it.
            ChapterNode node = new ChapterNode(name != null ? name : "", number, reader.readByte());
            // Nested entries are read into node.chapters before the node is added, so the list
            // keeps the written order.
            readSequenceList(reader, node.chapters);
            list.add(node);
        }
    }

    /** A date as BookSource writes it: a presence flag, then its text and value. */
    public static Contributor readStringPair(ParcelReader reader) {
        if (!reader.readBoolean()) return null;
        String text = reader.readString();
        // Absent gives null; a null text becomes "", while the second string stays as read, null
        // included.
        return new Contributor(text != null ? text : "", reader.readString());
    }
}
