/*
 * Wraps one user-property write as an EventService task whose execute forwards every field to the
 * remote service.
 */
package unnamed;

import android.os.RemoteException;

public final class SetUserPropertyTask extends EventService.EventServiceStub {
   public final EventService eventService;
   public final String source;
   public final String name;
   public final Object value;
   public final boolean origin;

   public SetUserPropertyTask(EventService eventService, String source, String name, Object value, boolean origin) {
      eventService.super(true);
      this.eventService = eventService;
      this.source = source;
      this.name = name;
      this.value = value;
      this.origin = origin;
   }

   @Override
   public final void execute() throws RemoteException {
      // Sends the timestamp inherited from the stub along with the wrapped value; a
      // RemoteException from the call propagates out of execute.
      this.eventService.remoteService.setUserProperty(this.source, this.name, new d21<>(this.value), this.origin, this.timestamp);
   }
}
