/*
 * Wraps a Google Mobile Ads AdSize in a value object whose equals, hashCode and toString all
 * delegate to the wrapped size. The preset constants are built through the width-and-height
 * constructor.
 */
package unnamed;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class AdBannerSize {
    public static final AdBannerSize FLUID = new AdBannerSize(-1, -2);
    public static final AdBannerSize BANNER = new AdBannerSize(320, 50);
    public static final AdBannerSize MEDIUM_RECTANGLE = new AdBannerSize(300, 250);
    public static final AdBannerSize FULL_BANNER = new AdBannerSize(468, 60);
    public static final AdBannerSize LEADERBOARD = new AdBannerSize(728, 90);
    public static final AdBannerSize WIDE_SKYSCRAPER = new AdBannerSize(160, 600);
    /**
     * Every method reads this field. A size passed to the AdSize constructor must therefore be
     * non-null, or equals, hashCode and toString throw NullPointerException.
     */
    public final AdSize adSize;

    public AdBannerSize(final int width, final int height) {
        final AdSize size = new AdSize(width, height);
        this.adSize = size;
    }

    public AdBannerSize(final AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    public final boolean equals(final Object o) {
        // instanceof is false for null, so equals(null) returns false before the cast is reached.
        if (!(o instanceof AdBannerSize)) {
            return false;
        }
        final AdBannerSize adBannerSize = (AdBannerSize)o;
        return this.adSize.equals(adBannerSize.adSize);
    }

    @Override
    public final int hashCode() {
        return this.adSize.hashCode();
    }

    @Override
    public final String toString() {
        return this.adSize.toString();
    }
}
