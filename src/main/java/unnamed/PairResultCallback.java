package unnamed;

import android.util.Pair;

/**
 * Hands the stored pair and the finished task to the handler, then returns the task.
 */
public final class PairResultCallback implements TaskContinuation {
    public final PairResultHandler target;
    public final Pair pair;

    public PairResultCallback(PairResultHandler target, Pair pair) {
        this.target = target;
        this.pair = pair;
    }

    @Override
    public final Object then(TaskResult task) throws Exception {
        // An exception from deliver propagates out of then, and the task is not returned.
        target.deliver(pair, task);
        return task;
    }
}
