package unnamed;

import briretro.reedy.feat.buypremium.BuyPremiumActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** The last ad-loading timeout (30 s after the start): shows any loaded ad, or gives up. */
public final class AdLoadFinalTimeout extends Lambda implements Function0 {
    public final BuyPremiumActivity activity;

    public AdLoadFinalTimeout(BuyPremiumActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        BuyPremiumActivity.onAdLoadTimeout(activity, 30000L, true);
        return Unit.INSTANCE;
    }
}
