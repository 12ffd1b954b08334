/*
 * Runs a task after a delay on a Handler bound to the main looper. That Handler is static, so all
 * instances share it, and it is created on first use. schedule cancels any pending post before
 * posting, so each instance has at most one post of its task queued. cancel resets
 * lastScheduledTime to 0.
 */
package unnamed;

import android.os.Handler;

public abstract class DelayedTask {
    public final ServiceRegistry services;
    public final Runnable task;
    public volatile long lastScheduledTime;
    public static volatile Handler handler;

    public abstract void execute();

    public DelayedTask(ServiceRegistry services) {
        super();
        Preconditions.checkNotNull(services);
        this.services = services;
        this.task = new DispatchTask3(this, this.services);
    }
    public final void schedule(long delayInMs) {
        this.cancel();
        // A negative delay only cancels the pending post and schedules nothing.
        if (delayInMs >= 0) {
            ClockGuard clock = (ClockGuard)this.services.getClock();
            if (clock == null) {
                throw null;
            }
            this.lastScheduledTime = System.currentTimeMillis();
            // postDelayed returns false when the looper is exiting, and that failure is only
            // logged, not thrown.
            if (!this.getHandler().postDelayed(this.task, delayInMs)) {

                this.services.getLogger().warnings.log("Failed to schedule delayed post. time", delayInMs);
            }
        }
    }

    public final void cancel() {
        this.lastScheduledTime = 0L;
        this.getHandler().removeCallbacks(this.task);
    }

    public final Handler getHandler() {
        if (handler != null) {
            return (Handler)handler;
        } else {
            // Double-checked locking on the class. handler is volatile, so other threads see a
            // fully built instance.
            synchronized(DelayedTask.class) {
                if (handler == null) {
                    handler = new MainHandler(this.services.getContext().getMainLooper());
                }

                Handler mainHandler = handler;
                return mainHandler;
            }
        }
    }


}
