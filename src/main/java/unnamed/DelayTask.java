package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Kind 0: the text has ended, so playback pauses. Kind 1: the pause after a sentence end is over,
 * so the next token is shown.
 */
public final class DelayTask extends Lambda implements Function0 {
    public final int kind;
    public final ReadAloudController controller;

    public DelayTask(int kind, ReadAloudController controller) {
        super(0);
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public Object invoke() {
        if (kind == 0) {
            controller.pause();
        } else {
            ReadAloudController.access$advance(controller);
        }
        return Unit.INSTANCE;
    }
}
