package unnamed;

import android.animation.Animator;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AnimationEndCallback extends Lambda implements Function1 {
    public final Function3 callback;

    public AnimationEndCallback(Function3 callback) {
        super(1);
        this.callback = callback;
    }

    /**
     * Beyond the null check the animator is unused; the callback always gets 1.0, 0.0 and true.
     */
    @Override
    public Object invoke(Object animator) {
        Intrinsics.checkNotNullParameter((Animator) animator, "it");
        callback.invoke(1.0f, 0.0f, true);
        return Unit.INSTANCE;
    }
}
