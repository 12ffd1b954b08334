/*
 * Runnable that starts a 60-second countdown stored in the given MediationController's
 * noInternetTimer field. Ticks flag a slow connection and notify listeners, and the finish reports
 * an availability failure through the controller's listeners and MediationLogger.
 */
package unnamed;

import android.os.CountDownTimer;

/**
 * Holds the controller whose public fields the timer callbacks read and write.
 */
public class NoInternetTimerStarter implements Runnable {
    public final MediationController controller;

    public NoInternetTimerStarter(final MediationController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Flags a slow connection after about 15 seconds and reports unavailability after 60 seconds.
        controller.noInternetTimer = new CountDownTimer(60000L, 15000) {
            @Override
            public void onFinish() {
                // availabilityReported ensures the failure goes out at most once per controller,
                // even if another component has already reported availability.
                if (!controller.availabilityReported) {
                    controller.availabilityReported = true;

                    for (final MediationController.Listener listener : controller.listeners) {
                        listener.onAvailabilityFailed("noInternetConnection");
                    }

                    final String msg = "Mediation availability false reason: No internet connection";
                    MediationLogger.getInstance().log(BaseLogger.Tag.API, msg, 1);
                }
            }

            @Override
            public void onTick(final long millisUntilFinished) {
                // Ticks come every 15000 ms, and the first arrives at start with about 60000
                // remaining, so it is skipped; each later tick, from about 15 seconds on, sets
                // slowConnection again and notifies every listener again.
                if (millisUntilFinished <= 45000) {
                    controller.slowConnection = true;

                    for (final MediationController.Listener listener : controller.listeners) {
                        listener.onSlowConnection();
                    }
                }
            }
        }.start();
    }
}
