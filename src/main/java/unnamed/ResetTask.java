package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Runs after the short lead-in that follows start(): the first step of the word loop.
 */
public final class ResetTask extends Lambda implements Function0 {
    public final ReadAloudController controller;

    public ResetTask(ReadAloudController controller) {
        super(0);
        this.controller = controller;
    }

    @Override
    public Object invoke() {
        ReadAloudController.access$advance(controller);
        return Unit.INSTANCE;
    }
}
