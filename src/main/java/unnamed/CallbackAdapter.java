/*
 * Connection listener that only stores the ApiClient2 callback passed to its constructor.
 */
package unnamed;

public final class CallbackAdapter implements ServiceClient.ConnectionListener {
    public final ApiClient2.Callback callback;

    public CallbackAdapter(ApiClient2.Callback callback) {
        this.callback = callback;
    }

}
