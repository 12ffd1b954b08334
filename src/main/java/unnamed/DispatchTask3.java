/*
 * Runnable that calls target.f(). It then either re-posts itself through the target's x53
 * scheduler when bb3.a() holds, or runs the owner's pending work.
 */
package unnamed;

public final class DispatchTask3 implements Runnable {
    public final DelayedTask owner;
    public final x63 target;

    @Override
    public final void run() {
        this.target.f();
        if (bb3.a()) {
            // re-post this task onto the worker thread
            x53 scheduler = this.target.a();
            scheduler.n();
            da0.a(this);
            scheduler.a(new y53(scheduler, this, "Task exception on worker thread"));
            return;
        }
        // Zeroing lastScheduledTime before execute() means a repeated run without a new schedule
        // does nothing.
        boolean scheduled = this.owner.lastScheduledTime != 0L;
        this.owner.lastScheduledTime = 0L;
        if (scheduled) {
            this.owner.execute();
        }
    }

    public DispatchTask3(DelayedTask delayedTask, x63 target) {
        this.owner = delayedTask;
        this.target = target;
    }
}
