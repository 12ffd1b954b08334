/*
 * Handler bound to a given Looper that forwards every message it receives, unchanged, to a
 * MessageCallback.
 */
package unnamed;

import android.os.Looper;
import android.os.Message;

public final class MessageHandler extends LooperHandler {
    public final MessageCallback callback;

    @Override
    public final void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }

    public MessageHandler(MessageCallback callback, Looper looper) {
        super(looper);
        this.callback = callback;
    }
}
