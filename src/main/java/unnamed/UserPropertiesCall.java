/*
 * A single request for user properties, built through the host's inner-class stub constructor.
 * fetchUserProperties forwards the origin, the property name and the internal-properties flag to
 * the host's measurement service, which reports to the callback. notifyFailure instead hands the
 * callback a null result.
 */
package unnamed;

import android.os.RemoteException;

public final class UserPropertiesCall extends AppMeasurementHost.ExposureServiceStub {

   public final AppMeasurementHost service;
   public final String origin;
   public final String propertyName;
   public final boolean includeInternal;
   public final ResultCallback2 callback;

   public UserPropertiesCall(AppMeasurementHost host, String origin, String propertyName, boolean includeInternal, ResultCallback2 callback) {
      host.super(true);
      this.service = host;
      this.origin = origin;
      this.propertyName = propertyName;
      this.includeInternal = includeInternal;
      this.callback = callback;
   }

   @Override
   public final void fetchUserProperties() throws RemoteException {
      this.service.measurementService.getUserProperties(
              this.origin,
              this.propertyName,
              this.includeInternal,
              this.callback
      );
   }

   @Override
   public final void notifyFailure() {
      // Callers get null rather than an empty result, so the callback must handle null.
      this.callback.onResult(null);
   }
}
