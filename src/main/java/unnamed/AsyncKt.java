package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

public final class AsyncKt {
    public static final Thread mainThread;
    public static Handler mainHandler;
    public static final ThreadPoolExecutor cpuPool;
    public static final ScheduledThreadPoolExecutor scheduledPool;
    public static final int cpuCount;

    // bit 0 of n: use the default value for async
    public static Future submitTask(boolean async, x04 f, int n) {
        if ((n & 1) != 0) {
            async = false;
        }
        e24.c(f, "task");
        // The flag only picks the pool: false submits to cpuPool, true to scheduledPool.
        Future future = AsyncKt.pool(async).submit(new TaskCallable(f));
        e24.a(future);
        return future;
    }

    // bit 0 of n: use the default value for async
    public static void runTask(boolean async, x04 f, int n) {
        if ((n & 1) != 0) {
            async = false;
        }
        e24.c(f, "task");
        // Runs inline only off the UI thread with async false; exceptions are logged, not
        // rethrown.
        if (!async && !AsyncKt.isUiThread()) {
            try {
                f.invoke();
            }
            catch (Throwable throwable) {
                LogHelper.logUncaught("Uncaught exception in asynx: ", throwable, "AsyncKt", throwable);
            }
        } else {
            a3.b().a.a(new TaskRunnable(f));
        }
    }

    // bit 0 of i: use the default value for z
    public static void runTaskDefault(boolean z, x04 function0, int i) {
        if ((i & 1) != 0) {
            z = false;
        }
        AsyncKt.uiThreadRaw(z, function0);
    }

    // bits 0 and 1 of n: use the default values for forceAsync and useScheduled
    public static void runSafe(Context context, boolean forceAsync, boolean useScheduled, i14 f, int n) {
        if ((n & 1) != 0) {
            forceAsync = false;
        }
        if ((n & 2) != 0) {
            useScheduled = false;
        }
        e24.c(f, "task");
        // The pooled task gets only a weak reference, so waiting in the queue does not hold the
        // context. The inline path uses the context directly.
        WeakReference<Context> weakReference = new WeakReference<>(context);
        // A call from the UI thread is always moved to a pool, never run there.
        if (forceAsync || AsyncKt.isUiThread()) {
            AsyncKt.pool(useScheduled).execute(new WeakContextTask(f, weakReference));
        } else {
            try {
                f.b(context);
            }
            catch (Throwable throwable) {
                LogHelper.logUncaught("Uncaught exception in asyncSafe: ", throwable, "AsyncKt", throwable);
            }
        }
    }

    public static final boolean isUiThread() {
        return Thread.currentThread() == mainThread;
    }

    public static final <T extends Context> void uiThread(T t, i14<? super T, ez3> f) {
        e24.c(f, "f");
        // Off the UI thread this posts and returns before f runs. On it, f runs inline and its
        // exceptions are logged, not rethrown.
        if (!AsyncKt.isUiThread()) {
            Handler handler = mainHandler;
            if (handler == null) {
                e24.c("UI_HANDLER");
                throw null;
            }
            handler.post(new ContextTask<>(t, f));
        } else {
            try {
                f.b(t);
            }
            catch (Throwable throwable) {
                LogHelper.logUncaught("Uncaught exception in Context.uiThread: ", throwable, "AsyncKt", throwable);
            }
        }
    }

