/*
 * When run, marks the task's shared state as not running and finished, then resolves its
 * completion with a null result.
 */
package unnamed;

public final class CompletionRunnable implements Runnable {
  public CompletionRunnable(TaskHandle task) {
    this.task = task;
  }
  @Override
  public void run() {
    TaskState state = task.state;
    state.running = false;
    state.finished = true;
    state.completion.setResult(null);
  }
  public final TaskHandle task;
}
