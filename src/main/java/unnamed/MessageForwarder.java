/*
 * Handler callback that passes every message to its target's dispatch and always reports it as
 * handled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageForwarder implements Handler.Callback {
    public final MessageHandler2 target;

    public MessageForwarder(MessageHandler2 target) {
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        this.target.dispatch(message);
        return true;
    }
}
