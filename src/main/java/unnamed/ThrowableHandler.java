/*
 * Error listener that ignores the Throwable itself and only calls onFailure on the wrapped
 * MediaController.
 */
package unnamed;

public final class ThrowableHandler implements ErrorListener {
    public final MediaController listener;

    public ThrowableHandler(MediaController listener) {
        this.listener = listener;
    }

    @Override
    public final void onError(Throwable th) {
        this.listener.onFailure();
    }
}
