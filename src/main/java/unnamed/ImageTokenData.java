package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

/**
 * Load state of one image token in the speed reader: loading while a load runs, failed when it
 * gave nothing, and the bitmap, held softly, once it arrived.
 */
public final class ImageTokenData {
    public boolean loading;
    public boolean failed;
    public SoftReference<Bitmap> bitmap;

    public ImageTokenData(boolean loading, boolean failed, SoftReference<Bitmap> bitmap) {
        this.loading = loading;
        this.failed = failed;
        this.bitmap = bitmap;
    }

    // Bit 0 of the mask gives loading false, bit 1 failed false, bit 2 a null bitmap.
    public ImageTokenData(boolean loading, boolean failed, SoftReference<Bitmap> bitmap, int mask) {
        this((mask & 1) == 0 && loading, (mask & 2) == 0 && failed, (mask & 4) != 0 ? null : bitmap);
    }
}
