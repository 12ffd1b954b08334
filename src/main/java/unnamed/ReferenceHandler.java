/*
 * Handler subclass that binds to the calling thread's looper or to a given one; dispatchMessage
 * only defers to Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ReferenceHandler extends Handler {

    public ReferenceHandler() {
    }

    @Override
    public final void dispatchMessage(Message message) {
        super.dispatchMessage(message);
    }

    public ReferenceHandler(Looper looper) {
        super(looper);
    }
}
