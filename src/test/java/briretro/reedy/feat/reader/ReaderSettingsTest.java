package briretro.reedy.feat.reader;

import static briretro.reedy.feat.reader.SpeedReaderTest.idle;
import static briretro.reedy.feat.reader.SpeedReaderTest.menuButton;
import static briretro.reedy.feat.reader.SpeedReaderTest.popup;
import static briretro.reedy.feat.reader.SpeedReaderTest.prefs;
import static briretro.reedy.feat.reader.SpeedReaderTest.reader;
import static briretro.reedy.feat.reader.SpeedReaderTest.tap;
import static briretro.reedy.feat.reader.SpeedReaderTest.withText;
import static briretro.reedy.feat.reader.SpeedReaderTest.word;
import static briretro.reedy.feat.reader.SpeedReaderTest.wordLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import briretro.reedy.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import unnamed.SpeedReaderFragment;

/** Job 14: the settings pager (Speed, Reading, Volume buttons) from the speed reader's menu sets what it then does. */
@RunWith(RobolectricTestRunner.class)
public class ReaderSettingsTest {

    /** Shared text, opened straight in speed reading, the default reading mode set so. */
    private static SpeedReaderFragment speedReader(String text) throws Exception {
        prefs().putString("defaultReadingMode", "SR");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        ReaderActivity a = Robolectric.buildActivity(ReaderActivity.class, send).setup().get();
        return (SpeedReaderFragment) reader(a, SpeedReaderFragment.class);
    }

    /** Opens the settings pane from the speed reader's menu and returns its pager. */
    private static ViewPager settings(SpeedReaderFragment f) {
        f.getReadingControlsBinding().menuButton.performClick();
        menuButton(popup(), f.getString(R.string.reader_menu_settings)).performClick();
        idle(1000);
        return f.getView().findViewById(R.id.settings_view_pager);
    }

    /** The row of the pager's current page with this title. */
    private static View row(ViewPager pager, String title) {
        View row = withText(pager, title);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        return row;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void settingsPagerSetsThePace() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= 60; i++) text.append("word").append(i).append(' ');
        SpeedReaderFragment f = speedReader(text.toString());
        ReaderActivity a = (ReaderActivity) f.requireActivity();
        ViewPager pager = settings(f);
        assertTrue(f.getSettingsBinding().getRoot().isShown());
        // The sample word at the pane's top starts within the screen.
        assertTrue(wordLeft(f.getSettingsWordAreaView()) >= 0);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(a.getString(R.string.sr_settings_reading), pager.getAdapter().getPageTitle(1));
        // On its Speed page, gradual acceleration and smart slowing (both on at first) are turned off;
        // a tap on the sample word closes the pane.
        for (int title : new int[] {R.string.sr_gradual_accel, R.string.sr_smart_slowing}) {
            row(pager, a.getString(title)).performClick();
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

    /** A key pressed and released in the reader. */
    private static void press(SpeedReaderFragment f, int key) {
        f.requireActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        f.requireActivity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        idle(10);
    }

    /** The settings pane opened on its Volume buttons page. */
    private static ViewPager volumePage(SpeedReaderFragment f) {
        ViewPager pager = settings(f);
        pager.setCurrentItem(2);
        idle(1000);
        return pager;
    }

    /** Picks the Volume page's row with this title, closes the pane with Back and presses volume up. */
    private static void volumeUpAfterPicking(SpeedReaderFragment f, String title) {
        row(volumePage(f), title).performClick();
        press(f, KeyEvent.KEYCODE_BACK);
        idle(1000);
        press(f, KeyEvent.KEYCODE_VOLUME_UP);
    }

    @Test
    public void volumeRowsSetWhatAVolumeKeyDoes() throws Exception {
        SpeedReaderFragment f = speedReader("One two three. Four five six. Seven eight nine.");
        ViewPager pager = volumePage(f);
        assertEquals(f.getString(R.string.sr_settings_volume), pager.getAdapter().getPageTitle(2));
        // Nothing stored: the row of the reader's default, stepping through sentences, is checked.
        assertTrue(((RadioButton) row(pager, "Step through sentences").findViewById(R.id.op_radio)).isChecked());
        press(f, KeyEvent.KEYCODE_BACK);
        idle(1000);

        TextView wpm = f.getReadingControlsBinding().wpmValueView;
        int pace = Integer.parseInt(wpm.getText().toString());
        volumeUpAfterPicking(f, "Change the pace");
        assertEquals(String.valueOf(pace + 25), wpm.getText().toString());
        // The reader leaves the key to the system, which changes the sound volume.
        volumeUpAfterPicking(f, "Change the volume");
        assertFalse(f.handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(String.valueOf(pace + 25), wpm.getText().toString());
        assertEquals("One", word(f));
        volumeUpAfterPicking(f, "Step through sentences");
        assertEquals("Four", word(f));
    }
}
