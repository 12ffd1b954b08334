package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import kotlin.jvm.functions.Function0;

/**
 * Runs tasks after a delay, once or repeatedly, on the main thread or on its own thread.
 * cancel() drops every pending task; release() also ends the own thread.
 */
public final class Timer {
    public final Handler handler;
    public final HandlerThread thread;

    public Timer(boolean mainThread, int threadPriority) {
        if (mainThread) {
            this.thread = null;
            this.handler = new Handler(Looper.getMainLooper());
        } else {
            this.thread = new HandlerThread("Timer", threadPriority);
            this.thread.start();
            this.handler = new Handler(this.thread.getLooper());
        }
    }

    // Bit 1 of the mask gives the default priority 0.
    public Timer(boolean mainThread, int threadPriority, int mask) {
        this(mainThread, (mask & 2) != 0 ? 0 : threadPriority);
    }

    public final void schedule(long delayMs, final Function0<?> task) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.invoke();
            }
        }, delayMs);
    }

    /**
     * First run after delayMs, then every periodMs until cancel().
     */
    public final void schedule(long delayMs, final long periodMs, final Function0<?> task) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted again before the run, so a cancel() inside the task also stops the repeat.
                handler.postDelayed(this, periodMs);
                task.invoke();
            }
        }, delayMs);
    }

    public final void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public final void release() {
        cancel();
        if (thread != null) {
            thread.quit();
        }
    }
}
