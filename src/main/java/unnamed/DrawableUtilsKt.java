/*
 * Provides helpers for Android bitmaps and drawables: shrinking a bitmap so its longer side fits a
 * limit, setting drawable bounds, rasterizing a drawable, and setting colors and corner radii. It
 * also holds a lazily built handle to ColorDrawable's private state field. Apart from that handle,
 * the methods share no state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import kotlin.jvm.internal.Intrinsics;

public final class DrawableUtilsKt {

	public static final kotlin.Lazy colorDrawableStateField$delegate = CommonUtils.lazy(ColorDrawableStateFieldProvider.INSTANCE);

	public static final Bitmap reduceByLongestSide(Bitmap $this$reduceByLongestSide, int longestSide) {
		float ratio;
		Intrinsics.checkNotNullParameter($this$reduceByLongestSide, "$this$reduceByLongestSide");
		// A non-positive limit, or a bitmap already within it on both sides, returns the same
		// bitmap instance.
		if (longestSide <= 0 || ($this$reduceByLongestSide.getWidth() <= longestSide && $this$reduceByLongestSide.getHeight() <= longestSide)) {
			return $this$reduceByLongestSide;
		}
		// The longer side sets the ratio, and a square uses its width. Example: 4000x3000 with
		// limit 1000 gives ratio 0.25 and a 1000x750 result.
		if ($this$reduceByLongestSide.getWidth() >= $this$reduceByLongestSide.getHeight()) {
			ratio = ((float) longestSide) / ((float) $this$reduceByLongestSide.getWidth());
		} else {
			ratio = ((float) longestSide) / ((float) $this$reduceByLongestSide.getHeight());
		}
		Bitmap createScaledBitmap = Bitmap.createScaledBitmap($this$reduceByLongestSide, Math.round(((float) $this$reduceByLongestSide.getWidth()) * ratio), Math.round(((float) $this$reduceByLongestSide.getHeight()) * ratio), true);
		Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "Bitmap.createScaledBitma\u2026t * ratio).round(), true)");
		return createScaledBitmap;
	}

	public static Drawable setBoundsOrIntrinsic(Drawable $this$setBounds, int width, int height, int flags) {
		int i = height;
		// Flag bit 1 swaps in the intrinsic width and bit 2 the intrinsic height, so flags 3 uses
		// both.
		int w = (flags & 1) != 0 ? $this$setBounds.getIntrinsicWidth() : width;
		if ((flags & 2) != 0) {
			i = $this$setBounds.getIntrinsicHeight();
		}
		Intrinsics.checkNotNullParameter($this$setBounds, "$this$setBounds");
		$this$setBounds.setBounds(0, 0, w, i);
		return $this$setBounds;
	}

	public static final Drawable setBoundsFromBox(Drawable $this$setBounds, BoxMetrics box) {
		Intrinsics.checkNotNullParameter($this$setBounds, "$this$setBounds");
		Intrinsics.checkNotNullParameter(box, "box");
		int width = box.width;
		int height = box.height;
		Intrinsics.checkNotNullParameter($this$setBounds, "$this$setBounds");
		$this$setBounds.setBounds(0, 0, width, height);
		return $this$setBounds;
	}

	public static final Bitmap toBitmap(Drawable $this$toBitmap) {
		Intrinsics.checkNotNullParameter($this$toBitmap, "$this$toBitmap");
		// A BitmapDrawable that holds a bitmap returns that bitmap itself instead of drawing a new
		// one.
		if ($this$toBitmap instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) $this$toBitmap).getBitmap();
			if (bitmap != null) {
				return bitmap;
			}
		}
		int width = $this$toBitmap.getIntrinsicWidth();
		Bitmap bm = null;
		int height = $this$toBitmap.getIntrinsicHeight();
		// Drawables without a positive intrinsic size fall back to a 1x1 bitmap.
		if (width > 0 && height > 0) {
			bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Intrinsics.checkNotNull(bm);
		}
		if (bm == null) {
			bm = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			Intrinsics.checkNotNull(bm);
		}
		Canvas canvas = new Canvas(bm);
		// Any earlier bounds on the drawable are overwritten so that it fills the canvas.
		$this$toBitmap.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		$this$toBitmap.draw(canvas);
		return bm;
	}

	public static final void setColorSafe(ColorDrawable $this$colorSafe, int color) {
		Intrinsics.checkNotNullParameter($this$colorSafe, "$this$colorSafe");
		$this$colorSafe.setColor(color);
	}

	public static final void setCornerRadiiPairs(GradientDrawable $this$setCornerRadii, float topLeft, float topRight, float bottomRight, float bottomLeft) {
		Intrinsics.checkNotNullParameter($this$setCornerRadii, "$this$setCornerRadii");
		// GradientDrawable takes an x and a y radius per corner, clockwise from top left, so each
		// value is doubled to give circular corners.
		$this$setCornerRadii.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
	}
}
