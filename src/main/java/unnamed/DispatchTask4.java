/*
 * Captures a request, listener and payload and passes them to the owner's handler when run, so the
 * dispatch call can be posted to run later or on another thread.
 */
package unnamed;

public class DispatchTask4 implements Runnable {
  public final TaskOwner2 owner;
  public final AdRequest2 request;
  public final AdObject listener;
  public final Object payload;

  @Override
  public void run() {
    owner.handler.dispatch(request, listener, payload);
  }

  public DispatchTask4(TaskOwner2 owner, AdRequest2 request, AdObject listener, Object payload) {
    this.owner = owner;
    this.request = request;
    this.listener = listener;
    this.payload = payload;
  }
}
