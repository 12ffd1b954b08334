/*
 * Registers a measurement listener for one key with the host's service. It scans host.listeners
 * for a pair whose first element equals the key; if one is found, it logs and stops. Otherwise it
 * creates a listener, records the pair and then registers it with the service.
 */
package unnamed;

import android.os.RemoteException;
import android.util.Pair;

public final class RegisterListenerTask extends AppMeasurementHost.ExposureServiceStub {
    public final ListenerKey key;
    public final AppMeasurementHost host;

    public RegisterListenerTask(AppMeasurementHost host, ListenerKey key) {
        // ExposureServiceStub is an inner class of AppMeasurementHost, so its constructor needs
        // the enclosing host, given here as host.super(true).
        host.super(true);
        this.host = host;
        this.key = key;
    }

    @Override
    public final void execute() throws RemoteException {
        for (int i = 0; i < host.listeners.size(); i++) {
            if (key.equals(host.listeners.get(i).first)) {
                String tag = host.tag;
                fix.log();
                return;
            }
        }
        AppMeasurementHost.MeasurementListener measurementListener = new AppMeasurementHost.MeasurementListener(key);
        host.listeners.add(new Pair<>(key, measurementListener));
        host.service.registerOnMeasurementEventListener(measurementListener);
    }
}
