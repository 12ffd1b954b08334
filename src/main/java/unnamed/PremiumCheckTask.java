package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Follow-up of a failed Premium recheck: tells the waiting screen on the main thread. */
public final class PremiumCheckTask extends Lambda implements Function0 {
    public final PremiumCheckFunction function;

    public PremiumCheckTask(PremiumCheckFunction function) {
        super(0);
        this.function = function;
    }

    @Override
    public Object invoke() {
        function.callback.onPremiumCheckFailed();
        return Unit.INSTANCE;
    }
}
