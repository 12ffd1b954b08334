/*
 * A one-argument Kotlin lambda that receives a Boolean result. When the result is false, it tracks
 * a "Getting Premium" / "Cannot check Premium" event tagged with the stored lastPremiumSku
 * preference. It then starts a PremiumCheckTask that holds this function. It returns Unit in every
 * case that completes.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Reports a failed Premium check and schedules a follow-up task.
 */
public final class PremiumCheckFunction extends Lambda implements Function1 {
    
    public final PremiumCallback callback;
    
    
    public PremiumCheckFunction(final PremiumCallback callback) {
        super(1);
        this.callback = callback;
    }
    
    
    @Override
    public Object invoke(final Object result) {
        if (!(Boolean) result) {
            final ReaderPreferences mainConfig = AppRegistry.getMainConfig();
            
            // With no main config, throw null raises a NullPointerException.
            if (mainConfig == null)
                throw null;
            
            AnalyticsTracker.trackEvent(
                    "Getting Premium",
                    "Cannot check Premium",
                    PrefsStore.getString$default(mainConfig, "lastPremiumSku", null, 2, null),
                    null,
                    false, null, 56
            );
            AsyncKt.runTask(false, new PremiumCheckTask(this), 1);
        }
        
        return Unit.INSTANCE;
    }
}
