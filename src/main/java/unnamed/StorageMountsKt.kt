/*
 * Discovers the device's storage roots and mount points and publishes them into the state holders
 * on AndroidFsStorage. updateStorages is the entry point and runs in two throttled stages. The
 * first gathers the app-specific external files and cache directories, strips the per-app relative
 * path to find the storage roots, and publishes an ExternalStorageInfo. The second builds
 * StorageVolume2 entries with addStorage, then adds mount points from /proc/mounts, StorageManager
 * volumes and filesystem roots into one list that shares a dedup set, and publishes a
 * StorageConfig. The shared timestamps and loggedMounts may be touched from several threads.
 */
@file:JvmName("StorageMountsKt")

package unnamed

import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import androidx.core.content.ContextCompat
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern

/**
 * Paths already reported by logEvent. Nothing here removes entries, so each path produces at most
 * one event per process.
 */
val loggedMounts: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

/**
 * Starts at -1 so the first check is always due, because -1 + 3000 is not after any current clock
 * value.
 */
val lastExternalUpdate: AtomicLong = AtomicLong(-1)

/**
 * Throttles the second stage of updateStorages separately from lastExternalUpdate, with the same
 * initial value.
 */
val lastStorageUpdate: AtomicLong = AtomicLong(-1)

/**
 * find() matches anywhere in the path, so "/storage/1A2B-3C4D" and "/mnt/media_rw/x" both pass.
 * readProcMounts considers only matching mount paths.
 */
val storagePathPattern: Pattern = Pattern.compile("/(?:mnt|storage|sdcard)", Pattern.CASE_INSENSITIVE)

/**
 * Matches "usb", "otg", or two groups of four letters or digits joined by a hyphen, such as
 * "/storage/1a2b-3C4D" (case-insensitive). A hit marks a mount point as USB and relaxes the
 * empty-listing rule in addMountPoint.
 */
val usbPattern: Pattern = Pattern.compile("usb|otg|[\\dA-Z]{4}-[\\dA-Z]{4}", Pattern.CASE_INSENSITIVE)

val cdromPattern: Pattern = Pattern.compile("cd-?rom", Pattern.CASE_INSENSITIVE)

/**
 * Tested as a substring against the path, device and type of every /proc/mounts line, and any hit
 * drops the line. For example, "tmpfs /mnt tmpfs ..." is dropped on both the device and the type.
 */
val pseudoFsPattern: Pattern = Pattern.compile("asec|cgroup|debugfs|devpts|dvpts|none|obb|proc|pstore|romfs|rootfs|sysfs|tmpfs|shell|firmware|runtime|uicc", Pattern.CASE_INSENSITIVE)

/**
 * Mount paths that readProcMounts skips. Unset environment variables leave null entries, which
 * never equal a parsed path.
 */
val envPaths: Array<String?> = arrayOf<String?>(System.getenv("ANDROID_DATA"), System.getenv("ANDROID_ROOT"), System.getenv("EXTERNAL_STORAGE")) + "/mnt/knox"

/**
 * On API 21 and later, asks about the specific directory first. If that throws, for example for a
 * path on no known volume, it falls back to the primary-storage query, but only when primary is
 * set; otherwise the answer is false.
 */
private fun isExternalStorageEmulated(dir: File, primary: Boolean): Boolean {
    if (Build.VERSION.SDK_INT >= 21) {
        try {
            return Environment.isExternalStorageEmulated(dir)
        } catch (e: Throwable) {
            Logger.info("AndroidFs", "isExternalStorageEmulated(" + dir + "): " + e, e)
        }
    }
    if (!primary) {
        return false
    }
    try {
        return Environment.isExternalStorageEmulated()
    } catch (e: Throwable) {
        Logger.info("AndroidFs", "isExternalStorageEmulated(primary, " + dir + "): " + e, e)
        return false
    }
}

/**
 * Set.add returns false when the path is already present, so repeated calls for one path send
 * nothing. The detail, when given, follows the path after a colon.
 */
fun logEvent(action: String, path: String, detail: String?) {
    if (!loggedMounts.add(path)) {
        return
    }
    var detailStr = path
    if (detail != null) {
        detailStr = "$path: $detail"
    }
    // The global event tracker hands the event on off this thread, so storage probing never waits for the
    // analytics configuration (AndroidFsStorage is first used before the configs are loaded).
    runOnPool(async = true) { trackEventData(EventTrackingData("AzaAndroid: Get mounts", action, detailStr, null)) }
}

