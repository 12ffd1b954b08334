/*
 * A two-level string-keyed cache: an optional in-memory LruCache sits in front of a DiskLruCache.
 * The disk cache opens lazily: getDiskCache calls initDiskCache, which takes the lock and calls
 * createDiskCache, which picks a directory and calls openDiskCache. Every disk operation first
 * waits a bounded time on one shared ReentrantLock and skips the disk step if the wait runs out.
 * Reads try memory first, then disk. Writes and removals touch both layers. In debug builds,
 * disk-touching calls throw when run on the UI thread.
 */
package unnamed;

import androidx.collection.LruCache;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.Closeable;
import java.io.File;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DualCache implements Closeable {

    /**
     * Supplies every setting: enabled, debug, journaling, sizes, directory and version.
     */
    public final CacheConfig cacheParams;
    /**
     * Stays null unless cacheParams.debug was set at construction. Every use checks for null, and
     * then only the disk layer is used.
     */
    public LruCache<String, CacheValue> memoryCache;
    /**
     * Volatile because getDiskCache and initDiskCache read it outside the lock. It is set only by
     * openDiskCache and cleared to null by close and clearCache.
     */
    public volatile DiskLruCache diskCache;
    /**
     * Guards opening, writing, reading, deleting and closing the disk cache. Reentrancy matters:
     * methods already holding it call getDiskCache, which may call initDiskCache and take it
     * again. Each finally block unlocks once per tryLock.
     */
    public final ReentrantLock diskCacheLock;

    public DualCache(CacheConfig cacheParams) {
        Intrinsics.checkNotNullParameter(cacheParams, "cacheParams");

        this.cacheParams = cacheParams;
        ReentrantLock reentrantLock = new ReentrantLock();
        this.diskCacheLock = reentrantLock;

        // The memory layer is built only under this flag, with its byte budget taken from
        // maxFileSize.
        if (cacheParams.debug) {
            Logger.info("CacheHelper", "Memory cache created (size = " + CommonUtils.formatCacheSize(this.cacheParams.maxFileSize) + ')');
            this.memoryCache = new SizedLruCache(this.cacheParams, this.cacheParams.maxFileSize);
        }

        // With journaling, the disk cache opens eagerly here. Otherwise it opens on the first
        // getDiskCache call.
        if (this.cacheParams.journaling) {
            initDiskCache();
        }
    }

    /**
     * Worked sizes: maxTotalSize 512 KiB gives 1 MiB; maxTotalSize 10 MiB with diskSize 50 MiB
     * gives 10 MiB; maxTotalSize 100 MiB with diskSize 50 MiB gives 50 MiB. Any failure returns
     * false instead of throwing, so createDiskCache can try the next candidate directory.
     */
    public final boolean openDiskCache(CacheConfig cacheParams, File diskCacheDir, long diskSize) {
        try {
            // at least 1 MiB, otherwise the smaller of the configured total size and the given size
            long maxSize;
            if (cacheParams.maxTotalSize <= 0x100000L) {
                maxSize = 0x100000L;
            } else if (cacheParams.maxTotalSize < diskSize) {
                maxSize = cacheParams.maxTotalSize;
            } else {
                maxSize = diskSize;
            }
            // The second argument is the app version and 2 is the number of values stored per key.
            // Opening with a different version makes DiskLruCache discard the existing contents.
            diskCache = DiskLruCache.open(diskCacheDir, cacheParams.version, 2, maxSize);
            String cacheSize1 = CommonUtils.formatFileSize(diskCache.size(), false, 2);
            String cacheSize2 = CommonUtils.formatFileSize(maxSize, false, 2);
            Logger.debug("CacheHelper", "Disk cache \"" + cacheParams.uniqueDirName + "\" initialized (" + cacheSize1 + ", " + cacheSize2 + " max) at: " + diskCacheDir);
            return true;
        } catch (Throwable e) {
            LogHelpers.logFailure("initDiskCache error: ", e, "CacheHelper", e);
        }
        return false;
    }

    /**
     * Waits up to 5 seconds for the lock. The field is cleared before the cache is closed. A later
     * getDiskCache reopens a cache while cacheParams.enabled is true, so close does not stop later
     * disk use.
     */
    @Override
    public void close() {
        if (AppContext.debug && AsyncKt.isUiThread()) {
            throw new RuntimeException("Should be run on the non-main thread only");
        } else {
            ReentrantLock reentrantLock = diskCacheLock;
            try {
                if (reentrantLock.tryLock(5, TimeUnit.SECONDS)) {
                    // Going through getDiskCache means a not-yet-opened cache may be created here
                    // just before it is closed.
                    DiskLruCache diskCacheRef = getDiskCache();
                    if (diskCacheRef != null) {
                        try {
                            DiskLruCache cache = diskCacheRef;
                            diskCache = null;
                            if (cache.isClosed()) {
                                return;
                            }
                            cache.close();
                            Logger.info("CacheHelper", "Disk cache closed");
                        } catch (Throwable e) {
                            Logger.info("CacheHelper", "closeDiskCache - " + e, e);
                        }
                    }
                } else {
                    Logger.warn("CacheHelper", "Could not acquire diskCacheLock for " + "closeDiskCache");
                }
            } catch (InterruptedException e) {
                Logger.warn("CacheHelper", "closeDiskCache diskCacheLock interruption: " + e);
            } finally {
                // The lock is held only if tryLock succeeded. A timeout or interruption leaves it
                // free, so calling unlock unconditionally would throw
                // IllegalMonitorStateException.
                if (diskCacheLock.isHeldByCurrentThread()) {
                    diskCacheLock.unlock();
                }
            }
        }
    }

    /**
     * The memory layer is cleared before the UI-thread check, so it empties even when the disk
     * step throws or times out.
     */
    public final void clearCache() {
        LruCache<String, CacheValue> lruCache = memoryCache;
        if (lruCache != null) {
            lruCache.evictAll();
            Logger.info("CacheHelper", "Memory cache cleared");
        }

        if (AppContext.debug && AsyncKt.isUiThread()) {
            throw new RuntimeException("Should be run on the non-main thread only");
        } else {
            ReentrantLock reentrantLock = diskCacheLock;
            try {
                if (reentrantLock.tryLock(5, TimeUnit.SECONDS)) {
                    DiskLruCache diskCacheRef = getDiskCache();
                    // The field is nulled before deletion because initDiskCache returns early
                    // while it is non-null. That lets the later call build a fresh cache.
                    diskCache = null;
                    if (diskCacheRef != null && !diskCacheRef.isClosed()) {
                        try {
                            // clear the cache files on disk (delete closes it first)
                            diskCacheRef.delete();
                            Logger.info("CacheHelper", "Disk cache cleared");
                        } catch (Throwable e) {
                            Logger.info("CacheHelper", "clearCache - " + e, e);
                        }
                        // Reopening happens only when an open cache existed. Its position inside
                        // the if also means it runs after a failed delete.
                        initDiskCache();
                    }
                } else {
                    Logger.warn("CacheHelper", "Could not acquire diskCacheLock for " + "clearDiskCache");
                }
            } catch (InterruptedException e) {
                Logger.warn("CacheHelper", "clearDiskCache diskCacheLock interruption: " + e);
            } finally {
                if (diskCacheLock.isHeldByCurrentThread()) {
                    diskCacheLock.unlock();
                }
            }
        }
    }

    /**
     * Returns null when the cache is disabled or no directory could be opened. Callers treat null
     * as "no disk layer".
     */
    public final DiskLruCache getDiskCache() {
        DiskLruCache cache = diskCache;
        if (diskCache == null && cacheParams.enabled) {
            initDiskCache();
            cache = diskCache;
        }
        return cache;
    }

    /**
     * The unlocked null check is a fast path. createDiskCache checks again under the lock, so two
     * threads racing here open the cache only once.
     */
    public final void initDiskCache() {
        if (AppContext.debug && AsyncKt.isUiThread()) {
            throw new RuntimeException("Should be run on the non-main thread only");
        } else if (!cacheParams.enabled || diskCache != null) {
            return;
        }

        if (AppContext.debug && AsyncKt.isUiThread()) {
            throw new RuntimeException("Should be run on the non-main thread only");
        } else {
            ReentrantLock reentrantLock = diskCacheLock;
            try {
                if (reentrantLock.tryLock(5, TimeUnit.SECONDS)) {
                    createDiskCache();
                } else {
                    Logger.warn("CacheHelper", "Could not acquire diskCacheLock for " + "initDiskCache");
                }
            } catch (InterruptedException e) {
                Logger.warn("CacheHelper", "initDiskCache diskCacheLock interruption: " + e);
            } finally {
                if (diskCacheLock.isHeldByCurrentThread()) {
                    diskCacheLock.unlock();
                }
            }
        }
    }

    /**
     * Must run with diskCacheLock held. It returns at once if a cache is already open.
     */
    public final void createDiskCache() {
        DiskLruCache diskCacheRef = diskCache;
        if (diskCacheRef != null && !diskCacheRef.isClosed()) {
            return;
        }

        CacheConfig cacheParams = this.cacheParams;
        File diskCacheDirectory = cacheParams.cacheDir;
        if (diskCacheDirectory == null) {
            // checkNotNull throws NullPointerException if the storage data has not been loaded
            // yet.
            Object config = AndroidFsStorage.usbStateData.data;
            Intrinsics.checkNotNull(config);
            Iterator<Pair<File, StorageVolume2>> iterator = ((StorageConfig) config).findCacheFiles(cacheParams.uniqueDirName, cacheParams.compressor).iterator();

            while (iterator.hasNext()) {
                Pair<File, StorageVolume2> pair = iterator.next();
                File cacheDir = (File) pair.getFirst();
                // Example: 200 MiB free with a compressionRatio of 0.1 gives 20 MiB. openDiskCache
                // then caps that at maxTotalSize and raises it to at least 1 MiB.
                long desiredSize = (long) (((StorageVolume2) pair.getSecond()).freeSpace * cacheParams.compressionRatio);
                // The first candidate that opens wins. If none opens, the loop ends with diskCache
                // still null and no exception.
                if (openDiskCache(cacheParams, cacheDir, desiredSize)) {
                    return;
                }
            }
        } else {
            if (diskCacheDirectory == null) {
                throw new IllegalArgumentException("CacheParams.diskCacheDirectory is not set!");
            }

            // With an explicit directory, failures throw instead of falling back. The exceptions
            // propagate through initDiskCache and getDiskCache to whichever operation triggered
            // the open.
            if (!CommonUtils.ensureDirWritable(diskCacheDirectory)) {
                throw new IllegalStateException("CacheParams.diskCacheDirectory is not writable");
            } else if (openDiskCache(cacheParams, diskCacheDirectory, cacheParams.maxTotalSize)) {
                return;
            } else {
                throw new IllegalStateException("Can't init cache at \"" + diskCacheDirectory + "\"");
            }
        }
    }

    /**
     * Returns true if either layer stored the value. A memory-only success still counts even when
     * the disk write fails or the lock times out.
     */
    public final boolean put(String key, CacheValue value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");

        LruCache<String, CacheValue> lruCache = memoryCache;
        boolean isSet = false;
        if (lruCache != null) {
            lruCache.put(key, value);
            isSet = true;
        }

        if (AppContext.debug && AsyncKt.isUiThread()) {
            throw new RuntimeException("Should be run on the non-main thread only");
        } else {
            ReentrantLock reentrantLock = diskCacheLock;
            try {
                if (reentrantLock.tryLock(2, TimeUnit.SECONDS)) {
                    DiskLruCache diskCacheRef = getDiskCache();
                    if (diskCacheRef != null) {
                        DiskLruCache.Editor editor = null;
                        try {
                            // DiskLruCache returns a null editor when another edit is already open
                            // for this key. The write is then skipped silently.
                            editor = diskCacheRef.edit(key);
                            if (editor != null) {
                                value.writeTo(editor, cacheParams);
                                // set if either the memory or the disk cache took the value
                                editor.commit();
                                isSet = true;
                                LogWriter logWriter = Logger.logger;
                                if (logWriter.isLoggable(400)) {
                                    logWriter.log("CacheHelper", 400, "Disk cache written for key \"" + key + "\"", LogWriter.NO_CAUSE, LogMeta.EMPTY);
                                }
                            }
                        } catch (Throwable e) {
                            LogWriter logWriter = Logger.logger;
                            if (logWriter.isLoggable(1000)) {
                                logWriter.log("CacheHelper", 1000, "addToCache error for \"" + key + "\" - " + e, LogWriter.NO_CAUSE, LogMeta.EMPTY);
                            }
                            if (editor != null) {
                                try {
                                    // Aborting releases the pending edit, so the key can be edited
                                    // again instead of staying locked by a half-written entry.
                                    editor.abort();
                                } catch (Throwable ignored) {
                                }
                            }
                        }
                    }
                } else {
                    Logger.warn("CacheHelper", "Could not acquire diskCacheLock for " + "setToDiskCache");
                }
            } catch (InterruptedException e) {
                Logger.warn("CacheHelper", "setToDiskCache diskCacheLock interruption: " + e);
            } finally {
                if (diskCacheLock.isHeldByCurrentThread()) {
                    diskCacheLock.unlock();
                }
            }

            if (isSet) {
                Logger.info("CacheHelper", "Cache set \"" + key + "\"");
            } else {
                Logger.error("CacheHelper", "Can't set cache \"" + key + "\"");
            }
            return isSet;
        }
    }

    /**
     * Disk hits are not copied into the memory layer, so repeated reads of a disk-only entry keep
     * taking the lock.
     */
    public final CacheValue get(String key, CacheReader requestFilter) {
        Intrinsics.checkNotNullParameter(key, "key");

        CacheValue item = null;
        LruCache<String, CacheValue> lruCache = memoryCache;
        if (lruCache != null) {
            item = (CacheValue) lruCache.get(key);
        }
        if (item != null) {
            Logger.info("CacheHelper", "Memory cache hit \"" + key + "\"");
        }

        if (item == null) {
            if (AppContext.debug && AsyncKt.isUiThread()) {
                throw new RuntimeException("Should be run on the non-main thread only");
            } else {
                ReentrantLock reentrantLock = diskCacheLock;
                try {
                    if (reentrantLock.tryLock(1, TimeUnit.SECONDS)) {
                        DiskLruCache diskCacheRef = getDiskCache();
                        // Returns null when there is no disk layer or the key is absent.
                        DiskLruCache.Snapshot snapshot = diskCacheRef != null ? diskCacheRef.get(key) : null;
                        if (snapshot != null) {
                            Logger.info("CacheHelper", "Disk cache hit \"" + key + "\"");
                            try {
                                // The finally block closes the snapshot as soon as this
                                // constructor returns. CacheValue must therefore read everything
                                // it needs from the snapshot during construction.
                                return new CacheValue(snapshot, requestFilter);
                            } catch (Throwable e) {
                                Logger.info("CacheHelper", "getFromDiskCache error for \"" + key + "\" - " + e, e);
                                // A disk entry that cannot be turned into a CacheValue is deleted,
                                // so the next read is a plain miss rather than the same failure
                                // again.
                                diskCacheRef.remove(key);
                            } finally {
                                CommonUtils.closeQuietly(snapshot);
                            }
                        }
                    } else {
                        Logger.warn("CacheHelper", "Could not acquire diskCacheLock for " + "getFromDiskCache");
                    }
                } catch (InterruptedException | java.io.IOException e) {
                    Logger.warn("CacheHelper", "getFromDiskCache diskCacheLock interruption: " + e);
                } finally {
                    if (diskCacheLock.isHeldByCurrentThread()) {
                        diskCacheLock.unlock();
                    }
                }
            }
        }

        // A disk hit returns early from inside the try, so this miss log only runs when neither
        // layer produced a value.
        if (item == null) {
            LogWriter logWriter = Logger.logger;
            if (logWriter.isLoggable(400)) {
                logWriter.log("CacheHelper", 400, "Cache miss \"" + key + "\"", LogWriter.NO_CAUSE, LogMeta.EMPTY);
            }
        }
        return item;
    }

    /**
     * Removes the key from memory first, then from disk under a lock wait of up to 2 seconds.
     */
    public final void remove(String key) {
        Intrinsics.checkNotNullParameter(key, "key");

        LogWriter logWriter = Logger.logger;
        if (logWriter.isLoggable(400)) {
            logWriter.log("CacheHelper", 400, "Cache remove", LogWriter.NO_CAUSE, LogMeta.EMPTY);
        }
        LruCache<String, CacheValue> lruCache = memoryCache;
        if (lruCache != null) {
            lruCache.remove(key);
        }

        if (AppContext.debug && AsyncKt.isUiThread()) {
            throw new RuntimeException("Should be run on the non-main thread only");
        } else {
            ReentrantLock reentrantLock = diskCacheLock;
            try {
                if (reentrantLock.tryLock(2, TimeUnit.SECONDS)) {
                    DiskLruCache diskCacheRef = getDiskCache();
                    if (diskCacheRef != null) {
                        diskCacheRef.remove(key);
                    }
                } else {
                    Logger.warn("CacheHelper", "Could not acquire diskCacheLock for " + "removeFromDiskCache");
                }
            } catch (InterruptedException | java.io.IOException e) {
                Logger.warn("CacheHelper", "removeFromDiskCache diskCacheLock interruption: " + e);
            } finally {
                if (diskCacheLock.isHeldByCurrentThread()) {
                    diskCacheLock.unlock();
                }
            }
        }
    }

}
