package unnamed;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Receives the bitmap of an image token the speed reader asked the document for, on whatever
 * thread the load ended, and hands it to the main thread (BitmapCacheAction), always posted so a
 * cache hit does not redraw inside the draw that asked for it.
 */
public final class ImageLoadCallback extends Lambda implements Function1 {
    public final SpeedReaderFragment target;
    public final ImageTokenData cache;

    public ImageLoadCallback(SpeedReaderFragment target, ImageTokenData cache) {
        super(1);
        this.target = target;
        this.cache = cache;
    }

    @Override
    public Object invoke(Object bitmap) {
        AsyncKt.uiThreadRaw(true, new BitmapCacheAction(this, (Bitmap) bitmap));
        return Unit.INSTANCE;
    }
}
