/*
 * Supplies a reflective Method lookup for StorageVolumeInfo: the type given at construction picks
 * getInternalPath (0) or getPathFile (1) on the StorageVolume class. Both shared instances are
 * handed to CommonUtils.createLazy, so the lookup runs only when the lazy value is first read.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MethodLookup extends Lambda implements Function0 {
    public final int type;

    public final static MethodLookup internalPathLookup = new MethodLookup(0);

    public final static MethodLookup pathFileLookup = new MethodLookup(1);

    public MethodLookup(int type) {
        super(0);
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                // Returns null instead of failing when the StorageVolume class could not be
                // loaded.
                Class<?> storageVolumeClazz = StorageVolumeInfo.storageVolumeClass;
                return storageVolumeClazz != null ? ReflectionKt.findMethodOrNull(storageVolumeClazz, "getInternalPath") : null;
            case 1:
                Class<?> storageVolumeClasz = StorageVolumeInfo.storageVolumeClass;
                return storageVolumeClasz != null ? ReflectionKt.findMethodOrNull(storageVolumeClasz, "getPathFile") : null;
            default:
                throw null;
        }
    }
}
