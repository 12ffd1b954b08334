/*
 * Runs as a task on an AppMeasurementHost to connect it to a measurement service loaded from a
 * dynamite module. It resets the host's pending events and decides whether the app id, origin and
 * app instance id may be passed on. It then loads the module, stores the resulting
 * MeasurementClient on the host, compares the local and remote module versions and initializes the
 * client with a config built from them. A failed module load leaves the client null and ends the
 * task after Diagnostics.flush; other exceptions go to the host's handleError.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.measurement.zzaa;

import java.util.ArrayList;

public final class DynamiteMeasurementInitializer extends AppMeasurementHost.ExposureServiceStub {
    public final AppMeasurementHost owner;
    public final String appId;
    public final String origin;
    public final Context context;
    public final Bundle params;

    public DynamiteMeasurementInitializer(AppMeasurementHost host, String appId, String origin, Context context, Bundle params) {
        // ExposureServiceStub is an inner class of AppMeasurementHost, so the host is given as the
        // enclosing instance.
        host.super(true);
        this.owner = host;
        this.appId = appId;
        this.origin = origin;
        this.context = context;
        this.params = params;
    }

    @Override
    public final void execute() {
        try {
            this.owner.pendingEvents = new ArrayList();
            // When isEnabled rejects this appId and origin, all three identifiers are sent as
            // null.
            boolean enabled = AppMeasurementHost.isEnabled(this.appId, this.origin);
            String  origin;
            String  appId;
            String  appInstanceId;
            if (enabled) {
                origin = this.origin;
                appId = this.appId;
                appInstanceId = this.owner.appInstanceId;
            } else {
                appInstanceId = null;
                appId = null;
                origin = null;
            }
            AppMeasurementHost.initialize(this.context);
            boolean local = false;
            // local selects DynamiteModule.l instead of DynamiteModule.j below and also changes
            // how the version is chosen.
            if (AppMeasurementHost.dynamiteAvailable || appId != null) {
                local = true;
            }


            AppMeasurementHost host         = this.owner;
            AppMeasurementHost instance     = this.owner;
            Context context                  = this.context;
            if (instance == null) throw null;
            MeasurementClient client = null;
            try {
                DynamiteModule module = DynamiteModule.a(context, local ? DynamiteModule.l : DynamiteModule.j, "com.google.android.gms.measurement.dynamite");
                String serviceClassName = "com.google.android.gms.measurement.internal.AppMeasurementDynamiteService";
                IBinder bind    = module.a(serviceClassName);
                client = MeasurementServiceProxy.asInterface(bind);
            } catch (DynamiteModule.a loadError) {
                // The load error is reported but not rethrown, so client stays null and the check
                // below ends the task.
                instance.handleError(loadError, true, false);
            }
            host.measurementClient = client;

            if (this.owner.measurementClient == null) {
                final String ai = this.owner.appInstanceId;
                Diagnostics.flush();
                return;
            }
            final int local2 = DynamiteModule.a(this.context, "com.google.android.gms.measurement.dynamite");
            final int remote = DynamiteModule.b(this.context, "com.google.android.gms.measurement.dynamite");
            final int versionFromDynamite;
            final boolean dynamiteIsNewest;

            // For example, with local true, local2 = 5 and remote = 3, the flag is true and the
            // version is 5. With local false and local2 = 0, the flag is false and remote is used.
            if (local) {
                dynamiteIsNewest    = remote < local2;
                versionFromDynamite = Math.max(local2, remote);
            } else {
                dynamiteIsNewest    = local2 > 0;
                versionFromDynamite = local2 > 0 ? local2 : remote;
            }
            zzaa config2 = new zzaa(28000L, versionFromDynamite, dynamiteIsNewest, appInstanceId, appId, origin, this.params);
            MeasurementClient measurementClient = this.owner.measurementClient;
            measurementClient.initialize(new ObjectWrapper<>(this.context), config2, timestamp);

        } catch (Exception e) {
            this.owner.handleError(e, true, false);
        }

        return;
    }
}
