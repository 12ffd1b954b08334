/*
 * Holds one value and pushes new versions of it to callback observers, either directly or through
 * an executor. setValue raises an atomic version counter and then starts a dispatch pass. The
 * dispatching and dispatchAgain flags let one thread run a pass while concurrent callers only ask
 * it to go round again. A new observer raises the active count and receives the current value on
 * its own; removing a plain observer lowers the count, and onActive and onInactive fire when the
 * count crosses zero.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observable value holder. Every observer remembers the last version it has received,
 * so each value version is delivered to it at most once.
 *
 * @param <T> The type of data held by this instance
 */
public class LiveData2<T> {
    /**
     * Volatile, so threads that dispatch see the latest value without taking a lock.
     */
    public volatile T data;

    // when set, a value equal to the current one is still stored and dispatched
    public volatile boolean pendingDispatch;

    public final ConcurrentHashMap<Function1<T, Unit>, ObserverWrapper<T>> observers =
            new ConcurrentHashMap<>();

    /**
     * Number of active observers; only the moves from 0 to 1 and back to 0 trigger onActive and
     * onInactive.
     */
    public final AtomicInteger activeCount = new AtomicInteger();

    /**
     * Starts at -1, the same as each wrapper's lastVersion, so nothing is delivered until the
     * first setValue moves the version to 0.
     */
    public final AtomicInteger version = new AtomicInteger(-1);

    /**
     * True while some thread is running a dispatch pass; the compare-and-set in
     * dispatchPendingValues lets only one pass run at a time.
     */
    public AtomicBoolean dispatching = new AtomicBoolean();

    /**
     * Set by callers that find a pass already running, telling the running thread to start over.
     */
    public AtomicBoolean dispatchAgain = new AtomicBoolean();

    /**
     * Executor on which values are delivered; delivered directly when null.
     */
    public final Executor executor;

    public LiveData2(Executor executor) {
        this.executor = executor;
    }

    public final void setValue(T value) {
        AtomicInteger version = this.version;
        int startVersion;
        do {
            // An equal value, with null matched only by null, is dropped unless pendingDispatch is
            // set.
            if (!pendingDispatch && (value == null ? this.data == null : value.equals(this.data))) {
                return;
            }
            // If another setValue changed the version after this read, the compare-and-set fails
            // and the loop runs again, checking against the newer data; for example, version 3
            // becomes 4 only when nobody else moved it first.
            startVersion = version.get();
            this.data = value;
        } while (!version.compareAndSet(startVersion, startVersion + 1));
        // A null initiator means every observer is considered.
        dispatchPendingValues(null);
    }

    public final void dispatchToObserver(ObserverWrapper<T> observer) {
        AtomicInteger lastVersion = observer.lastVersion;
        int currentVersion;
        int seenVersion;
        T snapshotValue;
        // claim the current version for this observer before delivering
        do {
            currentVersion = version.get();
            seenVersion = lastVersion.get();
            // The observer already holds this version or a later one, so two racing passes cannot
            // deliver the same version twice.
            if (seenVersion >= currentVersion) {
                return;
            }
            snapshotValue = data;
        } while (!lastVersion.compareAndSet(seenVersion, currentVersion));
        // A null value is never delivered, yet its version still counts as seen; after
        // setValue(null) the observer claims the new version and receives nothing.
        if (snapshotValue != null) {
            Executor executor = this.executor;
            if (executor != null) {
                // With an executor the delivery runs later on that executor; without one it runs
                // on the calling thread before this method returns.
                executor.execute(new DispatchTask(observer, snapshotValue));
            } else {
                observer.dispatchValue(snapshotValue);
            }
        }
    }

    // notifies the initiator, or all observers when it is null; a concurrent call only requests another pass
    public final void dispatchPendingValues(ObserverWrapper<T> initiator) {
        AtomicBoolean currentDispatching = this.dispatching;
        AtomicBoolean currentDispatchAgain = this.dispatchAgain;
        // A running pass only gets a new request; with no value there is nothing to send, and a
        // failed compare-and-set means another thread just began a pass, so the checks repeat.
        do {
            if (currentDispatching.get()) {
                currentDispatchAgain.set(true);
                return;
            }
            if (data == null) {
                return;
            }
        } while (!currentDispatching.compareAndSet(false, true));
        do {
            // The request flag is cleared before the scan, so any request raised during the scan
            // is still seen.
            currentDispatchAgain.set(false);
            if (initiator == null) {
                for (ObserverWrapper<T> observerWrapper : observers.values()) {
                    considerObserver(observerWrapper);
                    // A new request stops the scan so the next loop restarts over all observers
                    // with the newest version.
                    if (currentDispatchAgain.get()) {
                        break;
                    }
                }
            } else {
                considerObserver(initiator);
                // The initiator is served once; if the loop repeats, the next round covers every
                // observer.
                initiator = null;
            }
        } while (currentDispatchAgain.get() || releaseDispatching(currentDispatching, currentDispatchAgain));
    }

