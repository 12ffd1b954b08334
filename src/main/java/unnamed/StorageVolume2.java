/*
 * Describes one storage volume by its root file, free and total space, state string, mount and
 * location flags, and an optional StorageVolumeInfo. compareTo ranks mounted volumes first, then
 * unmarked ones, then more free space after rounding, then primary, non-removable, larger total
 * size and root file order. When the two volumes' sizes count as the same, compareTo also marks
 * one of them as duplicate. StorageComparator orders by that mark, then primary, emulated and
 * removable, so its result depends on which compareTo calls ran before. equals checks file, total
 * space, state, mount flags and info fields, while hashCode uses the file alone.
 */
package unnamed;

import kotlin.text.StringsKt;

import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class StorageVolume2 implements Comparable {
    public final boolean cdRom;
    public final boolean emulated;
    public final boolean external;
    public final CanonicalFile file;
    public final long freeSpace;
    /**
     * Optional; getPath, getUuid and getLabel return null when it is absent.
     */
    public final StorageVolumeInfo info;
    public final byte kind;
    public final boolean mounted;
    public final boolean usbOtg;
    /**
     * Set to true by compareTo on one of two volumes whose sizes count as the same; nothing in
     * this class resets it.
     */
    public boolean duplicate;
    public final boolean primary;
    /** Readable: mounted, or mounted read-only. */
    public final boolean readonly;
    public final boolean removable;
    public long totalSpace;
    public final String state;

    /**
     * Returns the uuid field of info; the root's path comes from getFileName.
     */
    public final String getPath() {
        StorageVolumeInfo storageVolumeInfo = this.info;
        if (storageVolumeInfo != null) {
            return storageVolumeInfo.uuid;
        }
        return null;
    }

    /**
     * Returns the description field of info.
     */
    public final String getUuid() {
        StorageVolumeInfo storageVolumeInfo = this.info;
        if (storageVolumeInfo != null) {
            return storageVolumeInfo.description;
        }
        return null;
    }

    public final String getLabel() {
        StorageVolumeInfo storageVolumeInfo = this.info;
        if (storageVolumeInfo != null) {
            return storageVolumeInfo.userLabel;
        }
        return null;
    }

    public final String getFileName() {
        return this.file.path();
    }

    public StorageVolume2(CanonicalFile fileRoot, byte kind, long totalSpace, long freeSpace, String state, boolean mounted, boolean readonly, boolean removable, boolean emulated, boolean external, boolean primary, StorageVolumeInfo storageVolumeInfo, boolean usbOtg, boolean cdRom) {
        // file and state must be non-null, or the Kotlin intrinsic throws.
        Intrinsics.checkParameterIsNotNull(fileRoot, "file");
        Intrinsics.checkParameterIsNotNull(state, "state");
        this.file = fileRoot;
        this.kind = kind;
        this.totalSpace = totalSpace;
        this.freeSpace = freeSpace;
        this.state = state;
        this.mounted = mounted;
        this.removable = removable;
        this.emulated = emulated;
        this.external = external;
        this.primary = primary;
        this.info = storageVolumeInfo;
        this.usbOtg = usbOtg;
        this.cdRom = cdRom;
        // As a result, every mounted volume has readonly set to true, and equals compares this
        // combined value.
        this.readonly = readonly || this.mounted;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StorageVolume2)) {
            return false;
        }
        StorageVolume2 storageVolume = (StorageVolume2) obj;
        // freeSpace, duplicate, kind and the location flags are not compared, so volumes that
        // differ only in those are equal.
        if (!Intrinsics.areEqual(this.file, storageVolume.file) || this.totalSpace != storageVolume.totalSpace || !Intrinsics.areEqual((Object) this.state, (Object) storageVolume.state) || this.readonly != storageVolume.readonly || this.mounted != storageVolume.mounted || !Intrinsics.areEqual((Object) getUuid(), (Object) storageVolume.getUuid()) || !Intrinsics.areEqual((Object) getLabel(), (Object) storageVolume.getLabel()) || !Intrinsics.areEqual((Object) getPath(), (Object) storageVolume.getPath())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Hashing the file alone agrees with equals, which requires equal files.
        return this.file.hashCode();
    }

    @Override
    public int compareTo(Object obj) {
        // The cast has no type check, so an argument of another type throws ClassCastException.
        StorageVolume2 storageVolume = (StorageVolume2) obj;
        Intrinsics.checkParameterIsNotNull(storageVolume, "other");
        boolean mounted = this.mounted;
        if (mounted != storageVolume.mounted) {
            // Mounted volumes sort first.
            return !mounted ? 1 : -1;
        }
        if (this.duplicate != storageVolume.duplicate) {
            // A volume already marked duplicate sorts after an unmarked one.
            return this.duplicate ? 1 : -1;
        }
        // Sizes below 1 GiB are compared in MiB, larger ones in steps of 256 MiB
        double limit = 4 * 2.62144E08;
        // For example, free spaces of 300,000,000 and 300,400,000 bytes are below limit and both
        // round to 286 MiB, so they tie. Likewise, 2,000,000,000 and 2,100,000,000 bytes both
        // round to 8 units of 262,144,000 bytes.
        long freeSpace = this.freeSpace;
        long otherFreeSpace = storageVolume.freeSpace;
        boolean sameSize;
        if (freeSpace != otherFreeSpace) {
            if (freeSpace < limit && otherFreeSpace < limit) {
                freeSpace = Math.round(freeSpace / 1048576.0);
                otherFreeSpace = Math.round(otherFreeSpace / 1048576.0);
            } else {
                freeSpace = Math.round(freeSpace / 2.62144E08);
                otherFreeSpace = Math.round(otherFreeSpace / 2.62144E08);
            }
            if (freeSpace != otherFreeSpace) {
                // More free space sorts first.
                return freeSpace > otherFreeSpace ? -1 : 1;
            }
            // The raw free spaces differ even though their rounded values tie, so the sizes do not
            // yet count as the same.
            sameSize = false;
        } else {
            sameSize = true;
        }
        long totalSpace = this.totalSpace;
        long otherTotalSpace = storageVolume.totalSpace;
        // Raw-equal totals skip this block and stay unscaled; otherwise both are floored, not
        // rounded, on the same two scales as free space.
        if (totalSpace != otherTotalSpace) {
            if (totalSpace < limit && otherTotalSpace < limit) {
                totalSpace = (long) Math.floor(totalSpace / 1048576.0);
                otherTotalSpace = (long) Math.floor(otherTotalSpace / 1048576.0);
            } else {
                totalSpace = (long) Math.floor(totalSpace / 2.62144E08);
                otherTotalSpace = (long) Math.floor(otherTotalSpace / 2.62144E08);
            }
            // Rounded totals that differ clear sameSize and rounded totals that match set it,
            // while raw-equal totals leave it as the free-space step left it.
            if (totalSpace != otherTotalSpace) {
                sameSize = false;
            } else if (freeSpace == otherFreeSpace) {
                sameSize = true;
            }
        }
        int compare;
        boolean primary = this.primary;
        // Primary volumes come first, then non-removable ones, then the larger total (rounded if
        // the raw totals differed), then root file order.
        if (primary != storageVolume.primary) {
            compare = !primary ? 1 : -1;
        } else if (this.removable != storageVolume.removable) {
            compare = !this.removable ? 1 : -1;
        } else if (totalSpace == otherTotalSpace) {
            compare = this.file.compareTo(storageVolume.file);
        } else if (totalSpace <= otherTotalSpace) {
            compare = 1;
        } else {
            compare = -1;
        }
        // Of two volumes with the same sizes, the one sorted later is marked as duplicate
        if (sameSize) {
            (compare >= 0 ? this : storageVolume).duplicate = true;
        }
        // A duplicate mark set above changes how later compareTo and StorageComparator calls rank
        // this volume.
        return compare;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("Storage");
        sb.append('[');
        // Location flags are listed only for external volumes; internal ones print just
        // "internal".
        if (this.external) {
            sb.append("external");
            sb.append(',');
            if (this.primary) {
                sb.append("primary");
                sb.append(',');
            }
            if (this.emulated) {
                sb.append("emulated");
                sb.append(',');
            }
            if (this.removable) {
                sb.append("removable");
                sb.append(',');
            }
            if (this.usbOtg) {
                sb.append("usb-otg");
                sb.append(',');
            }
            if (this.cdRom) {
                sb.append("cd-rom");
                sb.append(',');
            }
        } else {
            sb.append("internal,");
            Intrinsics.checkExpressionValueIsNotNull(sb, "sb.append(\"internal,\")");
        }
        // An unmounted volume shows "readonly", or "error" with the raw state when it is not
        // readonly.
        if (!this.mounted) {
            if (this.readonly) {
                sb.append("readonly");
            } else {
                sb.append("error(");
                sb.append(this.state);
                sb.append(')');
            }
            sb.append(',');
        }
        if (this.duplicate) {
            sb.append("duplicate");
            sb.append(',');
        }
        String label = getLabel();
        if (label != null && !StringsKt.isBlank((CharSequence) label)) {
            sb.append(getLabel());
            sb.append(',');
        }
        String path = getPath();
        if (path != null && !StringsKt.isBlank((CharSequence) path)) {
            sb.append(getPath());
            sb.append(',');
        }
        String uuid = getUuid();
        if (uuid != null && !StringsKt.isBlank((CharSequence) uuid)) {
            sb.append(getUuid());
            sb.append(',');
        }
        sb.append(CommonUtils.formatFileSize(this.freeSpace, false, 2));
        sb.append(" from ");
        sb.append(CommonUtils.formatFileSize(this.totalSpace, false, 2));
        sb.append(':');
        sb.append(' ');
        sb.append(this.file.file.getAbsolutePath());
        sb.append(']');
        String sb2 = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(sb2, "sb.toString()");
        return sb2;
    }

    /**
     * Null-tolerant order: non-duplicates first, then primary, emulated and non-removable volumes,
     * then root file order; nulls sort after volumes, and two nulls are equal. It reads the
     * duplicate flag but never sets it.
     */
    public static final class StorageComparator implements Comparator {
        /**
         * Holds no state, so one shared instance serves every caller.
         */
        public static final StorageComparator INSTANCE = new StorageComparator();

        @Override
        public int compare(Object first, Object second) {
            StorageVolume2 storageVolume = (StorageVolume2) first;
            StorageVolume2 storageVolume2 = (StorageVolume2) second;
            if (storageVolume != null && storageVolume2 != null) {
                if (storageVolume.duplicate != storageVolume2.duplicate) {
                    if (storageVolume.duplicate) {
                        return 1;
                    }
                    return -1;
                } else if (storageVolume.primary != storageVolume2.primary) {
                    if (storageVolume.primary) {
                        return -1;
                    }
                    return 1;
                } else if (storageVolume.emulated != storageVolume2.emulated) {
                    if (storageVolume.emulated) {
                        return -1;
                    }
                    return 1;
                } else if (storageVolume.removable == storageVolume2.removable) {
                    return storageVolume.file.compareTo(storageVolume2.file);
                } else {
                    if (storageVolume.removable) {
                        return 1;
                    }
                    return -1;
                }
            } else if (storageVolume == storageVolume2) {
                return 0;
            } else {
                return storageVolume == null ? 1 : -1;
            }
        }
    }
}
