/*
 * A no-argument Kotlin lambda that moves a ReadAloudController onto a new SectionCursor and
 * schedules what follows. invoke stores the cursor, publishes the controller's state, resets
 * currentSpeed to 0, then schedules a DelayedStartCallback after the rich-item show time
 * multiplied by 1000, so a value of 3 gives 3000.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StartupTask extends Lambda implements Function0 {
    public final ReadAloudController target;
    public final SectionCursor newValue;

    public StartupTask(ReadAloudController target, SectionCursor newValue) {
        super(0);
        this.target = target;
        this.newValue = newValue;
    }

    @Override
    public Object invoke() {
        ReadAloudController target = this.target;
        SectionCursor newValue = this.newValue;
        if (target == null) {
            throw null;
        }
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        // Assigned before publishState so the published state already reflects the new section.
        target.cursor = newValue;
        target.publishState();
        ReadAloudController target2 = this.target;
        target2.currentSpeed = 0.0f;
        // The callback receives this task, giving it access to the same controller and cursor.
        target2.timer.schedule(AppRegistry.getImageConfig().getRichItemShowTime() * 1000L, new DelayedStartCallback(this));
        return Unit.INSTANCE;
    }
}
