/*
 * Builds a premium banner whose id is banner-v2 plus the variant letter; after the parent attach,
 * it fills the title and description text views with formatted strings chosen by the variant.
 */
package unnamed;

import briretro.reedy.R;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class BannerV2Holder extends PremiumBanner {
	public BannerV2Holder(char variant) {
		super("banner-v2"+variant, 2131427366);//R.layout.ads_banner_first_2a
		this.variant = variant;
	}
	
	@Override
	public void attach(Context context, ViewGroup containerView) {
		super.attach(context, containerView);
		
		final View view = this.view;
		
		// The view must be a ViewGroup whose children at index 1 and 2 are TextViews; otherwise
		// these casts throw ClassCastException.
		final ViewGroup viewGroup = (ViewGroup)view;
		final Resources resources = viewGroup.getResources();
		
		{	final TextView title = (TextView)viewGroup.getChildAt(1);
			// Any variant other than 'b' gets the V2a strings.
			final String titleFmtString = resources.getString(variant == 'b' ? 2131689518: 2131689516);//R.string.ads_bannerV2b_title : R.string.ads_bannerV2a_title
			title.setText(CommonUtils.toSpanned(titleFmtString, 0, 1));
		}
		
		{	final TextView descr = (TextView)viewGroup.getChildAt(2);
			final String descrFmtString = resources.getString(variant == 'b' ? 2131689517: 2131689515);//R.string.ads_bannerV2b_descr : R.string.ads_bannerV2a_descr
			descr.setText(CommonUtils.toSpanned(descrFmtString, 0, 1));
		}
	}
	
	public final char variant;
}
