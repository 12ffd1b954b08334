/*
 * Holds the device's storage volumes, their mount points and external-storage info, and derives
 * per-volume cache directories from them. findCacheFiles lazily maps each volume to a directory,
 * keeps it only when CommonUtils.ensureDirWritable accepts it, and drops the rest. getCacheDirs
 * eagerly lists candidates without testing them. Both send external volumes to a subdirectory or
 * to the cache root that mountPointFor finds. Other volumes go to the primary root when it lies
 * under the volume, and to a cache folder otherwise.
 */
package unnamed;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StorageConfig {
    public final StorageVolume2[] storages;
    public final StorageVolume2[] mountPoints;
    public final ExternalStorageInfo external;

    public StorageConfig(StorageVolume2[] storagesArray, StorageVolume2[] mountPoints, ExternalStorageInfo external) {
        Intrinsics.checkParameterIsNotNull(storagesArray, "storagesArray");
        Intrinsics.checkParameterIsNotNull(mountPoints, "mountPoints");
        Intrinsics.checkParameterIsNotNull(external, "external");
        this.storages = storagesArray;
        this.mountPoints = mountPoints;
        this.external = external;
    }

    /**
     * Returns a lazy sequence: StorageFilter, and so ensureDirWritable, runs only as the caller
     * iterates, one volume at a time in array order.
     */
    public final Sequence<Pair<File, StorageVolume2>> findCacheFiles(String uniqueDirName, String subDir) {
        Intrinsics.checkParameterIsNotNull(uniqueDirName, "uniqueDirName");
        // Maps one volume to a (directory, volume) pair, or to null when no writable directory can
        // be found for it.
        final class StorageFilter extends Lambda implements Function1 {
            public StorageFilter() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                StorageVolume2 it = (StorageVolume2) o;
                Intrinsics.checkParameterIsNotNull(it, "storage");
                String path = it.getFileName();
                boolean external = it.external;
                String dir = "";
                if (external) {
                    // With a subDir, e.g. volume path /mnt/sd, subDir Music and uniqueDirName app,
                    // the target is /mnt/sd/Music/.cache/app.
                    if (subDir != null && subDir.length() != 0) {
                        dir = path + '/' + subDir + "/.cache/" + uniqueDirName;
                    } else {
                        // Without a subDir the volume needs a matching external cache root;
                        // finding none skips the volume.
                        CanonicalFile mountPoint = StorageConfig.this.mountPointFor(it);
                        if (mountPoint == null) {
                            return null;
                        }

                        dir = mountPoint.path() + '/' + uniqueDirName;
                    }
                } else {
                    CanonicalFile value = AndroidFsStorage.fileSystem.primaryRoot;
                    // Uses the primary root when its path or canonical path starts with the volume
                    // path, else path/cache/uniqueDirName.
                    dir = !StringsKt.startsWith(value.path(), path, false) && !StringsKt.startsWith(value.canonicalPath(), path, false)
                            ? path + "/cache/" + uniqueDirName
                            : value.path() + '/' + uniqueDirName;
                }
                File file = new File(dir);
                if (CommonUtils.ensureDirWritable(file)) {
                    return new Pair<>(file, it);
                } else {
                    // The mount-point retry only helps when the first attempt used subDir, because
                    // otherwise the mount-point directory is the one that just failed.
                    if (it.external && subDir != null && subDir.length() != 0) {
                        CanonicalFile mountPoint = StorageConfig.this.mountPointFor(it);
                        if (mountPoint != null) {
                            File file1 = new File(mountPoint.path() + '/' + uniqueDirName);
                            if (CommonUtils.ensureDirWritable(file1)) {
                                return new Pair<>(file1, it);
                            }
                        }
                    }
                    return null;
                }
            }
        }

        Sequence<StorageVolume2> storageSequence;
        // An empty storage array uses the shared empty sequence.
        if (storages.length == 0) {
            storageSequence = SequencesKt.emptySequence();
        } else {
            storageSequence = ArraysKt.asSequence(storages);
        }
        Sequence<Pair<File, StorageVolume2>> mapped = SequencesKt.map(storageSequence, new StorageFilter());
        // drop the storages for which no usable directory was found
        return SequencesKt.filterNotNull(mapped);
    }



    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof StorageConfig)) {
            return false;
        } else {
            // Only the two arrays are compared, element by element; external plays no part in
            // equality.
            return !Arrays.equals(storages, ((StorageConfig) other).storages) ?
                    false : Arrays.equals(mountPoints, ((StorageConfig) other).mountPoints);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two arrays that equals compares, so equal instances get equal hash
        // codes.
        return 31 * Arrays.hashCode(storages) + Arrays.hashCode(mountPoints);
    }

    /**
     * The first root in external.cacheDirs whose path or real path matches wins; null when none
     * matches.
     */
    public final CanonicalFile mountPointFor(StorageVolume2 $this$mountPointFor) {
        String path = $this$mountPointFor.getFileName();
        CanonicalFile[] array = external.cacheDirs;

        for (int i = 0; i < array.length; ++i) {
            CanonicalFile mountPoint = array[i];
            // Prefix test: a volume at /mnt/sd matches a cache root such as /mnt/sd/app/cache, by
            // raw or canonical path.
            if (StringsKt.startsWith(mountPoint.path(), path, false) || StringsKt.startsWith(mountPoint.canonicalPath(), path, false)) {
                return mountPoint;
            }
        }

        return null;
    }

    /**
     * Lists candidate directories for each volume not skipped, in array order, without creating or
     * testing them; an external volume can add two entries, other volumes add one.
     */
    public final ArrayList<File> getCacheDirs(String uniqueDirName, boolean skipUsbAndCd) {
        // The UI-thread check applies only when AppContext.debug is set.
        if (AppContext.debug && AsyncKt.isUiThread()) {
            throw new RuntimeException("Should be run on the non-main thread only");
        } else {
            ArrayList<File> result = new ArrayList<>();
            StorageVolume2[] volumes = storages;
            int count = storages.length;

            for (int i = 0; i < count; ++i) {
                StorageVolume2 it = volumes[i];
                // With skipUsbAndCd, USB OTG and CD-ROM volumes contribute nothing.
                if (!skipUsbAndCd || !it.usbOtg && !it.cdRom) {
                    String path = it.getFileName();
                    if (it.external) {
                        // Here the unique name comes before .cache, so /mnt/sd with app gives
                        // /mnt/sd/app/.cache, unlike the layout findCacheFiles builds.
                        if (uniqueDirName != null && uniqueDirName.length() != 0) {
                            result.add(new File(path + '/' + uniqueDirName + "/.cache"));
                        }

                        CanonicalFile mountPoint = this.mountPointFor(it);
                        if (mountPoint != null) {
                            result.add(mountPoint.file);
                        }
                    } else {
                        CanonicalFile value = AndroidFsStorage.fileSystem.primaryRoot;
                        if (StringsKt.startsWith(value.path(), path, false) || StringsKt.startsWith(value.canonicalPath(), path, false)) {
                            result.add(value.file);
                        } else {
                            result.add(new File(path + "/cache"));
                        }
                    }
                }
            }

            return result;
        }
    }

}
