package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import briretro.reedy.core.service.WorkService;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;

public final class WorkServiceConnection implements ServiceConnection {
    /**
     * A shared empty reference means "not connected". service is therefore never null, and get()
     * returns null until a connection is made.
     */
    public static final WeakReference<WorkService> EMPTY_REF = new WeakReference<>(null);
    /**
     * volatile, so other threads see the latest connect or disconnect without locking.
     */
    public volatile WeakReference<WorkService> service = EMPTY_REF;

    /**
     * Called when the connection with the service is established.
     *
     * @param componentName Identifier of the service that was connected.
     * @param iBinder       A binder related to the interaction with the service.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Intrinsics.checkNotNullParameter(iBinder, "service");
        Logger.log("WorkServiceConnection", "onServiceConnected // name=" + componentName);
        // The cast requires a WorkBinder, and any other binder throws ClassCastException. Only a
        // weak reference is kept, so get() can return null even while still bound.
        this.service = ((WorkBinder) iBinder).serviceRef;
    }

    /**
     * Called when the connection with the service is disconnected.
     *
     * @param componentName Identifier of the service that was disconnected.
     */
    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        Logger.log("WorkServiceConnection", "onServiceDisconnected // name=" + componentName);
        // Losing the service in any way (disconnect, dead binding, null binding) resets to
        // EMPTY_REF.
        this.service = EMPTY_REF;
    }

    /**
     * Called when the connection was gone down or crashed.
     *
     * @param componentName Identifier of the service.
     */
    @Override
    public void onBindingDied(ComponentName componentName) {
        Logger.log("WorkServiceConnection", "onBindingDied // name=" + componentName);
        this.service = EMPTY_REF;
    }

    /**
     * Called when the service returns null from its onBind method.
     *
     * @param componentName Identifier of the service.
     */
    @Override
    public void onNullBinding(ComponentName componentName) {
        Logger.log("WorkServiceConnection", "onNullBinding // name=" + componentName);
        this.service = EMPTY_REF;
    }
}
