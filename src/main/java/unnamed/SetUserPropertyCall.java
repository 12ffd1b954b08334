/*
 * Stub bound to an EventService and built with eventService.super(true). Its setUserProperty sends
 * the stored bundle and the inherited timestamp to parent.service.setConditionalUserProperty, and
 * a RemoteException from that call propagates to the caller.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

public final class SetUserPropertyCall extends EventService.EventServiceStub {
  public final Bundle bundle;
  public final EventService parent;

  public SetUserPropertyCall(EventService eventService, Bundle bundle) {
    eventService.super(true);
    this.parent = eventService;
    this.bundle = bundle;
  }

  @Override
  public final void setUserProperty() throws RemoteException {
    this.parent.service.setConditionalUserProperty(this.bundle, this.timestamp);
  }
}
