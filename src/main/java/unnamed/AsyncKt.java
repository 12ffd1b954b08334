/*
 * Runs Kotlin function objects on the main thread, on two shared executors, or inline on the
 * caller. The static block builds mainHandler, mainThread and both pools, so it must finish before
 * any method here runs. Most entry points follow one pattern. When the caller is already on a
 * suitable thread, the function runs inline, and any throwable is logged through LogHelper instead
 * of propagating. Otherwise the function is handed to the Handler or to a pool. The methods that
 * take a trailing int mask apply default arguments: each set bit resets the matching flag to
 * false.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AsyncKt {
    public static final Thread mainThread;
    public static Handler mainHandler;
    /**
     * Selected by pool(false); its core and maximum thread counts are derived from cpuCount in the
     * static block.
     */
    public static final ThreadPoolExecutor cpuPool;
    public static final ScheduledThreadPoolExecutor scheduledPool;
    /**
     * Always at least 1: the larger of the sysfs cpu entry count and
     * Runtime.availableProcessors().
     */
    public static final int cpuCount;

    // bit 0 of n: use the default value for async
    public static Future submitTask(boolean async, Function0 f, int n) {
        if ((n & 1) != 0) {
            async = false;
        }
        Intrinsics.checkNotNullParameter(f, "task");
        // With the default flag the task goes to cpuPool, not scheduledPool.
        Future future = AsyncKt.pool(async).submit(new TaskCallable(f));
        Intrinsics.checkNotNull(future);
        return future;
    }

    // bit 0 of n: use the default value for async
    public static void runTask(boolean async, Function0 f, int n) {
        if ((n & 1) != 0) {
            async = false;
        }
        Intrinsics.checkNotNullParameter(f, "task");
        // The task runs inline only when async is false and the caller is off the main thread.
        // Otherwise, including any call from the main thread, it goes to ArchTaskExecutor's
        // disk-IO executor rather than to either pool here.
        if (!async && !AsyncKt.isUiThread()) {
            try {
                f.invoke();
            }
            catch (Throwable throwable) {
                LogHelper.logUncaught("Uncaught exception in asynx: ", throwable, "AsyncKt", throwable);
            }
        } else {
            ArchTaskExecutor.getInstance().executeOnDiskIO(new TaskRunnable(f));
        }
    }

    // bit 0 of i: use the default value for z
    public static void runTaskDefault(boolean z, Function0 function0, int i) {
        if ((i & 1) != 0) {
            z = false;
        }
        AsyncKt.uiThreadRaw(z, function0);
    }

    // bits 0 and 1 of n: use the default values for forceAsync and useScheduled
    public static void runSafe(Context context, boolean forceAsync, boolean useScheduled, Function1 f, int n) {
        if ((n & 1) != 0) {
            forceAsync = false;
        }
        if ((n & 2) != 0) {
            useScheduled = false;
        }
        Intrinsics.checkNotNullParameter(f, "task");
        // Only the queued task gets the weak reference, so a Context waiting in the pool can still
        // be collected; the inline branch uses the strong context directly.
        WeakReference<Context> weakReference = new WeakReference<>(context);
        // A call from the main thread always moves the work off it, even when forceAsync is false;
        // useScheduled picks scheduledPool over cpuPool.
        if (forceAsync || AsyncKt.isUiThread()) {
            AsyncKt.pool(useScheduled).execute(new WeakContextTask(f, weakReference));
        } else {
            try {
                f.invoke(context);
            }
            catch (Throwable throwable) {
                LogHelper.logUncaught("Uncaught exception in asyncSafe: ", throwable, "AsyncKt", throwable);
            }
        }
    }

    public static final boolean isUiThread() {
        return Thread.currentThread() == mainThread;
    }

    public static final <T extends Context> void uiThread(T t, Function1<? super T, Unit> f) {
        Intrinsics.checkNotNullParameter(f, "f");
        // Off the main thread the call is posted and returns at once without waiting for f; on the
        // main thread f runs synchronously.
        if (!AsyncKt.isUiThread()) {
            Handler handler = mainHandler;
            // mainHandler is non-final, so this guards against it being set to null after class
            // load; it raises Kotlin's uninitialized-property exception under the name UI_HANDLER.
            if (handler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("UI_HANDLER");
                throw null;
            }
            handler.post(new ContextTask<>(t, f));
        } else {
            try {
                f.invoke(t);
            }
            catch (Throwable throwable) {
                LogHelper.logUncaught("Uncaught exception in Context.uiThread: ", throwable, "AsyncKt", throwable);
            }
        }
    }

    public static final void uiThreadRaw(boolean forcePost, Function0<Unit> f) {
        Intrinsics.checkNotNullParameter(f, "f");
        // Posts whenever forcePost is true or the caller is off the main thread. forcePost=true
        // from the main thread defers f to a later message instead of running it now.
        if (!(!forcePost && AsyncKt.isUiThread())) {
            Handler handler = mainHandler;
            if (handler == null) {
                Intrinsics.throwUninitializedPropertyAccessException("UI_HANDLER");
                throw null;
            }
            handler.post(new TaskRunnable(f));
        } else {
            try {
                f.invoke();
            }
            catch (Throwable throwable) {
                LogHelper.logUncaught("Uncaught exception in uiThreadRaw: ", throwable, "AsyncKt", throwable);
            }
        }
    }

    public static final void uiThreadDelayed(long j, Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "f");
        Handler handler = mainHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("UI_HANDLER");
            throw null;
        }
        // j is in milliseconds, as Handler.postDelayed takes it; even j=0 runs only after the
        // current main-thread message finishes.
        handler.postDelayed(new TaskRunnable(function0), j);
    }

    // bits 0 and 1 of i: use the default values for z and z2
    public static void runTaskWithDefaults(boolean z, boolean z2, Function0 function0, int i) {
        if ((i & 1) != 0) {
            z = false;
        }
        if ((i & 2) != 0) {
            z2 = false;
        }
        AsyncKt.runOnPool(z, z2, function0);
    }

    // the same as runTaskWithDefaults, under the name BuyPremiumActivity calls
    public static void runInBackground(boolean z, boolean z2, Function0 function0, int i) {
        AsyncKt.runTaskWithDefaults(z, z2, function0, i);
    }

    public static final void runOnPool(boolean z, boolean z2, Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "task");
        // Same choice as runSafe: z forces the pool, and the main thread always goes to the pool,
        // while other threads run inline. z2 true selects scheduledPool.
        if (z || Thread.currentThread() == mainThread) {
            AsyncKt.pool(z2).execute(new ActionRunnable(function0));
        } else {
            try {
                function0.invoke();
            }
            catch (Throwable throwable) {
                LogHelper.logUncaught("Uncaught exception in asynx: ", throwable, "AsyncKt", throwable);
            }
        }
    }

    public static final <T> ScheduledFuture<T> scheduleDelayed(long j, TimeUnit timeUnit, Function0<? extends T> f) {
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        Intrinsics.checkNotNullParameter(f, "task");
        ScheduledFuture future = scheduledPool.schedule(new TaskCallable(f), j, timeUnit);
        Intrinsics.checkNotNull(future);
        return future;
    }

    public static final ScheduledFuture<?> scheduleFixedDelay(long j, long j2, TimeUnit timeUnit, Function0<Unit> f) {
        Intrinsics.checkNotNullParameter(timeUnit, "unit");
        Intrinsics.checkNotNullParameter(f, "task");
        // After an initial wait of j, each wait of j2 counts from the end of one run to the start
        // of the next, all in timeUnit.
        ScheduledFuture future = scheduledPool.scheduleWithFixedDelay(new ActionRunnable(f), j, j2, timeUnit);
        Intrinsics.checkNotNull(future);
        return future;
    }

    public static final Handler uiHandler() {
        Handler handler = mainHandler;
        if (handler != null) {
            return handler;
        }
        Intrinsics.throwUninitializedPropertyAccessException("UI_HANDLER");
        throw null;
    }

    public static final ThreadPoolExecutor pool(boolean z) {
        return z ? scheduledPool : cpuPool;
    }
    static {
        Looper mainLooper = Looper.getMainLooper();
        mainHandler = new Handler(mainLooper);
        Intrinsics.checkNotNullExpressionValue(mainLooper, "mainLooper");
        Thread thread = mainLooper.getThread();
        Intrinsics.checkNotNull(thread);
        Intrinsics.checkNotNullExpressionValue(thread, "mainLooper.thread!!");
        mainThread = thread;
        int fsCpuCount = 0;
        try {
            // Counts entries such as cpu0 or cpu7 but not names like cpufreq. A null listing or
            // any thrown error leaves fsCpuCount at 0, so Runtime alone decides.
            String[] strings = new File("/sys/devices/system/cpu/").list();
            if (strings != null) {
                Pattern cpuNamePattern = Pattern.compile("^cpu[0-9]+$", 0);
                Intrinsics.checkNotNull(cpuNamePattern);
                int length = strings.length;
                int matches = 0;
                int index = 0;
                while (index < length) {
                    String cpuName = strings[index];
                    if (cpuNamePattern.matcher(cpuName).matches()) {
                        ++matches;
                    }
                    ++index;
                }
                fsCpuCount = matches;
            }
        }
        catch (Throwable throwable) {
            Logger.d("AsyncKt", "CPU Count via fs failed: " + throwable, throwable);
        }
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        // Example: 8 sysfs entries and 6 from Runtime give 8; 0 and 0 still give 1.
        int count = Math.max(Math.max(fsCpuCount, availableProcessors), 1);
        Logger.d("AsyncKt", "CPU Count: " + count + " (" + fsCpuCount + " via fs, " + availableProcessors + " via Runtime)");
        cpuCount = count;
        // The core size stays within 2..8. cpuCount 8 gives min(7,8)=7 core and 17 maximum
        // threads; cpuCount 1 gives max(2,0)=2 core and 3 maximum.
        int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 8));
        int maximumPoolSize = cpuCount * 2 + 1;
        cpuPool = new TaskThreadPool(corePoolSize, maximumPoolSize, 60L, false);
        scheduledPool = new TaskScheduledPool(2, true);
    }
    public static void logUncaught(Object object, Runnable runnable, Throwable throwable) {
        // When no throwable is passed but the runnable is a Future, any failure was captured
        // inside it, so get() is called to pull it out.
        if (throwable == null && runnable instanceof Future) {
            try {
                ((Future) runnable).get();
            }
            catch (CancellationException cancellationException) {
                // a cancelled task is not reported
            }
            catch (ExecutionException executionException) {
                throwable = executionException;
                // Logs the task's own exception rather than the ExecutionException wrapper when a
                // cause exists.
                Throwable cause = executionException.getCause();
                if (cause != null) {
                    throwable = cause;
                }
            }
            catch (InterruptedException interruptedException) {
                // Restores the interrupt flag that catching InterruptedException cleared;
                // throwable stays null, so nothing is logged for this case.
                Thread.currentThread().interrupt();
            }
        }
        if (throwable != null) {
            Logger.error(object, (CharSequence) "Uncaught exception in AzaThread", throwable);
        }
    }

}
