package briretro.reedy.feat.reader;

import static briretro.reedy.feat.reader.SpeedReaderTest.idle;
import static briretro.reedy.feat.reader.SpeedReaderTest.menuButton;
import static briretro.reedy.feat.reader.SpeedReaderTest.popup;
import static briretro.reedy.feat.reader.SpeedReaderTest.reader;
import static briretro.reedy.feat.reader.SpeedReaderTest.tap;
import static briretro.reedy.feat.reader.SpeedReaderTest.withText;
import static briretro.reedy.feat.reader.SpeedReaderTest.word;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import androidx.viewpager.widget.ViewPager;
import briretro.reedy.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import unnamed.RrFragment;
import unnamed.SpeedReaderFragment;

/** Job 14: the settings pager (Speed, Reading, Volume buttons) from the speed reader's menu sets what it then does. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {

    @Test
    public void settingsPagerSetsThePace() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 60; i++) text.append("word").append(i).append(' ');
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
        ReaderActivity a = Robolectric.buildActivity(ReaderActivity.class, send).setup().get();
        ((RrFragment) reader(a, RrFragment.class)).getReadingControls().menuButton.performClick();
        menuButton(popup(), "Speed reading").performClick();
        SpeedReaderFragment f = (SpeedReaderFragment) reader(a, SpeedReaderFragment.class);

        f.getReadingControlsBinding().menuButton.performClick();
        menuButton(popup(), a.getString(R.string.reader_menu_settings)).performClick();
        idle(1000);
        assertTrue(f.getSettingsBinding().getRoot().isShown());
        ViewPager pager = f.getView().findViewById(R.id.settings_view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(a.getString(R.string.sr_settings_reading), pager.getAdapter().getPageTitle(1));
        // On its Speed page, gradual acceleration and smart slowing (both on at first) are turned off;
        // a tap on the sample word closes the pane.
        for (int title : new int[] {R.string.sr_gradual_accel, R.string.sr_smart_slowing}) {
            View row = withText(pager, a.getString(title));
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            row.performClick();
        }
        f.getSettingsBinding().frame.performClick();
        idle(1000);
        assertEquals(View.GONE, f.getSettingsBinding().getRoot().getVisibility());

        // Plain 300 wpm, as in SpeedReaderTest: a 500 ms lead-in, then one word every 200 ms.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        tap(f.getBinding().contentAreaView);
        idle(800);
        assertEquals("word3", word(f));
        idle(600);
        assertEquals("word6", word(f));
    }
}
