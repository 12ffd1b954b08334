/*
 * Turns the clipboard's current clip into a link for ClipboardHandler: textOf reads the first item
 * as text, and invoke, run as a Kotlin no-argument function, extracts a URL from it and posts that
 * result, or null when there is no text.
 */
package unnamed;

import android.content.ClipData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Background task: reads a link from a clip and posts it (or null) to ClipboardHandler.
 */
public final class ClipDataWrapper extends Lambda implements Function0 {
    public final ClipData data;

    public ClipDataWrapper(ClipData data) {
        super(0);
        this.data = data;
    }

    static String textOf(ClipData data) {
        if (data == null || data.getItemCount() == 0) {
            return null;
        }
        // coerceToText also turns a URI or intent item into text, so a clip that is not plain text
        // can still yield a link.
        CharSequence text = data.getItemAt(0).coerceToText(AppContext.get());
        return text != null ? text.toString() : null;
    }

    @Override
    public Object invoke() {
        String text = textOf(this.data);
        ClipboardHandler.INSTANCE.postValue(text != null ? AppUtilsKt.extractUrl(text, true) : null);
        return Unit.INSTANCE;
    }
}