    // clears the running flag; returns true when a late request was raised and this thread resumed the pass
    private boolean releaseDispatching(AtomicBoolean currentDispatching, AtomicBoolean currentDispatchAgain) {
        // Clearing the flag and then checking dispatchAgain again catches a request raised after
        // the loop's last check; without this check that request would be lost.
        currentDispatching.set(false);
        return currentDispatchAgain.get() && currentDispatching.compareAndSet(false, true);
    }

    public void considerObserver(ObserverWrapper<T> wrapper) {
        // Only wrappers that report shouldBeActive are served; the base wrapper always does.
        if (wrapper.shouldBeActive()) {
            dispatchToObserver(wrapper);
        }
    }

    @SuppressWarnings("unchecked")
    public void observeForever(Function1<? super T, Unit> observer) {
        ObserverWrapper<T> wrapper = new ObserverWrapper<>(observer);
        // Keyed by the callback, so adding the same callback twice keeps the first wrapper and
        // does not change the count.
        ObserverWrapper<T> existing = observers.putIfAbsent((Function1<T, Unit>) observer, wrapper);
        if (existing != null) {
            // A callback that is already bound to a lifecycle wrapper cannot be added again
            // without one.
            if (existing instanceof LifecycleObserverWrapper) {
                throw new IllegalArgumentException("Cannot add the same observer with different lifecycles");
            }
        } else {
            // A new registration counts as active and gets the current value at once, through
            // dispatchPendingValues with this wrapper.
            changeActiveCount(wrapper, true);
        }
    }

    public void subscribe(Function1<? super T, Unit> observer) {
        observeForever(observer);
    }

    public void removeObserver(Function1<? super T, Unit> observer) {
        ObserverWrapper<T> removed = observers.remove(observer);
        if (removed != null) {
            // Lifecycle-bound wrappers are detached on the main thread, posted there when the call
            // comes from another thread; their active count is not changed here.
            if (removed instanceof LifecycleObserverWrapper) {
                AndroidAliveData.LifecycleBoundObserver boundObserver =
                        (AndroidAliveData.LifecycleBoundObserver) removed;
                if (!MainThread.isCurrent()) {
                    MainThread.getHandler().post(new ObserverDetachTask(boundObserver));
                } else {
                    boundObserver.detach();
                }
            } else {
                changeActiveCount(removed, false);
            }
        }
    }

    public final void changeActiveCount(ObserverWrapper<T> wrapper, boolean active) {
        int delta;
        if (active) {
            delta = 1;
        } else {
            delta = -1;
        }
        // getAndAdd returns the count as it was before this change.
        int previousCount = activeCount.getAndAdd(delta);
        if (active) {
            // onActive fires only when the count moves from 0 to 1.
            if (previousCount == 0) {
                onActive();
            }
            // Only the wrapper just added is served, not the other observers.
            dispatchPendingValues(wrapper);
        } else if (previousCount + delta == 0) {
            onInactive();
        }
    }

    /**
     * Called when the number of active observers changes from 0 to 1.
     */
    public void onActive() {

    }

    /**
     * Called when the number of active observers changes to 0.
     */
    public void onInactive() {

    }

    public static class ObserverWrapper<T> {
        public final Function1<T, Unit> observer;
        /**
         * Highest version claimed for this observer; only the compare-and-set in
         * dispatchToObserver advances it.
         */
        public final AtomicInteger lastVersion;

        @SuppressWarnings("unchecked")
        public ObserverWrapper(Function1<? super T, Unit> observer) {
            this.observer = (Function1<T, Unit>) observer;
            lastVersion = new AtomicInteger(-1);
        }

        public void dispatchValue(T data) {
            observer.invoke(data);
        }

        /**
         * Subclasses can return false to hold back delivery.
         */
        public boolean shouldBeActive() {
            return true;
        }
    }

    /** Delivers one value to one observer on the executor. */
    public static final class DispatchTask<T> implements Runnable {
        public final ObserverWrapper<T> observer;
        public final T value;

        public DispatchTask(ObserverWrapper<T> observer, T value) {
            this.observer = observer;
            this.value = value;
        }

        @Override
        public void run() {
            observer.dispatchValue(value);
        }
    }

    /** Detaches a removed lifecycle-bound observer on the main thread. */
    public static final class ObserverDetachTask implements Runnable {
        public final AndroidAliveData.LifecycleBoundObserver<?> observer;

        public ObserverDetachTask(AndroidAliveData.LifecycleBoundObserver<?> observer) {
            this.observer = observer;
        }

        @Override
        public void run() {
            observer.detach();
        }
    }

    /**
     * Wrapper bound to an owner; observeForever rejects it as a duplicate, and removeObserver
     * detaches it instead of changing the active count.
     */
    public abstract static class LifecycleObserverWrapper<T, LifecycleOwner> extends ObserverWrapper<T> {
        public final LifecycleOwner owner;

        public LifecycleObserverWrapper(Function1<? super T, Unit> observer, LifecycleOwner owner) {
            super(observer);
            this.owner = owner;
        }
    }
}
