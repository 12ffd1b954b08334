/*
 * A fragment pager adapter whose page count and titles both come from the fixed TITLE_IDS array of
 * string resource ids, resolved through the stored context.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class TabPagerAdapter extends FragmentPagerAdapter {
    public static final int[] TITLE_IDS = {2131689951, 2131689953, 2131689954};
    public final Context context;

    public TabPagerAdapter(Context context2, FragmentManager fragmentManager) {
        super(fragmentManager);
        Intrinsics.checkNotNullParameter(context2, "ctx");
        Intrinsics.checkNotNullParameter(fragmentManager, "fm");
        this.context = context2;
    }

    @Override
    public int getCount() {
        // The page count is tied to TITLE_IDS, so adding an id adds a page.
        return TITLE_IDS.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // The position must be between 0 and TITLE_IDS.length - 1; any other value makes the array
        // access throw.
        String string = this.context.getString(TITLE_IDS[i]);
        // Asserts that getString returned non-null, as Kotlin's !! would, and throws if it did
        // not.
        Intrinsics.checkNotNull((Object) string);
        Intrinsics.checkNotNullExpressionValue(string, "ctx.getString(titles[position])!!");
        return string;
    }
}
