package unnamed;

import android.os.Binder;

import briretro.reedy.core.service.WorkService;

import java.lang.ref.WeakReference;

/**
 * The binder WorkService hands to its clients. It holds the service only weakly, so a bound
 * connection never keeps a destroyed service alive.
 */
public final class WorkBinder extends Binder {
    public final WeakReference<WorkService> serviceRef;

    public WorkBinder(WorkService service) {
        this.serviceRef = new WeakReference<>(service);
    }
}
