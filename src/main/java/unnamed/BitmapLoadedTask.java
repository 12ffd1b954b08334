/*
 * Runs as a no-argument callback once a span's bitmap load ends. It records the finish time and
 * clears the span's loading flag. A non-null bitmap is installed on the span and announced to the
 * shared size calculator's listener; a null bitmap marks the span with hasNoUri instead. It
 * returns Unit so it fits Kotlin's Function0.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BitmapLoadedTask extends Lambda implements Function0 {
    public final Bitmap bitmap;
    public final SpanLoader loader;

    @Override
    public Object invoke() {
        loader.span.lastLoadTime = System.currentTimeMillis();
        loader.span.loading = false;
        if (bitmap != null) {
            loader.span.setBitmap(bitmap);
            loader.span.hasNoUri = false;
            ImageSizeCalculator calculator = ImageSizeCalculatorHolder.getImageSizeCalculator();
            DynamicImageSpan span = loader.span;
            // The listener is held weakly, so if none was set or it has been collected, the change
            // goes unannounced and the span still keeps its bitmap.
            WeakReference<ImageSizeCalculator.Listener> weakReference = calculator.listenerRef;
            if (weakReference != null) {
                ImageSizeCalculator.Listener listener = weakReference.get();
                if (listener != null) {
                    listener.onSpanChanged(span);
                }
            }
        } else {
            loader.span.hasNoUri = true;
        }
        return Unit.INSTANCE;
    }

    public BitmapLoadedTask(SpanLoader spanLoader, Bitmap bitmap) {
        super(0);
        loader = spanLoader;
        this.bitmap = bitmap;
    }
}
