package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Zero-argument callback that refreshes the storage mounts and discards the result of
 * updateStorages; refreshStorageState gives this shared instance to a background task when it is
 * called on the UI thread.
 */
public final class RefreshStorageAction extends Lambda implements Function0 {
    public static final RefreshStorageAction instance = new RefreshStorageAction();

    public RefreshStorageAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        StorageMountsKt.updateStorages();
        return Unit.INSTANCE;
    }
}
