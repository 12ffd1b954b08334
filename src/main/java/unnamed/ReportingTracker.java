/*
 * Tracker bound to a JobContext. getInstance reaches it through JobContext.a(context).d(),
 * createTracker builds ServiceHandle objects while holding the instance lock, and a static queue
 * of runnables is drained once.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class ReportingTracker extends jw0 {
	/**
	 * Becomes null once runPendingRunnables has drained it.
	 */
	public static List<Runnable> pendingRunnables = new ArrayList<>();
	public boolean enabled;
	public boolean ready;

	public ReportingTracker(JobContext jobContext) {
		super(jobContext);
		new HashSet<>();
	}

	public static ReportingTracker getInstance(Context context) {
		return JobContext.a(context).d();
	}

	public final void setLocalDispatchPeriod(int i) {
		ClientHelper client = d.c();
		client.K();
		client.b("setLocalDispatchPeriod (sec)", Integer.valueOf(i));
		// The period in seconds goes into a TimeoutSetTask handed to client.t().a.
		client.t().a(new TimeoutSetTask(client, i));
	}

	/** Runs the queued runnables once and stops queueing. */
	public static void runPendingRunnables() {
		// Runs the queued tasks in insertion order while holding the class lock; a later call
		// finds null and does nothing.
		synchronized (ReportingTracker.class) {
			if (pendingRunnables != null) {
				for (Runnable run : pendingRunnables) {
					run.run();
				}
				pendingRunnables = null;
			}
		}
	}

	public final ServiceHandle createTracker(String str) {
		ServiceHandle serviceHandle;
		synchronized (this) {
			serviceHandle = new ServiceHandle(d, str);
			serviceHandle.A();
		}
		return serviceHandle;
	}

}
