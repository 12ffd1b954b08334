package unnamed;

import briretro.reedy.feat.system.SystemActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The callback SystemActivity hands to PremiumHelpers.checkPremium: when the check is done, the
 * panel's fields are refreshed on the UI thread and "Done" is shown (DoneAction).
 */
public final class SystemActivityOwner extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SystemActivity this$0;

    public SystemActivityOwner(SystemActivity activity) {
        super(1);
        this.this$0 = activity;
    }

    @Override
    public Unit invoke(Boolean hasSomethingChanged) {
        AsyncKt.runTaskDefault(false, new DoneAction(this), 1);
        return Unit.INSTANCE;
    }
}
