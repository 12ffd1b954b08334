/*
 * Gathers facts about one storage volume object, mostly through reflection. The static initializer
 * resolves the StorageVolume class and four of its methods once, and two more methods are looked
 * up lazily through MethodLookup. The constructor calls these on the given object to derive its
 * path and user label, and, when the object really is a StorageVolume, its state, lower-cased
 * UUID, removable and emulated flags and description.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.storage.StorageVolume;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Locale;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 收集到的有关[StorageVolume]的信息。
 */
@TargetApi(Build.VERSION_CODES.N)
public final class StorageVolumeInfo {
    public static final DefaultMarker defaultMarker = new DefaultMarker(null);
    public static final Class<?> storageVolumeClass;
    public static final Method userLabelMethod;
    public static final Method pathMethod;
    public static final Method maxFileSizeMethod;
    public static final Method allowMassStorageMethod;

    /**
     * The object every reflective call is made on; the constructor rejects null.
     */
    public final Object original;
    public final String path;
    public final String userLabel;
    public final Boolean emulated;
    public final Boolean removable;
    public final String state;
    public final String uuid;
    public final String description;
    public final static kotlin.Lazy pathFileMethod;

    static {
        // Loading the class is guarded so a failure leaves it null, and every method lookup below
        // then stays null as well.
        Class<StorageVolume> storageVolumeClass1 = null;
        try {
            storageVolumeClass1 = StorageVolume.class;
        } catch (Throwable ignore) {
        }
        storageVolumeClass = storageVolumeClass1;
        pathMethod = storageVolumeClass != null ? ReflectionKt.findMethodOrNull(storageVolumeClass, "getPath") : null;
        userLabelMethod = storageVolumeClass != null ? ReflectionKt.findMethodOrNull(storageVolumeClass, "getUserLabel") : null;
        allowMassStorageMethod = storageVolumeClass != null ? ReflectionKt.findMethodOrNull(storageVolumeClass, "allowMassStorage") : null;
        maxFileSizeMethod = storageVolumeClass != null ? ReflectionKt.findMethodOrNull(storageVolumeClass, "getMaxFileSize") : null;
        // The lazy lookups read storageVolumeClass only when first used from the constructor,
        // after this static block has set it.
        pathFileMethod = CommonUtils.createLazy(MethodLookup.pathFileLookup);
    }

    public final static kotlin.Lazy internalPathMethod = CommonUtils.createLazy(MethodLookup.internalPathLookup);

    public StorageVolumeInfo(Object original) {
        try {
            Intrinsics.checkNotNullParameter(original, "original");
            this.original = original;
            String path = null;
            // The path is the first non-null of getPath, the File from getPathFile and
            // getInternalPath, each passed through emptyToNull; a later source is called only
            // while the result is still null.
            String methodResult = CommonUtils.emptyToNull((String) (pathMethod != null ? pathMethod.invoke(original) : null));
            if (methodResult == null) {
                Method method = (Method) pathFileMethod.getValue();
                File file = (File) (method != null ? method.invoke(original) : null);
                if (file != null) {
                    path = file.getPath();
                }
                methodResult = CommonUtils.emptyToNull(path);
            }
            if (methodResult == null) {
                Method method = (Method) internalPathMethod.getValue();
                methodResult = CommonUtils.emptyToNull((String) (method != null ? method.invoke(original) : null));
            }
            this.path = methodResult;
            Boolean methodResult0 = (Boolean) (allowMassStorageMethod != null ? allowMassStorageMethod.invoke(original) : null);
            Long methodResult1 = (Long) (maxFileSizeMethod != null ? maxFileSizeMethod.invoke(original) : null);
            if (methodResult1 != null) {
                methodResult1.longValue();
            }
            String methodResult2 = CommonUtils.emptyToNull((String) (userLabelMethod != null ? userLabelMethod.invoke(original) : null));
            String state = null;
            String uuid = null;
            Boolean removable = null;
            Boolean emulated = null;
            String description = null;
            // Values read before a failure are kept; the description is only set when every read succeeds.
            try {
                // The direct StorageVolume calls run only when the object is a real StorageVolume;
                // otherwise state, UUID, flags and description stay null.
                StorageVolume storageVolume = (StorageVolume) (original instanceof StorageVolume ? original : null);
                if (storageVolume != null) {
                    state = storageVolume.getState();
                    String uuidString = storageVolume.getUuid();
                    if (uuidString != null) {
                        Locale US = Locale.US;
                        Intrinsics.checkNotNullExpressionValue(US, "Locale.US");
                        // Locale.US keeps the lower-casing the same on every device, e.g. a
                        // Turkish default locale would otherwise turn 'I' into a dotless i.
                        uuid = uuidString.toLowerCase(US);
                        Intrinsics.checkNotNullExpressionValue(uuid, "(this as java.lang.String).toLowerCase(locale)");
                    }
                    removable = storageVolume.isRemovable();
                    emulated = storageVolume.isEmulated();
                    description = storageVolume.getDescription(AppContext.get());
                }
            } catch (Throwable th) {
                // The failure is logged only on API 24 and above and is never rethrown, so
                // construction still completes.
                if (Build.VERSION.SDK_INT >= 24) {
                    String message = "Error getting info from StorageVolume: " + original;
                    AppLog.error("AndroidFs", message);
                }
            }
            // The user label is set to null when it equals the description, so the two fields
            // never hold the same non-null text.
            if (Intrinsics.areEqual(methodResult2, description)) {
                methodResult2 = null;
            }
            this.userLabel = methodResult2;
            this.state = state;
            this.uuid = uuid;
            this.description = description;
            this.removable = removable;
            this.emulated = emulated;
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    // Rethrows checked reflection exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged; the
        // declared return type lets the caller write throw so the compiler sees the constructor
        // end there.
        throw (T) thrown;
    }

    public static final class DefaultMarker {
        public DefaultMarker(DefaultConstructorMarker constructorMarker) {
        }
    }
}
