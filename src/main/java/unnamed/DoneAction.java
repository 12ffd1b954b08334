/*
 * A no-argument Kotlin lambda that refreshes the owner's SystemActivity and then shows a "Done"
 * toast on that same activity (owner.this$0), returning Unit.
 */
package unnamed;

import briretro.reedy.feat.system.SystemActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DoneAction extends Lambda implements Function0 {
    public final SystemActivityOwner owner;

    public DoneAction(SystemActivityOwner systemActivityOwner) {
        super(0);
        this.owner = systemActivityOwner;
    }

    @Override
    public Object invoke() {
        SystemActivity.refresh(this.owner.this$0);
        AppUtilsKt.showToastWithDefaults(this.owner.this$0, "Done", 0, 2);
        return Unit.INSTANCE;
    }
}
