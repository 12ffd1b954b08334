package unnamed;

import briretro.reedy.feat.buypremium.BuyPremiumActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Shows the next interstitial of the ad flow once the pause after the last one is over. */
public final class ShowNextInterstitial extends Lambda implements Function0 {
    public final BuyPremiumActivity activity;

    public ShowNextInterstitial(BuyPremiumActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        activity.playAd(BuyPremiumActivity.AdType.INTERSTITIAL);
        return Unit.INSTANCE;
    }
}