    public static final void uiThreadRaw(boolean forcePost, x04<ez3> f) {
        e24.c(f, "f");
        // Runs inline only when forcePost is false and the caller is already on the UI thread.
        // Otherwise f is posted, even from the UI thread.
        if (!(!forcePost && AsyncKt.isUiThread())) {
            Handler handler = mainHandler;
            if (handler == null) {
                e24.c("UI_HANDLER");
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

    /**
     * Always posts, even from the UI thread; j is in milliseconds, as Handler.postDelayed expects.
     */
    public static final void uiThreadDelayed(long j, x04<ez3> function0) {
        e24.c(function0, "f");
        Handler handler = mainHandler;
        if (handler == null) {
            e24.c("UI_HANDLER");
            throw null;
        }
        handler.postDelayed(new TaskRunnable(function0), j);
    }

    // bits 0 and 1 of i: use the default values for z and z2
    public static void runTaskWithDefaults(boolean z, boolean z2, x04 function0, int i) {
        if ((i & 1) != 0) {
            z = false;
        }
        if ((i & 2) != 0) {
            z2 = false;
        }
        AsyncKt.runOnPool(z, z2, function0);
    }

    public static final void runOnPool(boolean z, boolean z2, x04<ez3> function0) {
        e24.c(function0, "task");
        // Same rule as runSafe: from the UI thread or with z set, the work goes to the pool chosen
        // by z2.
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

    public static final <T> ScheduledFuture<T> scheduleDelayed(long j, TimeUnit timeUnit, x04<? extends T> f) {
        e24.c(timeUnit, "unit");
        e24.c(f, "task");
        ScheduledFuture future = scheduledPool.schedule(new TaskCallable(f), j, timeUnit);
        e24.a(future);
        return future;
    }

    /**
     * j is the first delay and j2 the gap between the end of one run and the start of the next.
     */
    public static final ScheduledFuture<?> scheduleFixedDelay(long j, long j2, TimeUnit timeUnit, x04<ez3> f) {
        e24.c(timeUnit, "unit");
        e24.c(f, "task");
        ScheduledFuture future = scheduledPool.scheduleWithFixedDelay(new ActionRunnable(f), j, j2, timeUnit);
        e24.a(future);
        return future;
    }

    public static final Handler uiHandler() {
        Handler handler = mainHandler;
        if (handler != null) {
            return handler;
        }
        e24.c("UI_HANDLER");
        throw null;
    }

    public static final ThreadPoolExecutor pool(boolean z) {
        // true selects scheduledPool, false cpuPool.
        return z ? scheduledPool : cpuPool;
    }
    static {
        Looper mainLooper = Looper.getMainLooper();
        mainHandler = new Handler(mainLooper);
        e24.b(mainLooper, "mainLooper");
        Thread thread = mainLooper.getThread();
        e24.a(thread);
        e24.b(thread, "mainLooper.thread!!");
        mainThread = thread;
        int fsCpuCount = 0;
        try {
            // A null listing or any failure leaves fsCpuCount at 0, so the runtime count is used.
            String[] strings = new File("/sys/devices/system/cpu/").list();
            if (strings != null) {
                Pattern cpuNamePattern = Pattern.compile("^cpu[0-9]+$", 0);
                e24.a(cpuNamePattern);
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
        // The larger of the two counts wins, and the result is never below 1.
        int count = Math.max(Math.max(fsCpuCount, availableProcessors), 1);
        Logger.d("AsyncKt", "CPU Count: " + count + " (" + fsCpuCount + " via fs, " + availableProcessors + " via Runtime)");
        cpuCount = count;
        // For example, 8 CPUs give core 7 and maximum 17; 1 CPU gives core 2 and maximum 3.
        int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 8));
        int maximumPoolSize = cpuCount * 2 + 1;
        cpuPool = new TaskThreadPool(corePoolSize, maximumPoolSize, 60L, false);
        scheduledPool = new TaskScheduledPool(2, true);
    }
    public static void logUncaught(Object object, Runnable runnable, Throwable throwable) {
        // A task run as a Future keeps its exception instead of throwing, so it arrives null here.
        // get() recovers it.
        if (throwable == null && runnable instanceof Future) {
            try {
                ((Future) runnable).get();
            }
            catch (CancellationException cancellationException) {
                // a cancelled task is not reported
            }
            catch (ExecutionException executionException) {
                throwable = executionException;
                Throwable cause = executionException.getCause();
                if (cause != null) {
                    // Reports the task's own exception rather than the ExecutionException wrapper.
                    throwable = cause;
                }
            }
            catch (InterruptedException interruptedException) {
                // Restores the interrupt flag that get() cleared, so the thread still sees the
                // interrupt.
                Thread.currentThread().interrupt();
            }
        }
        if (throwable != null) {
            Logger.error(object, (CharSequence) "Uncaught exception in AzaThread", throwable);
        }
    }

}
