/*
 * Remote task on an EventService that asks the host's service for the current screen name and
 * hands the reply to a ResultCallback. On failure the same callback gets null.
 */
package unnamed;

import android.os.RemoteException;

public final class ScreenNameCallback extends EventService.RemoteTask {
    public final ResultCallback callback;
    public final EventService host;

    public ScreenNameCallback(EventService hostService, ResultCallback callbackArg) {
        // The qualified super call makes hostService the enclosing instance of the inner
        // RemoteTask and passes true to its constructor.
        hostService.super(true);
        this.host = hostService;
        this.callback = callbackArg;
    }

    @Override
    public final void requestScreenName() throws RemoteException {
        host.service.getCurrentScreenName(callback);
    }

    @Override
    public final void onScreenNameFailed() {
        // Failure still completes the callback, so a waiting caller gets null rather than nothing.
        callback.sendResult(null);
    }
}