/**
 * Same fallback chain as isExternalStorageEmulated: the per-directory query on API 21 and later,
 * then the primary-only query, then false.
 */
private fun isExternalStorageRemovable(dir: File, primary: Boolean): Boolean {
    if (android.os.Build.VERSION.SDK_INT >= 21) {
        try {
            return android.os.Environment.isExternalStorageRemovable(dir)
        } catch (e: Throwable) {
            Logger.info("AndroidFs", "isExternalStorageRemovable(" + dir + "): " + e, e)
        }
    }
    if (!primary) {
        return false
    }
    try {
        return android.os.Environment.isExternalStorageRemovable()
    } catch (e: Throwable) {
        Logger.info("AndroidFs", "isExternalStorageRemovable(primary, " + dir + "): " + e, e)
        return false
    }
}

/**
 * Adds one storage root to storagesMap unless its canonical file is already a key, so the first
 * call for a path wins. Primary entries require checkSystem, or check throws
 * IllegalStateException.
 */
fun addStorage(
    storagesMap: MutableMap<CanonicalFile, StorageVolume2>,
    volumes: Map<String, StorageVolumeInfo>,
    file: CanonicalFile,
    primary: Boolean,
    checkSystem: Boolean
) {
    check(!primary || checkSystem)
    if (storagesMap.containsKey(file)) {
        return
    }
    val dir = file.file
    val volume = volumes.get(dir.getPath())
    // System queries run only when checkSystem is set. Otherwise the flags come from the
    // StorageManager volume, and they are false when there is no volume.
    val emulated = if (checkSystem && isExternalStorageEmulated(dir, primary)) true else volume?.emulated == true
    val removable = if (checkSystem && isExternalStorageRemovable(dir, primary)) true else volume?.removable == true
    // State comes from the volume first, then the system query, and otherwise defaults to
    // "mounted". For example, "mounted_ro" gives inMtpSession false and isReadableState true.
    val state = volume?.state ?: if (checkSystem) getStorageState(dir, primary) else "mounted"
    val inMtpSession = state == "mounted" || state == "unknown"
    val isReadableState = inMtpSession || state == "mounted_ro"
    val totalSpace = dir.totalSpace
    val freeSpace = dir.usableSpace
    val storage = StorageVolume2(file, 3.toByte(), totalSpace, freeSpace, state, inMtpSession, isReadableState, removable, emulated, checkSystem, primary, volume, false, false)
    // Only the stored object is corrected. The local totalSpace checked below keeps the reported
    // value.
    if (totalSpace < freeSpace) {
        Logger.notice("AndroidFs", "Storage totalSpace < usableSpace: " + storage)
        storage.totalSpace = freeSpace
    }
    // Readable storage is kept only with positive total and free space, while unreadable storage
    // is always kept. For example, 0/0 bytes in state "mounted" is dropped, but in state "removed"
    // it is kept and logged as an error.
    if ((totalSpace > 0 && freeSpace > 0) || !isReadableState) {
        if (!isReadableState) {
            Logger.error("AndroidFs", "Unreadable storage: " + storage)
        }
        storagesMap.put(file, storage)
    } else {
        Logger.warn("AndroidFs", "Absolutely empty readable storage is ignored: " + storage)
    }
}

/**
 * Appends a mount point to list unless its canonical path is already in set, which updateStorages
 * shares with every adder. The path is recorded before the space check, so a path with zero space
 * also blocks later attempts for it.
 */
