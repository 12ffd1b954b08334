package unnamed;

/**
 * DelayedRunner in the form BuyPremiumActivity builds it: (onUiThread, flags, defaults mask).
 * Neither int changes how it runs.
 */
public final class ActionTimer extends DelayedRunner {
    public ActionTimer(boolean onUiThread, int flags, int defaultsMask) {
        super(onUiThread);
    }
}
