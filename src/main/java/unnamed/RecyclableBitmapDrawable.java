/*
 * Wraps a bitmap as a drawable source: while the bitmap is not recycled, getDrawable builds a
 * BitmapDrawable once and reuses it; after recycling it drops the cache and returns a placeholder.
 * The valid flag records which case the last call hit and is what isValid reports.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclableBitmapDrawable extends DrawableSource {

    public final Bitmap bitmap;
    public Drawable cachedDrawable;
    public boolean valid;

    @Override
    public Drawable getDrawable() {
        if (!bitmap.isRecycled()) {
            Drawable cachedDrawable = this.cachedDrawable;
            if (cachedDrawable == null) {
                cachedDrawable = new BitmapDrawable(AppContext.get().getResources(), bitmap);
                // Bounds are set once, when the drawable is created, not on reuse.
                DrawableUtilsKt.setBoundsOrIntrinsic(cachedDrawable, 0, 0, 3);
                this.cachedDrawable = cachedDrawable;
            }
            valid = true;
            return cachedDrawable;
        }
        // The bitmap was recycled: fall back to a placeholder resource.
        this.cachedDrawable = null;
        this.valid = false;
        int resId = isAlternateStyle() ? 2131165388 : 2131165340;
        // Each recycled call builds a fresh placeholder; nothing is cached on this path.
        Drawable drawable = LocaleUtils.getDrawable(AppContext.get(), resId);
        DrawableUtilsKt.setBoundsOrIntrinsic(drawable, 0, 0, 3);
        return drawable;
    }

    public RecyclableBitmapDrawable(Bitmap bitmap) {
        super();
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        this.bitmap = bitmap;
        // Starts valid, so isValid is true before any getDrawable call.
        this.valid = true;
    }

    @Override
    public boolean isValid() {
        return this.valid;
    }

}
