/*
 * Robolectric test that starts the main activity and checks that its pager has three pages and
 * that the title shows the app name. With an empty database it waits for the recent-files hint to
 * appear. It then taps the third tab and checks that the pager moves to index 2, that the tab
 * opacities swap and that the bookmarks hint shows. showsText searches the view tree for visible
 * text, and idleUntil repeatedly drains the main looper because the hints arrive after background
 * work.
 */
package briretro.reedy.feat.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import briretro.reedy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the program starts (ReedyApp, then MainActivity) and shows its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Depth-first search that stops at any view that is not VISIBLE, so text under a hidden parent
     * counts as not shown; contentEquals compares the CharSequence text, spans included.
     */
    private static boolean showsText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (showsText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    private static void idleUntil(MainActivity a, String text) throws InterruptedException {
        View root = a.findViewById(R.id.pagerView);
        // Up to 100 rounds of 50 ms, about 5 s in all; on timeout it returns quietly and leaves
        // the failure to the caller's assertion.
        for (int i = 0; i < 100 && !showsText(root, text); i++) {
            // idle runs the main-thread tasks already queued, and the sleep gives background
            // threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void startShowsThreeTabsWithHintsAndTabClicksSwitchPages() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.pagerView);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(a.getString(R.string.app_name), ((TextView) a.findViewById(R.id.title)).getText().toString());

        // An empty database: the recent-files tab shows its hint.
        idleUntil(a, a.getString(R.string.main_hint_files));
        assertTrue(showsText(pager, a.getString(R.string.main_hint_files)));

        View tab1 = a.findViewById(R.id.tab1View), tab3 = a.findViewById(R.id.tab3View);
        tab3.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The third tab maps to index 2; the selected tab is drawn fully opaque and the others at
        // half opacity.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(1f, tab3.getAlpha(), 0f);
        assertEquals(0.5f, tab1.getAlpha(), 0f);
        idleUntil(a, a.getString(R.string.main_hint_bookmarks));
        assertTrue(showsText(pager, a.getString(R.string.main_hint_bookmarks)));
    }
}
