/*
 * Resolves the app's private directories once, when the class loads, into a FileSystemSet and
 * keeps the external and USB storage state current. The static initializer canonicalizes the
 * files, cache and no-backup directories, finds the data directory through a chain of fallbacks,
 * then calls refreshStorageState. The two StorageAliveData instances share receiverCount: the
 * first active observer registers StorageStateReceiver for media and USB broadcasts and starts a
 * poll task, and the last one to go inactive cancels the poll and unregisters. A broadcast
 * schedules StorageStateReceiver.invoke 250 ms later, and invoke reschedules itself every 3 s for
 * as long as refreshStorageState returns false.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.hardware.usb.UsbManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AndroidFsStorage {
    /**
     * Set by the first observer in onActive and cancelled by the last one in onInactive, which may
     * run on different threads; volatile makes the latest task visible to the cancelling thread.
     */
    public static volatile ScheduledFuture<?> pollTask;

    public static final AndroidFsStorage instance = new AndroidFsStorage();

    public static final AndroidAliveData<ExternalStorageInfo> storageStateData = new StorageAliveData<>();
    public static final AndroidAliveData<StorageConfig> usbStateData = new StorageAliveData<>();

    /**
     * Counts active observers across both live-data instances, so they share one receiver
     * registration. Example: storage becomes active (0→1, registers), USB becomes active (1→2,
     * nothing), storage goes inactive (2→1, nothing), USB goes inactive (1→0, unregisters).
     */
    public static final AtomicInteger receiverCount = new AtomicInteger();

    public static final FileSystemSet fileSystem;

    static {
        Context context = CoreUtils.getApplicationContext();
        File filesDir = context.getFilesDir();
        Intrinsics.checkNotNullExpressionValue(filesDir, "ctx.filesDir");
        CanonicalFile filesStorage = new CanonicalFile(filesDir);
        File cacheDir = context.getCacheDir();
        Intrinsics.checkNotNullExpressionValue(cacheDir, "ctx.cacheDir");
        CanonicalFile cacheStorage = new CanonicalFile(cacheDir);
        File noBackupFilesDir = ContextCompat.getNoBackupFilesDir(context);
        Intrinsics.checkNotNull(noBackupFilesDir);
        Intrinsics.checkNotNullExpressionValue(noBackupFilesDir, "ContextCompat.getNoBackupFilesDir(ctx)!!");
        CanonicalFile noBackupStorage = new CanonicalFile(noBackupFilesDir);

        ApplicationInfo applicationInfo = context.getApplicationInfo();
        File dataDirFile = null;
        String dataDirPath = applicationInfo != null ? applicationInfo.dataDir : null;
        // An empty dataDir string is treated the same as a missing one.
        if (dataDirPath != null && dataDirPath.length() > 0) {
            dataDirFile = new File(dataDirPath);
        }
        // Fall back to the parent of the files dir, then to <data directory>/data/<package>
        if (dataDirFile == null || !dataDirFile.isDirectory()) {
            // For example, a files directory of /x/files gives /x as the data directory.
            dataDirFile = filesStorage.file.getParentFile();
            if (dataDirFile == null || !dataDirFile.isDirectory()) {
                File dataDirectory = Environment.getDataDirectory();
                Intrinsics.checkNotNull(dataDirectory);
                StringBuilder builder = new StringBuilder(dataDirectory.getPath()).append("/data/");
                String packageName = CoreUtils.getApplicationContext().getPackageName();
                Intrinsics.checkNotNull((Object) packageName);
                dataDirFile = new File(builder.append(packageName).toString());
            }
        }
        CanonicalFile dataStorage = new CanonicalFile(dataDirFile);
        Logger.debug("AndroidFs", new StringBuilder("dataDir:  ").append(dataStorage.describe()).toString());

        fileSystem = new FileSystemSet(dataStorage, filesStorage, cacheStorage, noBackupStorage);
        refreshStorageState();
    }

    /**
     * On the UI thread the update is handed to a background task and true is returned without
     * waiting for it; on any other thread updateStorages runs synchronously and its result is
     * returned.
     */
    public static final boolean refreshStorageState() {
        if (AsyncKt.isUiThread())
            AsyncKt.runTask(false, RefreshStorageAction.instance, 1);
        else if (!StorageMountsKt.updateStorages())
            return false;

        return true;
    }

    public static final class StorageAliveData<T> extends AndroidAliveData<T> {

        @Override
        public void onActive() {
            // Only the 0→1 transition registers, so a second observer does not register the
            // receiver twice.
            if (receiverCount.getAndIncrement() == 0) {
                LogWriter writer = Logger.writer;
                if (writer.isLoggable(400)) {
                    writer.log("AndroidFs", 400, "waitForUpdates", LogWriter.NO_DATA, LogOptions.DEFAULT);
                }

                IntentFilter storageAction = new IntentFilter();
                storageAction.addAction(Intent.ACTION_MEDIA_MOUNTED);
                storageAction.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
                storageAction.addAction(Intent.ACTION_MEDIA_REMOVED);
                // Media mount intents carry a file: data URI, so without this scheme the filter
                // would not match them.
                storageAction.addDataScheme(ContentResolver.SCHEME_FILE);

                AppContext.get().registerReceiver(StorageStateReceiver.instance, storageAction);

                IntentFilter usbAction = new IntentFilter();
                usbAction.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
                usbAction.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
                usbAction.addAction(Intent.ACTION_UMS_CONNECTED);
                usbAction.addAction(Intent.ACTION_UMS_DISCONNECTED);

                // The same receiver is registered a second time with a USB filter that has no data
                // scheme; the single unregisterReceiver call in onInactive removes both
                // registrations.
                CoreUtils.getApplicationContext().registerReceiver(StorageStateReceiver.instance, usbAction);
                // The arguments are 250 and 300000 milliseconds, that is 0.25 s and 5 minutes.
                pollTask = AsyncKt.scheduleFixedDelay(250L, 300000L, TimeUnit.MILLISECONDS, PollCallback.instance);
            }
        }

        @Override
        public void onInactive() {
            // Only the drop to zero tears down, so one remaining observer keeps the receiver and
            // the poll alive.
            if (receiverCount.decrementAndGet() == 0) {
                LogWriter writer = Logger.writer;
                if (writer.isLoggable(400)) {
                    writer.log("AndroidFs", 400, "stopWaitingForUpdates", LogWriter.NO_DATA, LogOptions.DEFAULT);
                }

                ScheduledFuture<?> task = pollTask;
                if (task != null) {
                    // cancel(false) lets a poll that is already running finish instead of
                    // interrupting it.
                    task.cancel(false);
                }

                CoreUtils.getApplicationContext().unregisterReceiver(StorageStateReceiver.instance);
            }

        }
    }

    public static final class StorageStateReceiver
            extends BroadcastReceiver implements Function0 {
        public static final StorageStateReceiver instance = new StorageStateReceiver();

        @Override
        public Object invoke() {
            // A false result comes only from the off-UI-thread path, so a failed update is retried
            // after 3000 ms and keeps retrying until one succeeds.
            if (!refreshStorageState())
                AsyncKt.scheduleDelayed(3000L, TimeUnit.MILLISECONDS, this);

            return Unit.INSTANCE;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("AndroidFs", (CharSequence) ("StorageStateBroadcastReceiver.onReceive: " + intent));

            // Instead of refreshing inside the broadcast callback, the refresh is deferred by 250
            // ms; each broadcast in a burst schedules its own run.
            AsyncKt.scheduleDelayed(250L, TimeUnit.MILLISECONDS, this);
        }
    }
}
