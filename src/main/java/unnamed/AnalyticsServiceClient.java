/*
 * Holds the bound analytics service and sends hits through it on the worker thread. sendHit
 * forwards a hit's parameters and timestamp to the connected service on the secure or plain hit
 * path. Each successful send calls scheduleDispatch, which resets the timer and re-arms
 * idleDisconnectTask. disconnect unbinds connection from the application context and clears
 * service, after which isConnected and sendHit treat the client as unbound.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.internal.gtm.zzbk;

import java.util.Collections;
import java.util.List;

public final class AnalyticsServiceClient extends AnalyticsComponent
{
    public final ServiceConnector connection;
    public ServiceConnection2 service;
    public final ElapsedTimer timer;
    public final DelayedTask idleDisconnectTask;
    
    public AnalyticsServiceClient(final AnalyticsContext analyticsContext) {
        super(analyticsContext);
        this.timer = new ElapsedTimer(analyticsContext.clock);
        this.connection = new ServiceConnector(this);
        this.idleDisconnectTask = new IdleDisconnectTask(this, analyticsContext);
    }
    
    @Override
    public final void onInitialize() {
    }
    
    /**
     * IllegalStateException and IllegalArgumentException from unbinding are swallowed, so the
     * service field is still cleared and the disconnect logged even when the connection was never
     * bound.
     */
    public final void disconnect() {
        AnalyticsHelper.checkWorkerThread();
        this.checkThread();
        try {
            final ServiceConnectionTracker tracker = ServiceConnectionTracker.getInstance();
            final Context context = this.analytics.applicationContext;
            final ServiceConnector connection = this.connection;
            if (tracker == null) {
                throw new NullPointerException();
            }
            context.unbindService(connection);
        }
        catch (IllegalStateException ex) {}
        catch (IllegalArgumentException ex2) {}
        // Logs only when a service was actually held, so repeated calls log once.
        if (this.service != null) {
            this.service = null;
            final ClientHelper helper = this.getHelper();
            helper.checkThread();
            AnalyticsHelper.checkWorkerThread();
            final MediaController controller = helper.mediaController;
            AnalyticsHelper.checkWorkerThread();
            controller.checkThread();
            controller.log("Service disconnected");
        }
    }
    
    public final boolean isConnected() {
        AnalyticsHelper.checkWorkerThread();
        this.checkThread();
        return this.service != null;
    }
    
    public final void scheduleDispatch() {
        this.timer.reset();
        this.idleDisconnectTask.schedule(LogTags.IDLE_DISCONNECT_DELAY.value.longValue());
    }
    
    public final boolean sendHit(final HitData hitData) {
        Preconditions.checkNotNull(hitData);
        AnalyticsHelper.checkWorkerThread();
        this.checkThread();
        final ServiceConnection2 service = this.service;
        // Without a bound service nothing is sent and the caller gets false.
        if (service == null) {
            return false;
        }
        String s;
        if (hitData.secure) {
            s = AnalyticsConfig.getSecureHitPath();
        }
        else {
            s = AnalyticsConfig.getHitPath();
        }
        // An empty list is passed as the final zzbk argument.
        List<zzbk> list = Collections.emptyList();
        try {
            service.send(hitData.parameters, hitData.timestamp, s, list);
            this.scheduleDispatch();
            return true;
        }
        catch (RemoteException ex) {
            this.log("Failed to send hits to AnalyticsService");
            return false;
        }
    }
}
