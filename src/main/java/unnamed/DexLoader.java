/*
 * Loads dex files shipped in the app's "dex/" assets and splices their code into the app's own
 * class loader. loadDex keeps one DexEntry per asset name in a shared map. The first caller for a
 * name starts a DexLoadTask, and later callers only queue callbacks. Every queued callback gets
 * the outcome once the task marks the entry loaded. injectDex copies the asset to a working
 * directory, opens it with a DexClassLoader and prepends its dex elements to the app loader's list
 * by reflection.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.appodeal.ads.utils.Log;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DexLoader {

    /**
     * The pool is twice the processor count and runs the loads whose optimized location does not
     * exist yet.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2);

    /**
     * Guards the read-merge-write of the app loader's dex elements, so two injections cannot each
     * overwrite the other's merged array.
     */
    public static final Object lock = new Object();
    /**
     * Keyed by asset name. Entries are only ever added, so after a name's first load finishes,
     * later calls get its stored outcome instead of loading again.
     */
    public static final Map<String, DexEntry> loadedDexes = new ConcurrentHashMap<>();


    public interface LoadCallback {
        void onResult(boolean success);
    }

    /**
     * One dex asset: its paths, its progress flags (loading, then loaded, with succeeded set
     * before loaded) and the callbacks waiting for that result.
     */
    public static final class DexEntry {

        public final String className;
        public final String dexSuffix;

        public File dexFile;

        public boolean loading = false;
        public boolean loaded = false;
        public boolean succeeded = false;

        public List<LoadCallback> callbacks;

        public DexEntry(String className, String dexSuffix) {
            this.className = className;
            this.dexSuffix = dexSuffix;
        }

        /**
         * Computes the optimized path once and caches it: optimized dir / className / className
         * without ".dx" plus suffix plus ".dex". For example, className "a.dx" with suffix "_1"
         * gives optimized/a.dx/a_1.dex.
         */
        public File getDexFile(Context context) {
            if (dexFile == null) {
                File dexDir = context.getDir("optimized", 0);
                File cacheDir = new File(dexDir, className);
                dexFile = new File(cacheDir, String.format("%s%s.dex", className.replace(".dx", ""), dexSuffix));
            }
            return dexFile;
        }

        /**
         * Delivers the outcome to each queued callback, then drops the list so a repeat call does
         * nothing. It locks on DexLoader.class, the same monitor loadDex and addCallback use, so
         * no callback can be added during delivery and missed.
         */
        public void notifyCallbacks() {
            synchronized (DexLoader.class) {
                if (callbacks != null) {
                    for (LoadCallback callback : callbacks) {
                        callback.onResult(succeeded);
                    }
                    callbacks = null;
                }
            }
        }

        /**
         * Null callbacks are ignored, and the list is only created for the first real one.
         */
        public void addCallback(LoadCallback callback) {
            if (callback == null)
                return;
            synchronized (DexLoader.class) {
                if (callbacks == null) {
                    callbacks = new ArrayList<>();
                }
                callbacks.add(callback);
            }
        }

        @Override
        public String toString() {
            return StringBuilders.finish(new StringBuilder()
                    .append(DexEntry.class.getSimpleName())
                    .append("@")
                    .append(Integer.toHexString(hashCode()))
                    .append("[")
                    .append(className)
                    .append(", "), dexSuffix, "]");
        }
    }

    /**
     * If the class check already passes before any dex is loaded, the callback gets true at once.
     * Otherwise the entry and callback are registered under the class lock, and a load starts only
     * when none has started. A finished entry hands its stored outcome straight to the callback.
     */
    public static void loadDex(Context context, String className, String dexSuffix, String[] classNames, LoadCallback callback) {
        if (TaskScheduler.checkClasses(classNames)) {
            // Classes that pass the check while this loader has no entry for the name are reported
            // as an integration error, but the callback still receives true.
            if (!loadedDexes.containsKey(className)) {
                TaskScheduler.showError(context, String.format("Integration Error: %s classes are already loaded from jar files, remove unnecessary dex files", TaskScheduler.firstSegment(className.split("\\.")[0])));
            }
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        DexEntry dexEntry;
        synchronized (DexLoader.class) {
            dexEntry = loadedDexes.get(className);
            if (dexEntry == null) {
                loadedDexes.put(className, dexEntry = new DexEntry(className, dexSuffix));
            }

            if (dexEntry.loaded) {
                if (callback != null) {
                    callback.onResult(dexEntry.succeeded);
                }
                return;
            }

            // The callback is queued before the loading test, so a caller arriving mid-load is
            // notified when that load ends.
            dexEntry.addCallback(callback);

            if (dexEntry.loading)
                return;

            // Set while still holding the lock, so only one caller goes on to start the task.
            dexEntry.loading = true;
        }

        Runnable loadTask = new DexLoadTask(context, dexEntry, classNames);
        // When the optimized location already exists, the task runs on the calling thread and
        // callbacks fire before loadDex returns. Otherwise it runs on the executor.
        if (dexEntry.getDexFile(context).exists()) {
            loadTask.run();
        } else {
            executor.execute(loadTask);
        }
    }

    public static final class DexLoadTask implements Runnable {

        public Context context;
        public DexEntry dexEntry;
        public String[] classNames;

        public DexLoadTask(Context context, DexEntry dexEntry, String[] classNames) {
            this.context = context;
            this.dexEntry = dexEntry;
            this.classNames = classNames;
        }

        /**
         * Success needs both the injection and a passing class check. A missing asset is logged
         * and shown as an error, and anything else thrown is only logged. loaded is set and
         * callbacks are notified on every path, because every Throwable is caught.
         */
        @Override
        public void run() {
            try {
                injectDex(context, dexEntry);
                if (TaskScheduler.checkClasses(classNames)) {
                    dexEntry.succeeded = true;
                } else {
                    Log.log("SDK", "Integration", String.format("failed to load classes for DX: %s", TaskScheduler.firstSegment(dexEntry.className.split("\\.")[0])));
                }
            } catch (FileNotFoundException e) {
                String message = String.format("ERROR: %s not found", TaskScheduler.firstSegment(dexEntry.className.split("\\.")[0]));
                Log.log("SDK", "Integration", message);
                TaskScheduler.showError(context, message);
                Log.log(e);
            } catch (Throwable e) {
                Log.log(e);
            }
            dexEntry.loaded = true;
            dexEntry.notifyCallbacks();
        }
    }

    /**
     * Copies assets/dex/<className> into working/<className>/ under the same file name as the
     * optimized dex, then loads it from there.
     */
    public static void injectDex(Context appContext, DexEntry entry) throws Exception {
        File dexInternalStoragePath = entry.getDexFile(appContext);

        File workingDir = appContext.getDir("working", 0);
        File tmpDir = new File(workingDir, entry.className);
        File sourceFile = new File(tmpDir, dexInternalStoragePath.getName());

        // When the working copy is absent, its directory and the optimized directory are both
        // deleted first, so optimized output never outlives its source.
        if (!sourceFile.exists()) {
            TaskScheduler.deleteDirectory(sourceFile.getParentFile());
            TaskScheduler.deleteDirectory(dexInternalStoragePath.getParentFile());
        }

        // Creates a directory at the dex path itself. That directory is the optimized output
        // location given to DexClassLoader, and the exists() test in loadDex checks it.
        dexInternalStoragePath.mkdirs();

        if (!sourceFile.exists()) {
            InputStream inputStream = appContext.getAssets().open(StringBuilders.newBuilder("dex/").append(entry.className).toString());
            sourceFile.getParentFile().mkdirs();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(sourceFile);
                // Streams the asset in 4 KiB chunks. Both streams are closed in finally, and close
                // failures are only logged.
                byte[] buf = new byte[4 * 1024];

                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    Log.log(e);
                }
                try {
                    inputStream.close();
                } catch (Exception e) {
                    Log.log(e);
                }
            }
        }

        ClassLoader appClassLoader = DexLoader.class.getClassLoader();
        DexClassLoader dexClassLoader = new DexClassLoader(sourceFile.getAbsolutePath(), dexInternalStoragePath.getAbsolutePath(), null, appClassLoader);

        // Only a BaseDexClassLoader has the pathList field the splice relies on, so any other
        // loader type throws.
        if (appClassLoader instanceof BaseDexClassLoader) {
            BaseDexClassLoader pathClassLoader = (BaseDexClassLoader) appClassLoader;
            synchronized (lock) {
                Object oldDexElements = getDexElements(pathClassLoader);
                Object dexElements = getDexElements(dexClassLoader);
                Class<?> componentType = dexElements.getClass().getComponentType();
                if (componentType != oldDexElements.getClass().getComponentType()) {
                    throw new IllegalArgumentException();
                }
                int oldLength = Array.getLength(dexElements);
                int addLength = Array.getLength(oldDexElements);
                // The merged array holds the new loader's elements first, then the app's. With 1
                // new element and 3 existing ones it has 4, index 0 coming from the injected dex,
                // so the injected dex is searched ahead of the app's.
                Object newDexElements = Array.newInstance(componentType, oldLength + addLength);

                int count = 0;
                for (int i = 0; i < oldLength; i++) {
                    Array.set(newDexElements, count++, Array.get(dexElements, i));
                }
                for (int i = 0; i < addLength; i++) {
                    Array.set(newDexElements, count++, Array.get(oldDexElements, i));
                }

                final Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
                pathListField.setAccessible(true);
                final Object dexPathList = pathListField.get(pathClassLoader);
                final Field dexElementsField = dexPathList.getClass().getDeclaredField("dexElements");
                dexElementsField.setAccessible(true);
                // The array is swapped inside the app loader's own path list, so every later
                // lookup through that loader sees the injected dex.
                dexElementsField.set(dexPathList, newDexElements);
            }
        } else {
            throw new UnsupportedOperationException(StringBuilders.newBuilder("ClassLoader not supported: ").append(appClassLoader.getClass()).toString());
        }
    }

    /**
     * Reads the non-public pathList.dexElements array by reflection. It throws if either field is
     * absent.
     */
    public static Object getDexElements(BaseDexClassLoader pathClassLoader) throws Exception {
        final Field pathListField = BaseDexClassLoader.class.getDeclaredField("pathList");
        pathListField.setAccessible(true);
        final Object dexPathList = pathListField.get(pathClassLoader);
        final Field dexElementsField = dexPathList.getClass().getDeclaredField("dexElements");
        dexElementsField.setAccessible(true);
        return dexElementsField.get(dexPathList);
    }

    /**
     * Deletes the optimized and working directories but leaves loadedDexes untouched.
     */
    public static void cleanDirectories(Context context) {
        File dexInternalStoragePath = context.getDir(new File("optimized").toString(), 0);
        TaskScheduler.deleteDirectory(dexInternalStoragePath);

        File workingDir = context.getDir("working", 0);
        TaskScheduler.deleteDirectory(workingDir);
    }

    public static List<String> pendingNames = null;
    public static final HashMap<String, Pair<String, String[]>> pendingDexes = new HashMap<>();

    public static boolean ready = false;
}
