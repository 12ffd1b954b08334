package unnamed;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Receives the bitmap of a DynamicImageSpan on the loading thread (null when it could not be
 * loaded) and hands it to the main thread, where BitmapLoadedTask sets it on the span.
 */
public final class SpanLoader extends Lambda implements Function1 {
    public final DynamicImageSpan span;

    public SpanLoader(DynamicImageSpan span) {
        super(1);
        this.span = span;
    }

    @Override
    public Object invoke(Object result) {
        AsyncKt.runTaskDefault(false, new BitmapLoadedTask(this, (Bitmap) result), 1);
        return Unit.INSTANCE;
    }
}
