/*
 * Drives the reader's search and text selection through Robolectric. openReader writes a text
 * file, starts ReaderActivity on it and waits until its reader fragment exists; the search tests
 * then take the intent the reader starts for SearchActivity and build that activity from it. The
 * search helper types a word, fires the keyboard's search action and reads the rows back, and the
 * first test sends the chosen row's result back to the reader to check the jump. The selection
 * test taps and drags with synthetic touch events and reads the clipboard and the share intent.
 * The last test builds a query object directly, with no screen.
 */
package briretro.reedy.feat.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.graphics.ColorUtils;
import briretro.reedy.R;
import briretro.reedy.feat.reader.ReaderActivity;
import briretro.reedy.feat.reader.content.ContentControllerView;
import briretro.reedy.feat.reader.content.ContentView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import unnamed.BackgroundColorStyle;
import unnamed.SelectionFragment;
import unnamed.SelectionHandle;
import unnamed.SearchState;

/** Job 9: search in the book from the reader, then jump to a hit; job 11: select, copy and share text. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * A fresh folder per test, so each test's book.txt never clashes with another's.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Runs the main looper's queued work, then sleeps so that background work has time to post
     * more; every wait loop in this class repeats it.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    /**
     * The fragment is not there right after setup, so the loop waits up to 300 rounds (at least 15
     * s of sleeping) before failing with the "reader fragment" message.
     */
    private ReaderActivity openReader(String text) throws Exception {
        File file = tmp.newFile("book.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(file), "text/plain");
        view.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, view).setup().get();
        for (int i = 0; i < 300 && reader.getActiveReaderFragment() == null; i++) idle();
        assertNotNull("reader fragment", reader.getActiveReaderFragment());
        return reader;
    }

    /** Types the word, searches, waits for the counter and returns the rows' text, one row a line. */
    private static String search(SearchActivity search, String word) throws Exception {
        EditText input = search.findViewById(R.id.input_field);
        TextView counter = search.findViewById(R.id.counter);
        input.setText(word);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The counter turning visible marks a finished search; the extra idle after it lets the
        // list lay out its rows.
        for (int i = 0; i < 300 && counter.getVisibility() != View.VISIBLE; i++) idle();
        idle();
        ListView list = search.findViewById(R.id.result_list);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i).findViewById(R.id.result_text)).getText()).append('\n');
        }
        // The counter must equal the number of laid-out rows, and a ListView only has children for
        // rows on screen, so this holds only while every hit fits on the screen.
        assertEquals(sb.toString(), counter.getText().toString(), String.valueOf(list.getChildCount()));
        return sb.toString();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchListsHitsWithContextFindsInflectionsAndTheReaderJumpsToTheChosenOne() throws Exception {
        StringBuilder text = new StringBuilder("Chapter one\n\nThe lighthouse stood on the northern cape.\n");
        // Forty filler lines on each side keep the three lighthouse lines far apart, so each hit
        // gets its own row and context.
        for (int i = 0; i < 40; i++) text.append("Waves rolled over grey stones while gulls cried above the quiet harbour town.\n");
        text.append("At night the keeper climbed to the lighthouse lamp and lit it again.\n");
        for (int i = 0; i < 40; i++) text.append("Waves rolled over grey stones while gulls cried above the quiet harbour town.\n");
        text.append("Ships far out at sea saw the lighthouse shine.\n");
        text.append("She read it on her eBook-reader at night.\n");
        ReaderActivity reader = openReader(text.toString());

        reader.openSearch();
        ShadowActivity.IntentForResult started = shadowOf(reader).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();

        // No hit gives an empty string: the loop appends nothing when the list has no children.
        assertEquals("", search(search, "zebra"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.no_result_text).getVisibility());

        // "climbing" does not occur in the text; the single row comes from "climbed".
        String inflected = search(search, "climbing");
        assertEquals(inflected, 1, inflected.split("\n").length);
        assertTrue(inflected, inflected.contains("keeper climbed to"));

        // A word that starts inside a token, as "Book" in "eBook-reader", is found where it ends.
        String inside = search(search, "book");
        assertTrue(inside, inside.contains("eBook-reader"));

        String[] rows = search(search, "lighthouse").split("\n");
        assertEquals(3, rows.length);
        assertEquals(View.GONE, search.findViewById(R.id.no_result_text).getVisibility());
        assertTrue(rows[0], rows[0].contains("The lighthouse stood on the northern cape."));
        assertTrue(rows[1], rows[1].contains("to the lighthouse lamp and lit it again."));
        assertTrue(rows[2], rows[2].contains("saw the lighthouse shine."));

        // The found word is drawn on its highlight, which keeps the row's text readable there: the
        // lightest pixel of the highlighted box stands out from the row and contrasts with the text.
        ListView list = search.findViewById(R.id.result_list);
        TextView hit = list.getChildAt(0).findViewById(R.id.result_text);
        Spanned spanned = (Spanned) hit.getText();
        // The first BackgroundColorStyle span in the first row is taken to be the highlight of the
        // found word.
        Object mark = spanned.getSpans(0, spanned.length(), BackgroundColorStyle.class)[0];
        int start = spanned.getSpanStart(mark);
        int end = spanned.getSpanEnd(mark);
        assertEquals("lighthouse", spanned.subSequence(start, end).toString());
        View window = search.getWindow().getDecorView();
        // The whole window is drawn into a bitmap, which is why the test needs native graphics
        // mode.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        int[] at = new int[2];
        hit.getLocationInWindow(at);
        Layout layout = hit.getLayout();
        int line = layout.getLineForOffset(start);
        // The box runs from the word's first to last character, inset by 2 pixels on every side,
        // so that only pixels inside the highlight are sampled and not its edges.
        int left = at[0] + hit.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(start) + 2;
        int right = at[0] + hit.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(end) - 2;
        int top = at[1] + hit.getTotalPaddingTop() + layout.getLineTop(line) + 2;
        int bottom = at[1] + hit.getTotalPaddingTop() + layout.getLineBottom(line) - 2;
        // Black has luminance 0, so any lighter pixel replaces it; a box of only black pixels
        // leaves it black.
        int lightest = Color.BLACK;
        for (int x = left; x < right; x++) {
            for (int y = top; y < bottom; y++) {
                if (ColorUtils.calculateLuminance(screen.getPixel(x, y)) > ColorUtils.calculateLuminance(lightest)) {
                    lightest = screen.getPixel(x, y);
                }
            }
        }
        // The text colour is compared with the lightest pixel, the one closest to the highlight
        // itself rather than to the glyphs drawn on it; a ratio below 3 fails with the pixel's hex
        // value in the message.
        double contrast = ColorUtils.calculateContrast(hit.getCurrentTextColor(), lightest);
        assertTrue(Integer.toHexString(lightest) + " behind the text: " + contrast, contrast >= 3);
        // This pixel lies 2 pixels left of where the word starts, outside the highlight, on the
        // top row of the sampled box.
        assertNotEquals(screen.getPixel(left - 4, top), lightest);

        // The second row is the keeper's line; tapping it finishes the search screen with a
        // result.
        list.getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        ShadowActivity ss = shadowOf(search);
        assertEquals(1, ss.getResultCode());
        // -1 is returned if the extra is missing, which the position check below would then fail.
        int pos = ss.getResultIntent().getIntExtra("reedy.EXTRA__POS", -1);
        int second = text.indexOf("lighthouse lamp");
        // The ints widen to doubles, so 40 is a tolerance in characters. The keeper's line starts
        // after 13 + 43 + 40 × 78 = 3176 characters, and "lighthouse lamp" is 35 further, at 3211.
        assertEquals(second, pos, 40);

        // The result goes back under the intent that started the search, as the reader's result
        // handling expects.
        shadowOf(reader).receiveResult(started.intent, ss.getResultCode(), ss.getResultIntent());
        // The reader starts at 0, so waiting for a position of at least 100 waits for the jump to
        // land; the check below allows 200 characters either way.
        for (int i = 0; i < 100 && reader.getActiveReaderFragment().getCurrentPosition().getActualPosition() < 100; i++) idle();
        assertEquals(pos, reader.getActiveReaderFragment().getCurrentPosition().getActualPosition(), 200);
    }

    /** The user leaves the search screen while a long book is searched and comes back once it is done: the hits and their count show. */
    @Test
    public void searchFinishedWhileAwayShowsItsHitsOnReturn() throws Exception {
        StringBuilder text = new StringBuilder("Chapter one\n\nThe lighthouse stood on the northern cape.\n");
        // 3000 filler lines make the search long enough to still be running after the screen is
        // paused and stopped.
        for (int i = 0; i < 3000; i++) text.append("Waves rolled over grey stones while gulls cried above the quiet harbour town.\n");
        text.append("Ships far out at sea saw the lighthouse shine.\n");
        ReaderActivity reader = openReader(text.toString());
        reader.openSearch();
        Intent intent = shadowOf(reader).getNextStartedActivityForResult().intent;
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity search = controller.get();

        EditText input = search.findViewById(R.id.input_field);
        input.setText("lighthouse");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        controller.pause().stop();
        // The search state is a shared singleton, so the test can wait on it while the activity is
        // stopped; the wait gives up after 600 rounds of 50 ms.
        for (int i = 0; i < 600 && SearchState.INSTANCE.isBusy(); i++) Thread.sleep(50);
        controller.restart().resume();
        // Twenty idle rounds let the resumed screen pick up the finished results and lay out the
        // list.
        for (int i = 0; i < 20; i++) idle();

        TextView counter = search.findViewById(R.id.counter);
        assertEquals(View.VISIBLE, counter.getVisibility());
        // The two hits are the cape line at the top and the shine line at the end.
        assertEquals("2", counter.getText().toString());
        assertEquals(2, ((ListView) search.findViewById(R.id.result_list)).getChildCount());
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event has the same down and event time and a meta state of 0; it is dispatched at
        // once and then recycled.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Drags the selection handle's knob to the window point. */
    private static void drag(SelectionHandle handle, int x, int y) throws InterruptedException {
        View knob = handle.popup.getContentView();
        // The press starts where the handle says its knob is in the window, then moves to the
        // target and lifts there.
        touch(knob, MotionEvent.ACTION_DOWN, handle.windowX, handle.windowY);
        touch(knob, MotionEvent.ACTION_MOVE, x, y);
        touch(knob, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Job 11: the selection button turns on selection; a tap selects a word, the handles stretch it over the sentence; copy and share send it. */
    @Test
    public void selectedSentenceIsCopiedAndShared() throws Exception {
        String sentence = "The keeper climbed the stairs.";
        ReaderActivity reader = openReader("Gulls cried over the quiet harbour town.\n" + sentence + "\n");
        // The selection button swaps the reader's active fragment for a SelectionFragment, which
        // the loop below waits for.
        reader.getActiveReaderFragment().requireView().findViewById(R.id.selectionButton).performClick();
        for (int i = 0; i < 300 && !(reader.getActiveReaderFragment() instanceof SelectionFragment); i++) idle();
        SelectionFragment f = (SelectionFragment) reader.getActiveReaderFragment();
        assertNotNull("selection mode", f);
        // The extra idles give the selection screen time to lay out its content before any touch.
        for (int i = 0; i < 40; i++) idle();
        View copy = f.requireView().findViewById(R.id.copyButton);

        // Nothing is selected yet, so copying shows the selection_failed toast instead of filling
        // the clipboard.
        copy.performClick();
        assertEquals(reader.getString(R.string.selection_failed), ShadowToast.getTextOfLatestToast());

        // A tap on the sentence's line selects a word there; its handles are dragged to the line's two ends.
        // The sentence is the last line: Robolectric's default (legacy) text metrics map x to an offset there only.
        ContentView content = ((ContentControllerView) f.requireView().findViewById(R.id.contentControllerView)).getContentView();
        int[] at = new int[2];
        content.getLocationInWindow(at);
        TextView paragraph = content.getTextViewAt(0);
        // The line is found from the sentence's offset in the first paragraph's text, and its
        // bottom is turned into a window y by adding the content's window top.
        int line = paragraph.getLayout().getLineForOffset(paragraph.getText().toString().indexOf(sentence));
        int lineBottom = at[1] + paragraph.getLayout().getLineBottom(line);
        View window = reader.getWindow().getDecorView();
        // The tap is at the content's horizontal middle and 5 pixels above the line's bottom, so
        // it lands inside the sentence's line.
        touch(window, MotionEvent.ACTION_DOWN, at[0] + content.getWidth() / 2, lineBottom - 5);
        touch(window, MotionEvent.ACTION_UP, at[0] + content.getWidth() / 2, lineBottom - 5);
        idle();
        copy.performClick();
        ClipboardManager cm = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        String word = String.valueOf(cm.getPrimaryClip().getItemAt(0).getText());
        // A tap selects one word: longer than one character, without spaces, and part of the
        // sentence.
        assertTrue(word, word.length() > 1 && sentence.contains(word) && !word.contains(" "));
        // The end handle goes to the last pixel column inside the content and the start handle to
        // its left edge, both on the sentence's line.
        drag(content.getSelectionManager().endHandle, at[0] + content.getWidth() - 1, lineBottom);
        drag(content.getSelectionManager().startHandle, at[0], lineBottom);

        copy.performClick();
        // After the drags the clipboard holds exactly the sentence, without the trailing newline.
        assertEquals(sentence, String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()));

        f.requireView().findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share button starts a chooser that wraps an ACTION_SEND intent carrying the selected
        // text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(sentence, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** A word typed twice counts twice whatever its case, as the query's equal tokens share one count (find 22). */
    @Test
    public void aWordTypedTwiceInAnotherCaseCountsTwice() {
        // The query is built directly with an English locale; no activity is involved.
        unnamed.SearchToken[] tokens = new unnamed.SearchQuery2("lighthouse LIGHTHOUSE", java.util.Locale.ENGLISH).tokens;
        // The two tokens differ in case but must still be equal.
        assertEquals(tokens[0], tokens[1]);
        // Both tokens must have a mode of 2.
        assertEquals(2, tokens[0].mode);
        assertEquals(2, tokens[1].mode);
    }
}
