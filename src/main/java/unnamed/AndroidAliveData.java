package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Iterator;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A LiveData2 for Android: values reach observers on the UI thread, and an observer bound to a
 * LifecycleOwner gets values only while the owner is started and is removed when it is destroyed.
 */
public class AndroidAliveData<T> extends LiveData2<T> {

    /** Runs inline when already on the UI thread, otherwise posts there. */
    public static final Executor UI_EXECUTOR = new Executor() {
        @Override
        public void execute(final Runnable command) {
            if (MainThread.isCurrent()) {
                command.run();
            } else {
                MainThread.getHandler().post(command);
            }
        }
    };

    public AndroidAliveData() {
        super(UI_EXECUTOR);
    }

    public AndroidAliveData(T value) {
        this();
        setValue(value);
    }

    @SuppressWarnings("unchecked")
    public void observe(LifecycleOwner owner, Function1<? super T, Unit> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        LifecycleBoundObserver<T> wrapper = new LifecycleBoundObserver<>(this, observer, owner);
        ObserverWrapper<T> existing = observers.putIfAbsent((Function1<T, Unit>) observer, wrapper);
        if (existing != null) {
            if (!(existing instanceof LifecycleBoundObserver)
                    || ((LifecycleBoundObserver<T>) existing).owner != owner) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
            return;
        }
        // Adding the lifecycle observer replays the owner's current state, which activates it.
        owner.getLifecycle().addObserver(wrapper);
    }

    /** Removes every observer bound to the owner. */
    public void removeObservers(LifecycleOwner owner) {
        Iterator<ObserverWrapper<T>> iterator = observers.values().iterator();
        while (iterator.hasNext()) {
            ObserverWrapper<T> wrapper = iterator.next();
            if (wrapper instanceof LifecycleBoundObserver && ((LifecycleBoundObserver<T>) wrapper).owner == owner) {
                removeObserver(wrapper.observer);
            }
        }
    }

    public static class LifecycleBoundObserver<T> extends LifecycleObserverWrapper<T, LifecycleOwner>
            implements LifecycleEventObserver {
        public final AndroidAliveData<T> data;
        public boolean active;

        public LifecycleBoundObserver(AndroidAliveData<T> data, Function1<? super T, Unit> observer, LifecycleOwner owner) {
            super(observer, owner);
            this.data = data;
        }

        @Override
        public boolean shouldBeActive() {
            return owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }

        @Override
        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                data.removeObserver(observer);
                return;
            }
            boolean nowActive = shouldBeActive();
            if (nowActive != active) {
                active = nowActive;
                data.changeActiveCount(this, nowActive);
            }
        }

        /** Stops hearing the lifecycle; an active observer also stops counting as active. */
        public void detach() {
            owner.getLifecycle().removeObserver(this);
            if (active) {
                active = false;
                data.changeActiveCount(this, false);
            }
        }
    }
}
