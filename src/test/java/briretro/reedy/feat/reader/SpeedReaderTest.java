package briretro.reedy.feat.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import briretro.reedy.feat.reader.sr.views.WordAreaView;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import unnamed.AppRegistry;
import unnamed.QuickActionPopup;
import unnamed.ReaderFragment;
import unnamed.ReaderPreferences2;
import unnamed.RrFragment;
import unnamed.SpeedReaderFragment;

/**
 * Job 7: speed reading plays a 300-word book word by word at 60000/wpm ms a word; a tap pauses and
 * resumes; the pace panel sets the wpm; progress and time left move; the end stops; the normal
 * mode opens at the word reached.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedReaderTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String word(SpeedReaderFragment f) {
        // While playing, the following words of the sentence trail the current one, dimmed.
        return f.getWordAreaView().getWordTextView().getText().toString().split(" ")[0];
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where the first letter of a word area's text stands across the screen. */
    static float wordLeft(WordAreaView area) {
        TextView text = area.getWordTextView();
        int[] at = new int[2];
        text.getLocationOnScreen(at);
        return at[0] + text.getCompoundPaddingLeft() + text.getLayout().getPrimaryHorizontal(0) - text.getScrollX();
    }

    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("a view reads " + text, found.isEmpty());
        return found.get(0);
    }

    static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The popup menu's icon button with this label. */
    static View menuButton(View v, String label) {
        if (v.getTag() instanceof QuickActionPopup.ButtonItem
                && label.equals(((QuickActionPopup.ButtonItem) v.getTag()).getLabel().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = menuButton(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    static Fragment reader(ReaderActivity a, Class<?> type) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Fragment fr = a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT");
            if (type.isInstance(fr) && ((ReaderFragment) fr).isReady() && fr.getView() != null
                    && (!(fr instanceof SpeedReaderFragment) || word((SpeedReaderFragment) fr).length() > 0)) {
                return fr;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError(type.getSimpleName() + " shown");
    }

    /** The app's speed reading settings, once its start has loaded them (an earlier test's may stand till then). */
    static ReaderPreferences2 prefs() throws InterruptedException {
        for (int i = 0; i < 200 && AppRegistry.getImageConfig().context != RuntimeEnvironment.getApplication(); i++) {
            Thread.sleep(10);
        }
        return AppRegistry.getImageConfig();
    }

    /** Opens the text file in the reader as the system's "open with" does. */
    static ReaderActivity open(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "text/plain");
        intent.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readsABookAtThePaceAndKeepsThePlace() throws Exception {
        // 300 words in 12 paragraphs: word1 ... word300.
        StringBuilder book = new StringBuilder();
        for (int i = 1; i <= 300; i++) book.append("word").append(i).append(i % 25 == 0 ? "\n" : " ");
        File file = tmp.newFile("words.txt");
        Files.write(file.toPath(), book.toString().getBytes(StandardCharsets.UTF_8));
        ReaderPreferences2 prefs = prefs();
        // Plain pace: no ramp-up, no slowing on long words, no split words, no blank after sentences.
        prefs.putBoolean("SR_gradualAccel", false);
        prefs.putBoolean("SR_smartSlowing", false);
        prefs.putBoolean("SR_hyphenation", false);
        prefs.putBoolean("SR_emptySentenceEnd", false);
        prefs.putInt("SR_wpm", 300);

        ReaderActivity a = open(file);
        // The book opens in normal reading; its menu turns to speed reading.
        RrFragment rr = (RrFragment) reader(a, RrFragment.class);
        rr.getReadingControls().menuButton.performClick();
        menuButton(popup(), "Speed reading").performClick();
        SpeedReaderFragment f = (SpeedReaderFragment) reader(a, SpeedReaderFragment.class);
        assertEquals("word1", word(f));

        // Robolectric draws each frame synchronously and moves its clock by the frame delay; keep that
        // at 1 ms so the checks below, taken in mid-interval, see the program's own pace.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));

        // 300 wpm. A tap on the word area starts; after the 500 ms lead-in the next word shows, then
        // one every 200 ms.
        View content = f.getBinding().contentAreaView;
        tap(content);
        idle(600);
        assertEquals("word2", word(f));
        idle(200);
        assertEquals("word3", word(f));
        idle(600);
        assertEquals("word6", word(f));

        // A tap while playing pauses: the word stays.
        tap(content);
        idle(2000);
        assertEquals("word6", word(f));

        // The pace shown in the controls opens the pace panel; its 600 button sets 600 wpm: 100 ms a word.
        TextView wpm = f.getReadingControlsBinding().wpmValueView;
        ((View) wpm.getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = f.getWpmControlsBinding().getRoot();
        assertEquals(View.VISIBLE, panel.getVisibility());
        withText(panel, "600").performClick();
        idle(1000);
        assertEquals("600", wpm.getText().toString());
        assertNotEquals(View.VISIBLE, panel.getVisibility());
        TextView timeLeft = f.getReadingControlsBinding().timeLeftView;
        String timeLeftBefore = timeLeft.getText().toString();
        double progressBefore = f.getBinding().scrollBarView.getPosition();
        tap(content);
        idle(550);
        assertEquals("word7", word(f));
        idle(400);
        assertEquals("word11", word(f));

        // A hundred words on, progress and time left have moved. Paused, the text before the word
        // shows above it from the top, the text after it below it down to the bottom; the settings
        // pane stays hidden; the word stands where it stands while playing (its focus letter at the
        // focus point).
        idle(10000);
        tap(content);
        assertTrue(f.getBinding().scrollBarView.getPosition() > progressBefore + 0.2);
        assertNotEquals(timeLeftBefore, timeLeft.getText().toString());
        View upper = f.getBinding().upperContentControllerView;
        View lower = f.getBinding().lowerContentControllerView;
        View wordArea = f.getWordAreaView();
        assertEquals(View.VISIBLE, upper.getVisibility());
        assertEquals(View.VISIBLE, lower.getVisibility());
        assertEquals(0, upper.getTop());
        assertTrue(upper.getBottom() + " above " + wordArea.getTop(), upper.getBottom() <= wordArea.getTop());
        assertTrue(lower.getTop() + " below " + wordArea.getBottom(), lower.getTop() >= wordArea.getBottom());
        assertEquals(content.getHeight(), lower.getBottom());
        assertEquals(View.GONE, f.getSettingsBinding().getRoot().getVisibility());
        String paused = word(f);
        float pausedLeft = wordLeft(f.getWordAreaView());

        // The rest of the book takes 19 s; at the last word playing stops.
        tap(content);
        idle(100);
        assertEquals(paused, word(f));
        assertEquals(pausedLeft, wordLeft(f.getWordAreaView()), 1);
        idle(24900);
        assertEquals("word300", word(f));
        assertFalse(f.getModel().isPlaying());
        assertEquals("Finished", timeLeft.getText().toString());

        // The scroll bar seeks to the middle; the menu's normal reading opens there.
        f.onSectionSelected(50);
        shadowOf(Looper.getMainLooper()).idle();
        int offset = f.getCurrentProgress().getActualPosition();
        f.getReadingControlsBinding().menuButton.performClick();
        menuButton(popup(), "Normal reading").performClick();
        rr = (RrFragment) reader(a, RrFragment.class);
        assertEquals(offset, rr.getCurrentPosition().getActualPosition());
    }

    @Test
    public void longWordsAndSentenceEndsTakeLonger() throws Exception {
        File file = tmp.newFile("slow.txt");
        Files.write(file.toPath(), "one extraordinarily two. three four five six\n".getBytes(StandardCharsets.UTF_8));
        ReaderPreferences2 prefs = prefs();
        prefs.putBoolean("SR_gradualAccel", false);
        prefs.putBoolean("SR_hyphenation", false);
        prefs.putInt("SR_wpm", 300);
        // Smart slowing and the blank after a sentence end keep their defaults (on); the book opens
        // straight in speed reading, the default mode set here.
        prefs.putString("defaultReadingMode", "SR");
        ReaderActivity a = open(file);
        SpeedReaderFragment f = (SpeedReaderFragment) reader(a, SpeedReaderFragment.class);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));

        // 200 ms a plain word; the 15-letter word takes 1.9 of them (380 ms), then "two." 200 ms,
        // then a blank 2.1 of them (420 ms) before "three".
        tap(f.getBinding().contentAreaView);
        idle(600);
        assertEquals("extraordinarily", word(f));
        idle(200);
        assertEquals("extraordinarily", word(f));
        idle(150);
        assertEquals("two.", word(f));
        idle(200);
        assertEquals("", word(f));
        idle(250);
        assertEquals("", word(f));
        idle(200);
        assertEquals("three", word(f));
    }

    @Test
    public void nextParagraphFromAChaptersLastOneShowsTheNextChaptersFirstWord() throws Exception {
        // An EPUB whose first chapter ends in text outside a paragraph: no line break follows its last word.
        File file = tmp.newFile("two.epub");
        String x = "<?xml version=\"1.0\"?>";
        String[] entries = {"mimetype", "application/epub+zip", "META-INF/container.xml", x + "<container version=\"1.0\" "
                + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                + "<rootfile full-path=\"content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>",
            "content.opf", x + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Two</dc:title>"
                + "<dc:identifier id=\"id\">two-1</dc:identifier><dc:language>en</dc:language></metadata><manifest>"
                + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                + "<item id=\"c1\" href=\"c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c2\" href=\"c2.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>",
            "toc.ncx", x + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap><navPoint id=\"n1\" "
                + "playOrder=\"1\"><navLabel><text>One</text></navLabel><content src=\"c1.xhtml\"/></navPoint></navMap></ncx>",
            "c1.xhtml", x + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>One</title></head><body><p>One two.</p>three four</body></html>",
            "c2.xhtml", x + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>Two</title></head><body><p>Five six.</p></body></html>"};
        BookFormatsTest.zip(file, entries);
        prefs().putString("defaultReadingMode", "SR");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/epub+zip");
        intent.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        ReaderActivity a = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        SpeedReaderFragment f = (SpeedReaderFragment) reader(a, SpeedReaderFragment.class);
        assertEquals("One", word(f));
        ArrayList<View> found = new ArrayList<>();
        f.getReadingControlsBinding().getRoot().findViewsWithText(found, "Next paragraph", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View next = found.get(0);
        next.performClick();
        idle(100);
        assertEquals("three", word(f));
        next.performClick();
        idle(100);
        assertEquals("Five", word(f));
    }
}
