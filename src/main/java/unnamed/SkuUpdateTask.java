package unnamed;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Loads the product prices in the background, then tells the app on the handler's thread that the
 * billing state changed.
 */
public final class SkuUpdateTask extends Lambda implements Function0 {
    public final TaskState billing;
    public final Handler handler;

    public SkuUpdateTask(TaskState billing, Handler handler) {
        super(0);
        this.billing = billing;
        this.handler = handler;
    }

    @Override
    public Object invoke() {
        IabResult result = billing.updateSkus();
        billing.skuUpdateFailed = !result.isSuccess();
        billing.isUpdatingSkus = false;
        if (result.isFailure()) Logger.warn("SkuUpdateTask", "Cannot update SKUs // " + result);
        handler.post(() -> billing.updateNotifier.emit(null));
        return Unit.INSTANCE;
    }
}
