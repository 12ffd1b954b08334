/*
 * Timeout handler that completes a service connection. When the client is not yet connected, it
 * stores the connection, marks the client connected and notifies the manager's dispatcher.
 */
package unnamed;

public final class ServiceConnectTimeoutTask implements Runnable {

  public final ServiceConnector connector;

  public final ServiceConnection2 connection;

  public ServiceConnectTimeoutTask(ServiceConnector serviceConnector, ServiceConnection2 connection) {
    this.connector = serviceConnector;
    this.connection = connection;
  }

  @Override
  public final void run() {
    // Does nothing if the client is already connected; both thread checks require a worker thread.
    if (!connector.client.isConnected()) {
      connector.client.log("Connected to service after a timeout");
      ServiceClient client = connector.client;
      ServiceConnection2 connection = this.connection;
      ThreadChecks.checkWorkerThread();
      client.connection = connection;
      client.onConnected();
      ClientManager manager = client.getManager();
      ThreadChecks.checkWorkerThread();
      manager.dispatcher.onServiceConnected();
    }
  }
}