fun addMountPoint(path: String, volume: StorageVolumeInfo?, set: HashSet<CanonicalFile>, list: ArrayList<StorageVolume2>, options: String?, original: Any?) {
    val file = File(path)
    val canonical = CanonicalFile(file)
    if (set.contains(canonical)) {
        return
    }
    set.add(canonical)
    val dir = canonical.file
    val totalSpace = dir.totalSpace
    val freeSpace = dir.usableSpace
    if (totalSpace > 0 && freeSpace > 0) {
        val isUsbStorage = usbPattern.matcher(path).find()
        val isCdRomStorage = cdromPattern.matcher(path).find()
        var dataAvailable = false
        try {
            // A null listing, which means not a directory or an I/O error, is always rejected. For
            // example, an empty listing on a 512 MiB non-USB volume is rejected, while the same
            // listing on a 2 GiB volume is accepted.
            val files = dir.list()
            val isEmpty = files == null || files.isEmpty()
            // an empty listing is only accepted for USB drives or volumes of at least 1 GiB
            dataAvailable = !(isEmpty && ((!isUsbStorage && totalSpace < 1073741824L) || files == null))
        } catch (e: Throwable) {
            // a directory that cannot be listed counts as unavailable
        }
        if (!dataAvailable) {
            return
        }
        Logger.info("AndroidFs", "Mount: $original")
        // Read-only only when "ro" is one of the comma-separated options. For example,
        // "rw,nosuid,relatime" gives false and "ro,relatime" gives true. Null options, as passed
        // for StorageManager volumes, count as writable.
        val readOnlyMount = !(dataAvailable && (options == null || !options.split(',').contains("ro")))
        val storageState = getStorageState(dir, false)
        // An "unknown" system state is replaced by the state implied by the mount options.
        val isReadableState = if (storageState == "unknown") (if (readOnlyMount) "mounted_ro" else "mounted") else storageState
        val inMtpSession = if (dataAvailable) {
            when (isReadableState) {
                "unknown", "mounted", "mounted_ro" -> true
                else -> false
            }
        } else {
            false
        }
        val readonly = inMtpSession && !readOnlyMount && "mounted_ro" != isReadableState
        // Removable unless the volume explicitly says otherwise, so paths with no volume count as
        // removable. Emulated only when the volume says so.
        val removable = if (volume?.removable == false) false else true
        val emulated = if (volume?.emulated == true) true else false
        val mountPoint = StorageVolume2(canonical, 1.toByte(), totalSpace, freeSpace, isReadableState, readonly, inMtpSession, removable, emulated, true, false, volume, isUsbStorage, isCdRomStorage)
        if (totalSpace < freeSpace) {
            Logger.notice("AndroidFs", "Mount point totalSpace < usableSpace: " + mountPoint)
            mountPoint.totalSpace = freeSpace
        }
        // Readability only chooses the action text of the event; the mount point is added either
        // way.
        val readable = dir.canRead()
        list.add(mountPoint)
        logEvent(if (readable && dataAvailable) "Mount point added" else "Mount point added (unreadable tree)", path, mountPoint.toString() + " // " + original)
    }
}

/**
 * compareAndSet lets exactly one of several concurrent callers claim the slot, and the others get
 * false. For example, with last = 10000, a call at 12999 is not due and a call at 13000 is.
 */
fun isUpdateDue(al: AtomicLong): Boolean {
    val last = al.get()
    val currentTimeMillis = System.currentTimeMillis()
    return if (last + UPDATE_TIMEOUT <= currentTimeMillis && al.compareAndSet(last, currentTimeMillis)) {
        true
    } else {
        false
    }
}

/**
 * Refreshes the external directories and, when due, the storages and mount points.
 * Returns false when the external directories were updated too recently.
 */
