/*
 * Runs a one-shot ValueAnimator whose progress goes to a three-argument callback, or, when
 * isEnabled() is false, hands the callback to AsyncKt.uiThreadRaw in a CallbackRunner without
 * animating. On the animated path, start() prepares, builds the animator, attaches update and end
 * listeners, and applies the chosen duration and the lazily built interpolator before starting.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class AnimatedEffect extends Animator2 {
	
 	public final void start(Long duration, Function3<? super Float, ? super Float, ? super Boolean, Unit> callback) {
		if (!isEnabled())
			AsyncKt.uiThreadRaw(true, new CallbackRunner(callback));
		else {
			prepare();
			
			ValueAnimator anim = createAnimator();
			anim.addUpdateListener(new FractionListener(callback));
				
			// A null argument falls back to the duration fixed at construction.
			final long ret = (duration != null ? duration : this.duration);
			long ret1 = respectScale ? AppUtilsKt.scaleAnimatorDuration(AppContext.get(), ret) : ret;
				
			AppUtilsKt.addOnEndListener(anim, new AnimationEndCallback(callback));
			anim.setDuration(ret1);
			// The Lazy runs AnimatorFactory only on the first getValue, so later starts reuse one
			// interpolator.
			anim.setInterpolator((TimeInterpolator) animator.getValue());
			anim.start();
		}
	}

	public final Function0<TimeInterpolator> interpolator;
	public final Lazy animator;

	public final long duration;
	public final boolean respectScale;

	public AnimatedEffect()
	{
		// Mask 7 is 1|2|4, so every argument is ignored: ContextHolder's default duration, no
		// scaling, null interpolator.
		this(0L, false, null, 7);
	}

	// bits of defaultMask select the default for duration (1), respectScale (2) and interpolator (4)
	public AnimatedEffect(long duration, boolean respectScale, Function0 interpolator, int defaultMask)
	{
		this.duration = (defaultMask & 1) != 0 ? ContextHolder.defaultDuration() : duration;
		this.respectScale = (defaultMask & 2) != 0 ? false : respectScale;
		this.interpolator = (defaultMask & 4) != 0 ? null : interpolator;
		this.animator = CommonUtils.createLazy(new AnimatorFactory(this));
	}
}
