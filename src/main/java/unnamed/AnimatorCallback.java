package unnamed;

import android.animation.Animator;

/**
 * The animator argument is checked but otherwise unused. Each call runs callback once and returns
 * ez3.a.
 */
public final class AnimatorCallback extends f24 implements i14 {

    @Override
    public Object b(Object value) {
        Animator it = (Animator) value;
        e24.c(it, "it");
        this.callback.invoke();
        return ez3.a;
    }

    public AnimatorCallback(x04 callback) {
        super(1);
        this.callback = callback;
    }

    public final x04 callback;
}
