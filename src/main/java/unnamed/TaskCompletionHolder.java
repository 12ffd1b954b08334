/*
 * Owns a task source and exposes try-style setters that return whether the result or the exception
 * was accepted.
 */
package unnamed;

public class TaskCompletionHolder<TResult> {
    public final TaskSource<TResult> task = new TaskSource<>();

    public boolean setResult(TResult result) {
        return task.trySetResult(result);
    }

    public boolean setException(Exception e) {
        return task.trySetException(e);
    }
}
