/*
 * Runnable that completes a service connection for its MessageHandler2 while holding the handler's
 * lock. It wraps the binder in a BinderMessenger, sets state 2 and queues a ServiceStartTask on
 * the handler's executor. When the binder is null, or wrapping it throws RemoteException, it
 * reports the failure through notifyError.
 */
package unnamed;

import android.os.IBinder;
import android.os.RemoteException;

public final class ServiceConnectTask implements Runnable {
  public final MessageHandler2 owner;
  public final IBinder binder;

  public ServiceConnectTask(MessageHandler2 owner, IBinder binder) {
    this.owner = owner;
    this.binder = binder;
  }

  @Override
  public final void run() {
    MessageHandler2 handler = this.owner;
    IBinder service = this.binder;
    synchronized (handler) {
      if (service != null) {
        try {
          handler.messenger = new BinderMessenger(service);
          // The messenger and the state are both assigned before the start task is queued.
          handler.state = 2;
          handler.services.executor.execute(new ServiceStartTask(handler));
        } catch (RemoteException e) {
          handler.notifyError(0, e.getMessage());
        }
      } else {
        handler.notifyError(0, "Null service connection");
      }
    }
  }
}
