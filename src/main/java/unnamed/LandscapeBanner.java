/*
 * Configures a premium banner with a landscape layout and its identifier string.
 */
package unnamed;

import briretro.reedy.R;

public final class LandscapeBanner extends PremiumBanner {
	public LandscapeBanner() {
		super("banner-land-v1", R.layout.ad_sdk_banner_landscape);
	}
}
