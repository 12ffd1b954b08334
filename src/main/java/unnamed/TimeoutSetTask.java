/*
 * Sets the owner's timeout controller to a new delay given in seconds. On the main thread it
 * cancels what is pending, stores the delay in milliseconds and schedules again.
 */
package unnamed;

public final class TimeoutSetTask implements Runnable {
  public final ClientHelper owner;
  public final int delaySeconds;

  public TimeoutSetTask(ClientHelper owner, int delaySeconds) {
    this.owner = owner;
    this.delaySeconds = delaySeconds;
  }

  @Override
  public final void run() {
    TimeoutController controller = this.owner.controller;
    // Multiplying by a long avoids int overflow; for example, 3,000,000 seconds gives
    // 3,000,000,000 ms.
    long delayMillis = this.delaySeconds * 1000L;
    ThreadChecks.checkOnMainThread();
    controller.cancelPending();
    // A negative delay is clamped to 0.
    controller.delayMillis = delayMillis < 0L ? 0L : delayMillis;
    controller.schedule();
  }
}
