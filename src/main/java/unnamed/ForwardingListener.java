/*
 * Adapts a ResultCallback3 to the ResultListener interface by handing each result straight to the
 * callback.
 */
package unnamed;

public final class ForwardingListener implements ResultListener {
    public final ResultCallback3 callback;

    public ForwardingListener(ResultCallback3 callback) {
        this.callback = callback;
    }

    @Override
    public final void onResult(ResultPayload component) {
        this.callback.onResult(component);
    }
}
