package unnamed;

import android.animation.Animator;

public final class AnimationEndCallback extends f24 implements i14 {
    public final n14 callback;

    public AnimationEndCallback(n14 callback) {
        super(1);
        this.callback = callback;
    }

    /**
     * Beyond the e24.c call the animator is unused; the callback always gets 1.0, 0.0 and true.
     */
    @Override
    public Object b(Object animator) {
        e24.c((Animator) animator, "it");
        callback.a(1.0f, 0.0f, true);
        return ez3.a;
    }
}
