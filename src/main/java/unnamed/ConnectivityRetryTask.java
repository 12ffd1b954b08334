/*
 * Runs one upload attempt on a worker. It first cleans up stored events under a critical-section
 * guard, then asks the platform connectivity service for the active network. When connected, the
 * runner uploads to the target with the given attempt count; otherwise a reschedule section runs
 * under the guard. A GuardException schedules the work again with the attempt count raised by one,
 * and the completion callback runs on every exit path.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectivityRetryTask implements Runnable {
    public final UploadRunner uploader;
    public final BackendContext backendContext;
    public final int attempt;
    public final Runnable onComplete;

    public ConnectivityRetryTask(UploadRunner uploader, BackendContext backendContext, int attempt, Runnable onComplete) {
        this.uploader = uploader;
        this.backendContext = backendContext;
        this.attempt = attempt;
        this.onComplete = onComplete;
    }

    @Override
    public final void run() {
        UploadRunner runner = this.uploader;
        BackendContext target = this.backendContext;
        int attempt = this.attempt;
        Runnable runnable = this.onComplete;
        try {
            CriticalSectionGuard guard = runner.guard;
            EventStorage eventStorage = runner.eventStorage;
            // Cleanup runs under the guard before the connectivity check, so a GuardException
            // thrown here skips the upload entirely.
            guard.runCritical(() -> eventStorage.cleanUp());
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) runner.appContext.getSystemService("connectivity"))
                    .getActiveNetworkInfo();
            // Without a connection the upload is rescheduled instead of run now.
            if (!(activeNetworkInfo != null && activeNetworkInfo.isConnected())) {
                runner.guard.runCritical(new RescheduleSection(runner, target, attempt));
            } else {
                runner.upload(target, attempt);
            }
        } catch (GuardException unused) {
            // A guard failure counts as a spent try, so attempt 2 is rescheduled as attempt 3.
            runner.workScheduler.schedule(target, attempt + 1);
        } finally {
            // Sits in finally, so onComplete also runs when upload throws something other than
            // GuardException.
            runnable.run();
        }
    }
}
