/*
 * Carries one event's name, origin, parameters and flags until execute forwards them to the
 * measurement object of the enclosing service.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class EventLogTask extends AppMeasurementHost.ExposureServiceStub {
  public final String eventName;
  public final String eventOrigin;
  public final Bundle params;
  public final Long timestamp;
  public final boolean fromSdk;
  public final boolean realtime;
  public final AppMeasurementHost service;

  public EventLogTask(AppMeasurementHost service, Long timestamp, String str, String str2, Bundle bundle2, boolean isSdk, boolean realtime) {
    service.super(true);
    this.service = service;
    this.timestamp = timestamp;
    this.eventName = str;
    this.eventOrigin = str2;
    this.params = bundle2;
    this.fromSdk = isSdk;
    this.realtime = realtime;
  }

  /**
   * An explicit timestamp wins. When it is null, the creationTime field inherited from the stub is
   * used instead.
   */
  @Override
  public final void execute() throws RemoteException {
    long time = timestamp == null ? creationTime : timestamp.longValue();
    service.measurement.logEvent(eventName, eventOrigin, params, fromSdk, realtime, time);
  }
}