fun updateStorages(): Boolean {
    // The whole refresh is skipped within 3 seconds of the previous one.
    if (!isUpdateDue(lastExternalUpdate)) {
        return false
    }
    Logger.debug("AndroidFs", "Updating external dirs")
    val externalStorageDirectory: File? = Environment.getExternalStorageDirectory()
    val filesDirs = LinkedHashSet<CanonicalFile>()
    // Previously published directories are merged first, so directories seen earlier stay listed.
    // LinkedHashSet keeps first-seen order and drops duplicates.
    val info = AndroidFsStorage.storageStateData.data
    if (info != null) {
        filesDirs.addAll(info.filesDirs)
    }
    val context = AppContext.getContext()
    val externalFilesDir = context.getExternalFilesDir(null)
    if (externalFilesDir != null) {
        filesDirs.add(CanonicalFile(externalFilesDir))
    }
    // The returned array can hold null entries for volumes that are not currently available; these
    // are skipped.
    val externalFilesDirs = ContextCompat.getExternalFilesDirs(context, null)
    if (externalFilesDirs != null && externalFilesDirs.isNotEmpty()) {
        for (dir in externalFilesDirs) {
            if (dir != null) {
                filesDirs.add(CanonicalFile(dir))
            }
        }
    }
    val cacheDirs = LinkedHashSet<CanonicalFile>()
    val info2 = AndroidFsStorage.storageStateData.data
    if (info2 != null) {
        cacheDirs.addAll(info2.cacheDirs)
    }
    val cacheContext = AppContext.getContext()
    val externalCacheDir = cacheContext.getExternalCacheDir()
    if (externalCacheDir != null) {
        cacheDirs.add(CanonicalFile(externalCacheDir))
    }
    try {
        val externalCacheDirs = ContextCompat.getExternalCacheDirs(cacheContext)
        if (externalCacheDirs != null && externalCacheDirs.isNotEmpty()) {
            for (cacheDir in externalCacheDirs) {
                if (cacheDir != null) {
                    cacheDirs.add(CanonicalFile(cacheDir))
                }
            }
        }
    } catch (e: UnsupportedOperationException) {
        throw e
    }
    // Whichever of the files or cache sets is larger is used to derive storage roots; on a tie the
    // files set is used.
    var dirs = filesDirs
    if (cacheDirs.size > filesDirs.size) {
        dirs = cacheDirs
    }
    // For package p this is "/Android/data/p/files". If the first chosen directory lies under the
    // primary external directory, its own suffix is appended and, being last, becomes the
    // published relative path. For example, "/storage/emulated/0/Android/data/p/cache" gives
    // "/Android/data/p/cache".
    var dataStorageRelativePath = "/Android/data/" + AppContext.getContext().getPackageName() + "/files"
    val dataStorageRelativePaths = arrayListOf<String>(dataStorageRelativePath)
    val firstFilesDir = dirs.firstOrNull()?.canonicalPath()
    if (firstFilesDir != null && externalStorageDirectory != null) {
        val p = externalStorageDirectory.getPath()
        if (p != null && firstFilesDir.startsWith(p)) {
            val relPath = firstFilesDir.substring(p.length)
            if (!dataStorageRelativePaths.contains(relPath)) {
                dataStorageRelativePaths.add(relPath)
            }
        }
    }
    dataStorageRelativePath = dataStorageRelativePaths.last()
    val storageDirs = LinkedHashSet<CanonicalFile>()
    val parentDirs = LinkedHashSet<CanonicalFile>()
    val info3 = AndroidFsStorage.storageStateData.data
    if (info3 != null) {
        storageDirs.addAll(info3.storageDirs)
    }
    if (externalStorageDirectory != null) {
        storageDirs.add(CanonicalFile(externalStorageDirectory))
    }
    if (info3 != null) {
        parentDirs.addAll(info3.parentDirs)
    }
    // Each directory is cut at the first matching suffix to get its storage root. For example,
    // "/storage/1A2B-3C4D/Android/data/p/files" gives "/storage/1A2B-3C4D", and its parent
    // "/storage/1A2B-3C4D/Android/data/p" goes into parentDirs.
    for (dir in dirs) {
        val filesDirPath = dir.canonicalPath()
        for (retRel in dataStorageRelativePaths) {
            if (filesDirPath.endsWith(retRel)) {
                val rootDirPath = filesDirPath.substring(0, filesDirPath.length - retRel.length)
                storageDirs.add(CanonicalFile(File(rootDirPath)))
                var parentFile: File? = dir.file.getParentFile()
                // A path with no parent component falls back to the parent of its canonical form.
                if (parentFile == null) {
                    parentFile = dir.canonical().getParentFile()
                }
                val pf = if (parentFile != null) CanonicalFile(parentFile) else null
                if (pf != null) {
                    parentDirs.add(pf)
                }
                break
            }
        }
    }
    val externalInfo = ExternalStorageInfo(storageDirs.toTypedArray(), parentDirs.toTypedArray(), filesDirs.toTypedArray(), cacheDirs.toTypedArray(), dataStorageRelativePath)
    var currentInfo = AndroidFsStorage.storageStateData.data
    // Publishing and logging happen only when the collected info differs from the current value,
    // which relies on ExternalStorageInfo equality.
    if (externalInfo != currentInfo) {
        AndroidFsStorage.storageStateData.setValue(externalInfo)
        val array = externalInfo.storageDirs
        for (i in array.indices) {
            Logger.info("AndroidFs", " => external storage " + i + ": " + array.get(i))
        }
        currentInfo = externalInfo
    }
    // Debug-only guard. It runs after the first stage, so external directories are already
    // refreshed when it throws.
    if (AppContext.isDebug && AsyncKt.isUiThread()) {
        throw RuntimeException("Should be run on the non-main thread only")
    }
    // The storage and mount point scan has its own 3-second throttle, so it can be skipped even
    // when the first stage ran.
    if (isUpdateDue(lastStorageUpdate)) {
        Logger.debug("AndroidFs", "Updating storages and mount points")
        val volumes = loadStorageVolumes()
        // Never null here: the current value either equals externalInfo or was just replaced by
        // it.
        val array = currentInfo!!.storageDirs
        val max = Math.max(4, volumes.size)
        val storagesMap = HashMap<CanonicalFile, StorageVolume2>(max)
        for (i in array.indices) {
            // The first storage directory is treated as primary and is added first, so it wins
            // over any later duplicate.
            addStorage(storagesMap, volumes, array.get(i), i == 0, true)
        }
        // The data root is added without system queries, so its state is "mounted" unless a volume
        // with that path reports otherwise.
        addStorage(storagesMap, volumes, AndroidFsStorage.fileSystem.dataRoot, false, false)
        val dirsArray = storagesMap.values.toTypedArray()
        Arrays.sort(dirsArray)
        Arrays.sort(dirsArray)
        val storageDirs2 = ArrayList<StorageVolume2>()
        val mountPaths = HashSet<CanonicalFile>()
        // A copy is ordered by StorageComparator for choosing mount points, while dirsArray keeps
        // its natural order for publishing.
        val dirsArray2 = dirsArray.copyOf()
        dirsArray2.sortWith(StorageVolume2.StorageComparator.INSTANCE)
        for (storage in dirsArray2) {
            if (storage.external && !storage.duplicate) {
                val file = storage.file
                if (!mountPaths.contains(file)) {
                    mountPaths.add(file)
                    // Entries are kept with positive total and free space, or when readonly is
                    // false. Either way the path is reserved in mountPaths and an event is logged.
                    if ((storage.totalSpace > 0 && storage.freeSpace > 0) || !storage.readonly) {
                        storageDirs2.add(storage)
                        logEvent("External storage added", file.canonicalPath(), null)
                    } else {
                        logEvent("Wrong external storage", file.canonicalPath(), null)
                    }
                }
            }
        }
        // Order sets precedence, because the first adder of a path wins: storages, then
        // /proc/mounts lines, then StorageManager volumes, then filesystem roots.
        readProcMounts(volumes, mountPaths, storageDirs2)
        for ((key, value2) in volumes) {
            addMountPoint(key, value2, mountPaths, storageDirs2, null, value2.original)
        }
        val roots = File.listRoots()
        if (roots != null) {
            for (storagePath in roots) {
                addDeviceStorage(storagePath, mountPaths, storageDirs2)
            }
        }
        // "/" is added explicitly; if listRoots already returned it, the set skips it.
        addDeviceStorage(File(File.separator), mountPaths, storageDirs2)
        val mountPoints = storageDirs2.toTypedArray()
        val storageConfig = StorageConfig(dirsArray, mountPoints, currentInfo)
        val usbState = AndroidFsStorage.usbStateData
        // The config is published and logged only when it differs from the current value.
        if (storageConfig != usbState.data) {
            usbState.setValue(storageConfig)
            for (i in dirsArray.indices) {
                Logger.info("AndroidFs", " => device storage " + i + ": " + dirsArray.get(i))
            }
            for (i in mountPoints.indices) {
                Logger.info("AndroidFs", " => mount point " + i + ": " + mountPoints.get(i))
            }
        }
    }
    return true
}

