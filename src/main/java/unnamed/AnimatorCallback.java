package unnamed;

import android.animation.Animator;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The animator argument is checked but otherwise unused. Each call runs callback once and returns
 * Unit.INSTANCE.
 */
public final class AnimatorCallback extends Lambda implements Function1 {

    @Override
    public Object invoke(Object value) {
        Animator it = (Animator) value;
        Intrinsics.checkNotNullParameter(it, "it");
        this.callback.invoke();
        return Unit.INSTANCE;
    }

    public AnimatorCallback(Function0 callback) {
        super(1);
        this.callback = callback;
    }

    public final Function0 callback;
}
