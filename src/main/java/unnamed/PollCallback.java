package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The periodic storage poll, a fallback for missed mount broadcasts. */
public final class PollCallback extends Lambda<Unit> implements Function0<Unit> {
    public static final PollCallback instance = new PollCallback();

    public PollCallback() {
        super(0);
    }

    @Override
    public Unit invoke() {
        AndroidFsStorage.refreshStorageState();
        return Unit.INSTANCE;
    }
}