/**
 * Milliseconds used by isUpdateDue for both throttles.
 */
private const val UPDATE_TIMEOUT: Int = 3 * 1000

/**
 * Tries the per-file state on API 21 and later, then on API 19 and later, and uses the primary
 * external state only for a path that is, or lies under, the primary external directory. Otherwise
 * it returns "unknown".
 */
fun getStorageState(file: File, isPrimary: Boolean): String {
    if (Build.VERSION.SDK_INT >= 21) {
        try {
            return Environment.getExternalStorageState(file)
        } catch (e: Throwable) {
            Logger.info("AndroidFs", "Environment.getExternalStorageState(" + file + "): " + e, e)
        }
    }
    if (Build.VERSION.SDK_INT >= 19) {
        try {
            return Environment.getStorageState(file)
        } catch (e: Throwable) {
            Logger.info("AndroidFs", "Environment.getStorageState(" + file + "): " + e, e)
        }
    }
    var isPrimaryStorageToUse = isPrimary
    // For example, "/storage/emulated/0/Download" starts with "/storage/emulated/0", so it reports
    // the primary state. Note this is a plain string prefix test.
    if (!isPrimary) {
        try {
            val filePath: String = file.canonicalPath
            val extDirPath: String = Environment.getExternalStorageDirectory().canonicalPath
            isPrimaryStorageToUse = filePath.startsWith(extDirPath)
        } catch (e: Throwable) {
            StringBuilders.logError("getExternalStorageState error with getExternalStorageDirectory: ", e, "AndroidFs", e)
        }
    }
    if (isPrimaryStorageToUse) {
        try {
            return Environment.getExternalStorageState()
        } catch (e: Throwable) {
            Logger.info("AndroidFs", "Environment.getExternalStorageState(primary, " + file + "): " + e, e)
            return "unknown"
        }
    }
    return "unknown"
}

