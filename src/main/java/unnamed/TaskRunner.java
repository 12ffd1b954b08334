/*
 * Deferred call that, when run, passes the stored request and callback to owner.sink.dispatch0.
 * The sink field is read at run time, not at construction.
 */
package unnamed;

public class TaskRunner implements Runnable {
    public final TaskOwner2 owner;
    public final AdRequest2 request;
    public final AdObject callback;

    @Override
    public void run() {
        this.owner.sink.dispatch0(this.request, this.callback);
    }

    public TaskRunner(TaskOwner2 owner, AdRequest2 request, AdObject callback) {
        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }
}
