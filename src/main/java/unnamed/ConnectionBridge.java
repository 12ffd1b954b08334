/*
 * Sends one request to a remote service and hands the reply to a waiting consumer through the
 * responses queue. The constructor starts a dedicated handler thread, builds the client on its
 * looper with this object as both listeners, and connects at once. Once connected, onConnected
 * sends the package and account names, turns the reply into a ClientCallback, queues it, then
 * disconnects and quits the thread. Suspension, connection failure and request errors queue an
 * error response instead.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzatt;
import com.google.android.gms.internal.ads.zzatv;

import java.util.concurrent.LinkedBlockingQueue;

public final class ConnectionBridge implements ServiceClient.ConnectionCallbacks, ServiceClient.ConnectionFailedListener {

  public final String packageName;
  public final String accountName;
  public GassClientService client;
  public final LinkedBlockingQueue<ClientCallback> responses;
  public final HandlerThread handlerThread;

  public ConnectionBridge(Context context, String packageName, String accountName) {
    this.packageName = packageName;
    this.accountName = accountName;
    this.handlerThread = new HandlerThread("GassClient");
    this.handlerThread.start();
    GassClientService service = new GassClientService(context, handlerThread.getLooper(), this, this);
    this.client = service;
    this.responses = new LinkedBlockingQueue<>();
    this.client.connect();
  }

  public static ClientCallback errorResponse() {
    ClientCallback response = new ClientCallback();
    // Each error path queues a response that carries only this flag value.
    response.flags = 32768L;
    return response;
  }

  public final void disconnect() {
    ServiceClient current = this.client;
    if (current != null) {
      boolean active;
      // Disconnect is requested only while the client is connected or still connecting.
      if (current.isConnected() || this.client.isConnecting()) {
        active = true;
      } else {
        active = false;
      }

      if (active) {
        this.client.disconnect();
      }
    }
  }

  @Override
  public final void onConnected(Bundle bundle) {
    GassServiceInterface service = null;

    try {
      service = this.client.getServiceInterface();
    } catch (IllegalStateException | DeadObjectException e) {
      // no-op
    }

    // If the service interface could not be obtained, nothing is queued and the thread keeps
    // running.
    if (service != null) {
      try {
        zzatv response = service.request(new zzatt(this.packageName, this.accountName));
        boolean parsed;
        // The reply holds either a parsed message in b or raw bytes in c; the bytes are parsed
        // into b, and c is then cleared.
        if (response.b != null) {
          parsed = true;
        } else {
          parsed = false;
        }

        if (!parsed) {
          byte[] payload = response.c;
          ClientCallback message = new ClientCallback();

          try {
            MessageParser.mergeFrom(message, payload);
            response.b = message;
            response.c = null;
          } catch (ProtoParseException parseException) {
            // The outer handler catches this and queues an error response.
            throw new IllegalStateException((Throwable) parseException);
          }
        }

        response.a();
        ClientCallback result = response.b;
        this.responses.put(result);
      } catch (Throwable t) {
        try {
          this.responses.put(errorResponse());
        } catch (InterruptedException e) {
          // no-op
        }
      } finally {
        // Runs after both success and failure, so the connection is closed and the thread quit
        // once a reply has been attempted.
        this.disconnect();
        this.handlerThread.quit();
      }
    }
  }

  @Override
  public final void onConnectionSuspended(int cause) {
    try {
      // If the put is interrupted, the error response is dropped and nothing is queued.
      this.responses.put(errorResponse());
    } catch (InterruptedException e) {
      // no-op
    }
  }

  @Override
  public final void onConnectionFailed(ConnectionResult result) {
    try {
      this.responses.put(errorResponse());
    } catch (InterruptedException e) {
      // no-op
    }
  }
}
