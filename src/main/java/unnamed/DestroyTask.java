package unnamed;

/**
 * Task which, upon execution, releases the given {@link Disposable} task through the scheduler
 * and then destroys it.
 */
public final class DestroyTask implements Runnable {

  public final Disposable task;

  public final TaskScheduler2 scheduler;

  public DestroyTask(TaskScheduler2 scheduler, Disposable task) {
    this.scheduler = scheduler;
    this.task = task;
  }

  /**
   * Releases the task from the owner's tracker first, then destroys it.
   */
  @Override public void run() {
    this.scheduler.owner.tracker.release(this.task);
    task.destroy();
  }
}
