package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs when a rich item (image, table...) has been shown for its time: the word loop goes on.
 */
public final class DelayedStartCallback extends Lambda implements Function0 {
    public final StartupTask task;

    public DelayedStartCallback(StartupTask task) {
        super(0);
        this.task = task;
    }

    @Override
    public Object invoke() {
        ReadAloudController.access$advance(task.target);
        return Unit.INSTANCE;
    }
}
