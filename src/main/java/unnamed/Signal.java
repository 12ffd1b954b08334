package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A notification without a value type: emit calls every listener at once, on the caller's thread,
 * with this signal and the argument. A listener is held once, until removed or the set cleared.
 */
public class Signal {
    public interface SignalListener {
        void onSignal(Signal signal, Object arg);
    }

    private final Set<SignalListener> listeners = new CopyOnWriteArraySet<>();

    public final Set<SignalListener> getListeners() {
        return listeners;
    }

    public final void addListener(SignalListener listener) {
        listeners.add(listener);
    }

    public final void emit(Object arg) {
        for (SignalListener listener : listeners) {
            listener.onSignal(this, arg);
        }
    }
}
