/*
 * Binder-side stub that wraps each remote listener in a WrappedListener and adds it to the owning
 * ListenerHost's listeners.
 */
package unnamed;

import android.os.RemoteException;

public final class BinderStub extends BinderBase {

    public final ListenerHost host;

    public BinderStub(ListenerHost host) {
        super();
        this.host = host;
    }

    @Override
    public final void addListener(RemoteListener listener) throws RemoteException {
        this.host.listeners.add(new WrappedListener(listener));
    }
}