/**
 * Adds a filesystem root as a type-2 entry assumed to be "mounted". Unlike addMountPoint, it
 * applies no space or listing filter; only the shared set deduplicates.
 */
fun addDeviceStorage(path: File?, set: HashSet<CanonicalFile>, list: ArrayList<StorageVolume2>) {
    if (path != null) {
        val canonical = CanonicalFile(path)
        if (set.contains(canonical)) {
            return
        }
        set.add(canonical)
        val dir = canonical.file
        val totalSpace = dir.totalSpace
        val freeSpace = dir.usableSpace
        list.add(StorageVolume2(canonical, 2.toByte(), totalSpace, freeSpace, "mounted", false, true, false, false, false, false, null, false, false))
    }
}

/**
 * Before API 24 the volume list is fetched by reflection on "getVolumeList". Volumes are keyed by
 * path, volumes without a path are logged and skipped, and an empty list or any failure yields an
 * empty map.
 */
private fun loadStorageVolumes(): Map<String, StorageVolumeInfo> {
    try {
        val storageManager = CoreUtils.getApplicationContext().getSystemService(Context.STORAGE_SERVICE) as StorageManager
        val storageVolumes: List<Any?>? = if (Build.VERSION.SDK_INT < 24) {
            (ReflectionKt.invokeMethod(storageManager, "getVolumeList") as? Array<Any?>)?.asList()
        } else {
            storageManager.getStorageVolumes()
        }
        if (storageVolumes != null && storageVolumes.size > 0) {
            val volumes = HashMap<String, StorageVolumeInfo>()
            for (volume in storageVolumes) {
                if (volume != null) {
                    val info = StorageVolumeInfo(volume)
                    val path = info.path
                    if (path == null) {
                        Logger.warn("AndroidFs", "Error getting StorageVolume.path: " + volume)
                    } else {
                        volumes.put(path, info)
                    }
                }
            }
            return volumes
        }
    } catch (e: Throwable) {
        Logger.debug("AndroidFs", "Error getting storageVolumeList from StorageManager: " + e, e)
    }
    return emptyMap()
}

private fun readProcMounts(
    volumes: Map<String, StorageVolumeInfo>,
    mountPaths: HashSet<CanonicalFile>,
    mounts: ArrayList<StorageVolume2>
) {
    var reader: BufferedReader? = null
    try {
        reader = BufferedReader(FileReader("/proc/mounts"))
        while (true) {
            val line = reader.readLine()
            if (line == null) {
                break
            }
            val tokens = line.split(' ')
            // Standard /proc/mounts lines have six fields (device, path, type, options and two
            // numbers). A longer line is read with a one-field shift. A line with fewer than four
            // fields throws, which ends the whole read because the catch is outside the loop.
            var index = if (tokens.size > 6) 1 else 0
            val device = tokens[index++]
            val path = tokens[index++]
            val type = tokens[index++]
            val options = tokens[index]
            // Keeps lines whose path looks like storage and is not an environment path. For
            // example, "/dev/block/vold/public:179,1 /mnt/media_rw/1A2B-3C4D vfat rw,..." passes
            // both tests.
            if (!(envPaths.contains(path) || !storagePathPattern.matcher(path).find())) {
                val match = arrayOf(path, device, type).any { pseudoFsPattern.matcher(it).find() }
                if (!match) {
                    // The full line is passed as the original so the mount point log and event can
                    // show it.
                    addMountPoint(path, volumes.get(path), mountPaths, mounts, options, line)
                }
            }
        }
    } catch (e: Exception) {
        Logger.debug("AndroidFs", "Error while reading '/proc/mounts': " + e, e)
    } finally {
        CommonUtils.closeQuietly(reader)
    }
}
