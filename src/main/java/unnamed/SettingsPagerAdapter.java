/*
 * Supplies the settings pages to a ViewPager. getCount follows the length of TITLE_IDS, getItem
 * builds a fresh fragment for each position, and getPageTitle resolves the matching title through
 * the stored context.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import briretro.reedy.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pages of the speed reader's settings pane: speed, reading, volume buttons. The tab strip reads
 * the titles.
 */
public final class SettingsPagerAdapter extends FragmentPagerAdapter {
    public static final int[] TITLE_IDS = {R.string.sr_settings_speed, R.string.sr_settings_reading, R.string.sr_settings_volume};
    public final Context context;

    public SettingsPagerAdapter(Context context, FragmentManager fragmentManager) {
        // With this behavior only the page on screen is resumed; pages kept beside it stay in the
        // started state.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        Intrinsics.checkNotNullParameter(context, "ctx");
        this.context = context;
    }

    @Override
    public int getCount() {
        return TITLE_IDS.length;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new SpeedSettingsFragment();
            case 1:
                return new ReadingSettingsFragment();
            // Any position other than 0 or 1 gets the volume page, so a new page needs its own
            // case, in the same order as TITLE_IDS.
            default:
                return new VolumeButtonsFragment();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the end of TITLE_IDS throws ArrayIndexOutOfBoundsException.
        return this.context.getString(TITLE_IDS[position]);
    }
}
