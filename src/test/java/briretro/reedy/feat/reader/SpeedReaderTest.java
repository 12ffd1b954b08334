package briretro.reedy.feat.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import unnamed.AppRegistry;
import unnamed.ReaderPreferences2;
import unnamed.SpeedReaderFragment;

/** Job 7: speed reading plays a TXT book word by word at 60000/wpm ms a word; pause stops it; the wpm sets the pace. */
@RunWith(RobolectricTestRunner.class)
public class SpeedReaderTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final String[] WORDS = ("alpha bravo charlie delta echo foxtrot golf hotel india juliet kilo lima "
            + "mike november oscar papa quebec romeo sierra tango uniform victor whiskey xray yankee zulu").split(" ");

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String word(SpeedReaderFragment f) {
        // While playing, the following words of the sentence trail the current one, dimmed.
        return f.getWordAreaView().getWordTextView().getText().toString().split(" ")[0];
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsWordsAtThePaceAndPauses() throws Exception {
        File file = tmp.newFile("words.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(String.join(" ", WORDS).concat("\n").getBytes(StandardCharsets.UTF_8));
        }
        ReaderPreferences2 prefs = AppRegistry.getImageConfig();
        // Plain pace: no ramp-up, no slowing on long words, no split words, no blank after sentences.
        prefs.putBoolean("SR_gradualAccel", false);
        prefs.putBoolean("SR_smartSlowing", false);
        prefs.putBoolean("SR_hyphenation", false);
        prefs.putBoolean("SR_emptySentenceEnd", false);
        prefs.putInt("SR_wpm", 300);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "text/plain");
        intent.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        ReaderActivity a = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        a.getModel().setReadingMode("SR");

        SpeedReaderFragment f = null;
        for (int i = 0; i < 300 && (f == null || !"alpha".equals(word(f))); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Fragment fr = a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT");
            if (fr instanceof SpeedReaderFragment && fr.getView() != null) f = (SpeedReaderFragment) fr;
        }
        assertNotNull("speed reader shown", f);
        assertEquals("alpha", word(f));

        // Robolectric draws each frame synchronously and moves its clock by the frame delay; keep that
        // at 1 ms so the checks below, taken in mid-interval, see the program's own pace.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));

        // 300 wpm. A tap on the word area starts; after the 500 ms lead-in the next word shows, then
        // one every 200 ms.
        tap(f.getBinding().contentAreaView);
        idle(600);
        assertEquals("bravo", word(f));
        idle(200);
        assertEquals("charlie", word(f));
        idle(600);
        assertEquals("foxtrot", word(f));

        // A tap while playing pauses: the word stays.
        tap(f.getBinding().contentAreaView);
        idle(2000);
        assertEquals("foxtrot", word(f));

        // 600 wpm, shown in the controls: 100 ms a word.
        prefs.putInt("SR_wpm", 600);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("600", f.getReadingControlsBinding().wpmValueView.getText().toString());
        tap(f.getBinding().contentAreaView);
        idle(550);
        assertEquals("golf", word(f));
        idle(400);
        assertEquals("kilo", word(f));
    }
}
