/*
 * Drains a MessageHandler's request queue while the handler stays in state 2, sending each request
 * as an Android Message to a bound service. Under the handler's lock it moves a request from the
 * queue to pending and schedules a RunnableTask for it 30 seconds later. Outside the lock it
 * builds and sends the message. An empty queue calls finish and ends the run.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.firebase.iid.zzj;

import java.util.concurrent.TimeUnit;

public final class ServiceStartTask implements Runnable {
  public final MessageHandler manager;

  public ServiceStartTask(MessageHandler paramMessageHandler) {
    manager = paramMessageHandler;
  }

  @Override
  public final void run() {
    MessageHandler manager;
    AbstractRequest request;
    for (manager = this.manager; ; manager = manager) {
      // The lock covers only the state check, queue, pending map and scheduling, so the send below
      // runs unlocked. Any state other than 2 stops the loop at once.
      synchronized (manager) {
        if (manager.state != 2) {
          return;
        }
        if (manager.queue.isEmpty()) {
          manager.finish();
          return;
        }
        request = manager.queue.poll();
        // The request is registered by its id before sending, and the same id goes out as arg1 on
        // the message.
        manager.pending.put(request.id, request);
        manager.holder.scheduler.schedule(new RunnableTask(manager, request), 30L, TimeUnit.SECONDS);
      }
      if (fix.log()) {
        String str = String.valueOf(request);
        StringBuilder stringBuilder3 = new StringBuilder(str.length() + 8);
        stringBuilder3.append("Sending ").append(str).toString();
        fix.log();
      }
      Context context = manager.holder.context;
      Messenger messenger = manager.replyTo;
      Message message = Message.obtain();
      int i = request.what;
      message.what = i;
      message.arg1 = request.id;
      message.replyTo = messenger;
      Bundle bundle = new Bundle();
      bundle.putBoolean("oneWay", false);
      String str1 = context.getPackageName();
      bundle.putString("pkg", str1);
      Bundle bundle1 = request.extras;
      bundle.putBundle("data", bundle1);
      message.setData(bundle);
      // The plain Messenger is preferred; the compat messenger is used only when it is null. When
      // both are null, the IllegalStateException is not caught here and leaves run.
      try {
        BinderMessenger binderMessenger = manager.binder;
        Messenger messenger3 = binderMessenger.messenger;
        if (messenger3 != null) {
          messenger3.send(message);
          continue;
        }
        zzj compatMessenger = binderMessenger.compatMessenger;
        if (compatMessenger != null) {
          compatMessenger.a(message);
          continue;
        } else {
          IllegalStateException illegalStateException = new IllegalStateException("Both messengers are null");
          throw illegalStateException;
        }
      } catch (RemoteException remoteException) {
        MessageHandler messageHandler1 = manager;
        int i1 = 2;
        String str2 = remoteException.getMessage();
        messageHandler1.fail(i1, str2);
      }
    }
  }
}
