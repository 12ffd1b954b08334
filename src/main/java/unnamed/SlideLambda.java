/*
 * Splits a SpeedReaderFragment's screen between its main view and its settings panel, called with
 * two numbers and a flag. Each call writes the two numbers into the layout weights of the settings
 * spacer and the pager wrapper, requests layout, and uses the same numbers as alphas for the main
 * view and the settings word area and close button. Kind decides which number feeds which side and
 * what the flag does: kind 1 hides the settings root, and kind 0 hides the main view and builds
 * and starts the settings pager.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import briretro.reedy.R;
import briretro.reedy.core.widgets.BaseViewPager;
import briretro.reedy.feat.reader.ReaderActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class SlideLambda extends Lambda implements Function3 {

    /**
     * owner is cast to SpeedReaderFragment on every handled call, so an owner of any other type
     * fails with ClassCastException.
     */
    public final Object owner;
    /**
     * Only 0 and 1 are handled; any other value makes each invoke throw NullPointerException
     * through throw null.
     */
    public final int kind;

    public SlideLambda(final int kind, final Object owner) {
        super(3);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2, final Object obj3) {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                throw null;
            }
            // Kind 1: the first number sets the spacer weight and the main view alpha, the second
            // sets the wrapper weight and the settings alphas; e.g. (0.2, 0.8, false) gives
            // weights 0.2 and 0.8, main view alpha 0.2 and settings alpha 0.8.
            final float floatValue = ((Number) obj).floatValue();
            final float floatValue2 = ((Number) obj2).floatValue();
            final boolean booleanValue = ((Boolean) obj3).booleanValue();
            View spacerView = SpeedReaderFragment.settingsBindingOf((SpeedReaderFragment) this.owner).spacerView;
            Intrinsics.checkNotNullExpressionValue(spacerView, "settingsBinding.spacerView");
            CommonUtils.getLinearLayoutParams(spacerView).weight = floatValue;
            FrameLayout viewPagerWrapperView = ((SpeedReaderFragment) this.owner).getSettingsBinding().viewPagerWrapperView;
            Intrinsics.checkNotNullExpressionValue(viewPagerWrapperView, "settingsBinding.viewPagerWrapperView");
            // The weights are changed in place on the existing layout params, so both views are
            // asked to lay out again next, or the new split would not show.
            CommonUtils.getLinearLayoutParams(viewPagerWrapperView).weight = floatValue2;
            ((SpeedReaderFragment) this.owner).getSettingsBinding().spacerView.requestLayout();
            ((SpeedReaderFragment) this.owner).getSettingsBinding().viewPagerWrapperView.requestLayout();
            CommonUtils.setAlphaSafe(((SpeedReaderFragment) this.owner).getSettingsWordAreaView(), floatValue2);

            FrameLayout closeButton = ((SpeedReaderFragment) this.owner).getSettingsBinding().closeButton;
            Intrinsics.checkNotNullExpressionValue(closeButton, "settingsBinding.closeButton");
            CommonUtils.setAlphaSafe(closeButton, floatValue2);

            CommonUtils.setAlphaSafe(((SpeedReaderFragment) this.owner).getMainView(), floatValue);

            FrameLayout viewPagerWrapperView2 = ((SpeedReaderFragment) this.owner).getBinding().settingsBinding.viewPagerWrapperView;
            Intrinsics.checkNotNullExpressionValue(viewPagerWrapperView2, "binding.settingsBinding.viewPagerWrapperView");
            Intrinsics.checkNotNullParameter(viewPagerWrapperView2, "$this$firstChild");
            // getChildAt(0) is null while the wrapper has no child, and the pager fade is then
            // skipped.
            View firstChild = viewPagerWrapperView2.getChildAt(0);
            if (firstChild != null) {
                CommonUtils.setAlphaSafe(firstChild, floatValue2);
            }

            // A true flag hides the whole settings root through setGone; false leaves its
            // visibility untouched.
            if (booleanValue) {
                View root = ((SpeedReaderFragment) this.owner).getSettingsBinding().root;
                Intrinsics.checkNotNullExpressionValue(root, "settingsBinding.root");
                CommonUtils.setGone(root);
            }

            return Unit.INSTANCE;
        }
        // Kind 0 swaps the roles: the first number drives the wrapper weight and the settings
        // alphas, the second the spacer weight and the main view alpha; e.g. (1.0, 0.0, true)
        // gives wrapper weight 1.0, spacer weight 0.0, settings alpha 1.0 and main view alpha 0.0.
        final float floatValue3 = ((Number) obj).floatValue();
        final float floatValue4 = ((Number) obj2).floatValue();
        final boolean booleanValue2 = (Boolean) obj3;
        View spacerView = SpeedReaderFragment.settingsBindingOf((SpeedReaderFragment) this.owner).spacerView;
        Intrinsics.checkNotNullExpressionValue(spacerView, "settingsBinding.spacerView");
        CommonUtils.getLinearLayoutParams(spacerView).weight = floatValue4;
        FrameLayout viewPagerWrapperView3 = ((SpeedReaderFragment) this.owner).getSettingsBinding().viewPagerWrapperView;
        Intrinsics.checkNotNullExpressionValue(viewPagerWrapperView3, "settingsBinding.viewPagerWrapperView");
        CommonUtils.getLinearLayoutParams(viewPagerWrapperView3).weight = floatValue3;
        ((SpeedReaderFragment) this.owner).getSettingsBinding().spacerView.requestLayout();
        ((SpeedReaderFragment) this.owner).getSettingsBinding().viewPagerWrapperView.requestLayout();

        CommonUtils.setAlphaSafe(((SpeedReaderFragment) this.owner).getSettingsWordAreaView(), floatValue3);

        FrameLayout closeButton2 = ((SpeedReaderFragment) this.owner).getSettingsBinding().closeButton;
        Intrinsics.checkNotNullExpressionValue(closeButton2, "settingsBinding.closeButton");
        CommonUtils.setAlphaSafe(closeButton2, floatValue3);

        CommonUtils.setAlphaSafe(((SpeedReaderFragment) this.owner).getMainView(), floatValue4);
        // With the flag set, the main view is made invisible, the word area progress is set to
        // 0.3, and the pager is reused or built and then handed to the delayed runner.
        if (booleanValue2) {
            CommonUtils.setInvisible(((SpeedReaderFragment) this.owner).getMainView());
            ((SpeedReaderFragment) this.owner).getSettingsWordAreaView().setProgress(0.3);
            FrameLayout viewPagerWrapperView4 = ((SpeedReaderFragment) this.owner).getBinding().settingsBinding.viewPagerWrapperView;
            Intrinsics.checkNotNullExpressionValue(viewPagerWrapperView4, "binding.settingsBinding.viewPagerWrapperView");
            Intrinsics.checkNotNullParameter(viewPagerWrapperView4, "$this$firstChild");
            // The wrapper's first child is taken as the pager, so a later call reuses it instead
            // of adding a second one.
            View firstChild2 = viewPagerWrapperView4.getChildAt(0);
            // Builds the settings pager with its tab strip the first time it is needed.
            if (firstChild2 == null) {
                ReaderActivity settingsVpAdapterActivity = ((SpeedReaderFragment) this.owner).getReaderActivity();
                BaseViewPager baseViewPager = new BaseViewPager(settingsVpAdapterActivity, null, 2, null);
                firstChild2 = baseViewPager;
                final int dpToPx = CommonUtils.dpToPx(10);
                baseViewPager.setId(R.id.settings_view_pager);
                ReaderActivity settingsVpAdapterActivity2 = ((SpeedReaderFragment) this.owner).getReaderActivity();
                FragmentManager settingsFragmentManager = ((SpeedReaderFragment) this.owner).getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(settingsFragmentManager, "childFragmentManager");
                baseViewPager.setAdapter(new SettingsPagerAdapter(settingsVpAdapterActivity2, settingsFragmentManager));
                // -1 by -1 is MATCH_PARENT in both directions, so the pager fills the wrapper.
                viewPagerWrapperView4.addView(baseViewPager, -1, -1);
                ReaderActivity activity = ((SpeedReaderFragment) this.owner).getReaderActivity();
                final PagerTabStrip tabLayoutView = new PagerTabStrip(activity);
                tabLayoutView.setPadding(0, dpToPx, 0, dpToPx);
                final Integer indicatorColor = LocaleUtils.getResIdFromAttr((SpeedReaderFragment) this.owner, R.attr.fragmentsTabIndicatorColor);
                // checkNotNull throws if the theme attribute yields no resource id.
                Intrinsics.checkNotNull(indicatorColor);
                tabLayoutView.setTabIndicatorColorResource(indicatorColor);
                final ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
                // MATCH_PARENT width, WRAP_CONTENT height and gravity 48 (Gravity.TOP) place the
                // tab strip across the top of the pager.
                lp.width = -1;
                lp.height = -2;
                lp.gravity = 48;
                baseViewPager.addView(tabLayoutView, lp);
            }
            // firstChild2 is non-null here: it is either the existing child or the new pager.
            final PagerFragmentFactory pagerFragmentFactory = new PagerFragmentFactory(firstChild2);
            ((SpeedReaderFragment) this.owner).getDelayedRunner().start(null, pagerFragmentFactory);
        }
        return Unit.INSTANCE;
    }
}
