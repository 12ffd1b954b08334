/*
 * Robolectric tests that open ReaderActivity with VIEW intents on files written into a temporary
 * folder, with SEND intents, and with the intent the custom text editor starts, then read back
 * what the reader shows by walking the fragment's view tree. Helpers write raw bytes, build the
 * intent and run the activity through Robolectric's setup; the tests then poll the main looper
 * with short real sleeps until the expected text appears. The checks cover charsets and byte-order
 * marks, HTML tags and heading spans, table-of-contents titles from getDocument().cursorManager,
 * the position kept after reopening, the scroll bar's percent popup and the empty-file error.
 */
package briretro.reedy.feat.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import briretro.reedy.R;
import briretro.reedy.feat.customtext.CustomTextActivity;
import briretro.reedy.feat.main.MainActivity;
import briretro.reedy.feat.reader.content.ContentControllerView;
import briretro.reedy.feat.reader.content.ContentView;
import briretro.reedy.feat.reader.views.ScrollBarView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import unnamed.AppRegistry;
import unnamed.CenteredHeadingSpan;
import unnamed.TaskState;

/**
 * Jobs 4 and 5: TXT (also UTF-16) and HTML files opened with VIEW, texts shared with SEND and typed text from the custom
 * text editor are shown by the normal reader; a reopened document returns to its saved position; an empty file gives
 * the error.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    /**
     * A fresh folder for each test, so tests may reuse names like "long.txt"; within one test
     * newFile refuses a name that already exists.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The text of the ContentView TextViews under v. */
    private static void contentText(View v, boolean inContent, StringBuilder out) {
        // inContent turns true once any ancestor is a ContentView and stays true for everything
        // deeper, so only text inside the content area is collected, each piece followed by '\n'.
        if (inContent && v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        // Children are visited depth-first in child order, so the collected text follows the
        // layout's order.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++)
                contentText(g.getChildAt(i), inContent || v instanceof ContentView, out);
        }
    }

    /** Waits (bounded) until the reader fragment shows text containing part; returns what it shows. */
    public static String shownText(ReaderActivity a, String part) throws InterruptedException {
        String shown = "";
        // At most 300 rounds of about 50 ms, roughly 15 s. The last text seen is returned even
        // when part never shows, so the caller's assertion message can print it. An empty part
        // matches the initial "" at once and returns without idling.
        for (int i = 0; i < 300 && !shown.contains(part); i++) {
            // Runs the queued main-looper tasks; the sleep then gives work on other threads real
            // time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            // The fragment is looked up again each round because it may not exist yet or may be
            // replaced while loading; a missing fragment or view counts as empty text.
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT");
            StringBuilder sb = new StringBuilder();
            if (f != null && f.getView() != null) contentText(f.getView(), false, sb);
            shown = sb.toString();
        }
        return shown;
    }

    private static ReaderActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume until it is visible, so the
        // returned activity has already begun loading its document.
        intent.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        return Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
    }

    private static Intent view(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // setDataAndType sets both values together, since setData alone clears the type and
        // setType alone clears the data.
        intent.setDataAndType(Uri.fromFile(file), type);
        // The class is set here as well, so the intent can also go straight to
        // Robolectric.buildActivity without open().
        return intent.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
    }

    /**
     * The bytes are written unchanged, so the test alone decides the encoding and any byte-order
     * mark the reader receives.
     */
    private File write(String name, byte[] bytes) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** The first view of type c under v. */
    private static <T extends View> T find(View v, Class<T> c) {
        // Preorder search that can match v itself; returns null when nothing in the tree is of
        // type c.
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), c);
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the shown TextView that contains part. */
    private static Spanned shownSpanned(ReaderActivity a, String part) {
        // Does not wait, so callers use it only after shownText has seen the text; it looks only
        // at the ContentView's direct children and at the first TextView inside each of them.
        ContentView content = find(a.getActiveReaderFragment().getView(), ContentView.class);
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView child = find(content.getChildAt(i), TextView.class);
            if (child != null && child.getText().toString().contains(part)) return (Spanned) child.getText();
        }
        return null;
    }

    /**
     * Each round idles the main looper and then sleeps 50 ms, so idle(10) takes about half a
     * second of real time.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void utf8AndWindows1251TextFilesOpenedWithViewAreShown() throws Exception {
        // The Cyrillic text gives different bytes in UTF-8 and in windows-1251, so each file is
        // shown correctly only if the reader finds its encoding without help.
        String text = "Глава первая\n\nВ начале было слово, и слово было у читателя. Съешь же ещё этих мягких французских булок, да выпей чаю.\n"
                + "Утром он вышел из дома и долго шёл по тихой улице, где росли старые деревья и пели птицы. "
                + "Никто не знал, куда ведёт эта дорога, но все говорили, что за рекой начинается лес, а за лесом стоит город.\n"
                + "Вечером в окнах загорался свет, и люди садились читать книги, которые привезли с собой из далёких мест.\n";
        for (String charset : new String[] {"UTF-8", "windows-1251"}) {
            // Both files are declared only as text/plain; nothing in the intent names the charset.
            ReaderActivity a = open(view(write(charset + ".txt", text.getBytes(Charset.forName(charset))), "text/plain"));
            String shown = shownText(a, "французских булок");
            // the first line is the heading and the title of the first chapter, from its first letter on
            assertTrue(charset + " shown: " + shown, shown.startsWith("Глава первая\n")
                    && shown.contains("Съешь же ещё этих мягких французских булок"));
            // The first table-of-contents node takes its title from the text's first line.
            assertEquals("Глава первая", a.getDocument().cursorManager.getTocNodes()[0].title);
        }
    }

    @Test
    public void utf16TextAndHtmlFilesWithAByteOrderMarkAreShown() throws Exception {
        // Latin, Cyrillic and CJK together, so a wrong byte order or charset would garble at least
        // one of them.
        String text = "Kyoto, Киото, 京都\n\nIn the old temple of Kyoto. В старом храме Киото. 京都の古い寺で。\n";
        // big endian and little endian, each written with its byte-order mark
        for (String charset : new String[] {"UTF-16", "x-UTF-16LE-BOM"}) {
            ReaderActivity a = open(view(write(charset + ".txt", text.getBytes(charset)), "text/plain"));
            String shown = shownText(a, "京都の古い寺で");
            assertTrue(charset + " shown: " + shown, shown.startsWith("Kyoto, Киото, 京都\n")
                    && shown.contains("In the old temple of Kyoto. В старом храме Киото. 京都の古い寺で。"));
            assertEquals("Kyoto, Киото, 京都", a.getDocument().cursorManager.getTocNodes()[0].title);
        }
        // The page declares utf-16 in its meta tag, while the bytes below are little endian with a
        // byte-order mark.
        String html = "<html><head><meta charset=\"utf-16\"></head><body><h1>Киото</h1><p>京都の古い寺で.</p></body></html>";
        ReaderActivity b = open(view(write("page16.html", html.getBytes("x-UTF-16LE-BOM")), "text/html"));
        String shown = shownText(b, "京都の古い寺で.");
        assertTrue("shown: " + shown, shown.contains("Киото") && shown.contains("京都の古い寺で."));
    }

    @Test
    public void htmlFileShowsItsTextWithoutTagsAndHeadingsAsHeadings() throws Exception {
        // The paragraph is repeated three times so that each chapter has some body after its
        // heading.
        String more = "<p>" + "Дальше идёт длинный абзац, чтобы глава не была слишком короткой. ".repeat(3) + "</p>";
        String html = "<html><head><title>Мой дом</title></head><body><h1>Глава первая</h1>"
                + "<p>Текст <b>жирный</b> здесь.</p>" + more + "<h2>Глава вторая</h2>" + more + "</body></html>";
        ReaderActivity a = open(view(write("page.html", html.getBytes("UTF-8")), "text/html"));
        String shown = shownText(a, "здесь");
        // No '<' shows that the tags were dropped, and the missing head title shows that only the
        // body is displayed.
        assertTrue("shown: " + shown, shown.contains("Глава первая") && shown.contains("Текст жирный здесь.")
                && !shown.contains("<") && !shown.contains("Мой дом"));
        Spanned heading = shownSpanned(a, "Глава первая");
        // 12 is the length of "Глава первая", so the span check covers exactly the heading's
        // characters.
        int at = heading.toString().indexOf("Глава первая");
        assertEquals(1, heading.getSpans(at, at + 12, CenteredHeadingSpan.class).length);
        // each heading is the title of a chapter in the table of contents
        assertEquals("Глава первая", a.getDocument().cursorManager.getTocNodes()[0].title);
        assertEquals("Глава вторая", a.getDocument().cursorManager.getTocNodes()[1].title);
    }

    @Test
    public void sharedTextIsShown() throws Exception {
        // SEND with text only and no URI; the reader displays the extra itself.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "A shared note about reading quickly and well.");
        ReaderActivity a = open(intent);
        String shown = shownText(a, "reading quickly");
        assertTrue("shown: " + shown, shown.contains("A shared note about reading quickly and well."));

        // shared HTML is read as HTML: its text from the first word, the bold word in bold
        Intent html = new Intent(Intent.ACTION_SEND);
        html.setType("text/html");
        html.putExtra(Intent.EXTRA_TEXT, "Hello bold world");
        // Both plain and HTML extras are given, so a bold span on "bold" shows that the HTML one
        // was read.
        html.putExtra(Intent.EXTRA_HTML_TEXT, "Hello <b>bold</b> world");
        ReaderActivity b = open(html);
        shown = shownText(b, "world");
        assertTrue("shown: " + shown, shown.contains("Hello bold world"));
        Spanned text = shownSpanned(b, "world");
        // In "Hello bold world" the range runs from 6, where "bold" starts, to 10, the space
        // before "world"; exactly one StyleSpan must overlap it.
        assertEquals(1, text.getSpans(text.toString().indexOf("bold"), text.toString().indexOf(" world"), StyleSpan.class).length);
    }

    @Test
    public void typedTextInTheCustomTextEditorOpensInTheReader() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.customTextButton).performClick();
        // Robolectric only records the started intent, so the test builds the editor from it; the
        // reader below is started the same way.
        CustomTextActivity editor = Robolectric.buildActivity(CustomTextActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.custom_text_input)).setText("My own words, to read at my own pace.");
        editor.findViewById(R.id.custom_text_open).performClick();
        ReaderActivity a = Robolectric.buildActivity(ReaderActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        String shown = shownText(a, "own pace");
        assertTrue("shown: " + shown, shown.contains("My own words, to read at my own pace."));
    }

    @Test
    public void reopenedDocumentReturnsToTheSavedPosition() throws Exception {
        // The app's start has set up its database (billing starts right after it); an earlier test's may stand till then.
        TaskState billing = AppRegistry.getApplication().billing;
        // Waits at most 100 rounds, about 5 s, until billing reaches either state.
        for (int i = 0; i < 100 && !billing.isUnavailable && !billing.isIabReady; i++) idle(1);
        StringBuilder book = new StringBuilder();
        // 400 lines separated by blank lines, far more than one screen, so a drag really moves the
        // position.
        for (int i = 1; i <= 400; i++) book.append("Line ").append(i).append(" of a long book, with a few words to fill it.\n\n");
        File file = write("long.txt", book.toString().getBytes("UTF-8"));
        ActivityController<ReaderActivity> first = Robolectric.buildActivity(ReaderActivity.class, view(file, "text/plain")).setup();
        shownText(first.get(), "Line 1 ");
        idle(10);
        // the reader drags the text up
        ContentControllerView text = find(first.get().getActiveReaderFragment().getView(), ContentControllerView.class);
        long t = SystemClock.uptimeMillis();
        // The finger moves from y=400 to y=100 in 30 steps of 10 px over 3 s and lifts at 4 s, a
        // slow drag that pulls the text up.
        text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 30; i++) text.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 100, 400 - 10 * i, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(10);
        // A position above 0 shows that the drag moved the reader away from the start before it
        // closes.
        int saved = first.get().getActiveReaderFragment().getCurrentPosition().getActualPosition();
        assertTrue("position " + saved, saved > 0);
        // finish() marks the activity as finishing before it is torn down, as when the user
        // leaves; the sleep gives other threads real time before the file opens again.
        first.get().finish();
        first.pause().stop().destroy();
        Thread.sleep(500);

        // opened again at once, and again after another document
        for (int i = 0; i < 2; i++) {
            ReaderActivity again = open(view(file, "text/plain"));
            // The fragment only appears after loading, so the test waits for it, at most 100
            // rounds.
            for (int k = 0; k < 100 && again.getActiveReaderFragment() == null; k++) idle(1);
            idle(10);
            assertEquals("opening " + i, saved, again.getActiveReaderFragment().getCurrentPosition().getActualPosition());
            // Opening another book between the two checks tests that the position is kept per
            // file; the name includes i because newFile refuses a repeated name.
            shownText(open(view(write("other" + i + ".txt", "Another short book.".getBytes("UTF-8")), "text/plain")), "short book");
        }
    }

    /** Dragging the scroll bar's handler to the middle shows 50.0% in a popup just left of the handler, level with it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scrollBarDragShowsThePercentBesideTheHandler() throws Exception {
        StringBuilder book = new StringBuilder();
        for (int i = 1; i <= 400; i++) book.append("Line ").append(i).append(" of a long book, with a few words to fill it.\n\n");
        ReaderActivity a = open(view(write("long.txt", book.toString().getBytes("UTF-8")), "text/plain"));
        shownText(a, "Line 1 ");
        idle(10);
        ScrollBarView bar = find(a.getActiveReaderFragment().getView(), ScrollBarView.class);
        View handler = bar.binding.handlerWrapView;
        // The distance that brings the handle's top to the point where the handle is centred, e.g.
        // a 1000 px track and a 100 px handle give 450.
        int middle = (bar.binding.trackView.getHeight() - handler.getHeight()) / 2;
        long t = SystemClock.uptimeMillis();
        handler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        handler.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 100 + middle, 0));
        idle(2);
        handler.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 10, 100 + middle, 0));
        idle(2);

        TextView percent = bar.percentBinding.percentView;
        // The popup must already be showing while the finger is still down, since no ACTION_UP is
        // sent.
        assertTrue(bar.popup.isShowing());
        assertEquals("50.0%", percent.getText().toString());
        int[] at = new int[2];
        handler.getLocationInWindow(at);
        // The popup window's layout params hold its x and y in the window, which the checks below
        // compare with the handle's position.
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) percent.getRootView().getLayoutParams();
        // 16 dp in pixels: 16 at density 1, 32 at density 2.
        int gap = Math.round(16 * a.getResources().getDisplayMetrics().density);
        // The popup's right edge sits one gap left of the handle, and its vertical centre matches
        // the handle's centre; both allow 1 px of rounding.
        assertEquals(at[0] - gap, p.x + percent.getMeasuredWidth(), 1);
        assertEquals(at[1] + handler.getHeight() / 2, p.y + percent.getMeasuredHeight() / 2, 1);
    }

    @Test
    public void emptyFileGivesTheReadersErrorMessage() throws Exception {
        // newFile creates a file of zero bytes.
        ReaderActivity a = open(view(tmp.newFile("empty.txt"), "text/plain"));
        // Waits at most 100 rounds until the model stops loading, so the error message has been
        // set.
        for (int i = 0; i < 100 && a.getModel().uiStateData.getValue().loading; i++) idle(1);
        assertEquals(a.getString(R.string.error_emptyDocument), a.getModel().uiStateData.getValue().errorMessage);
        // On this error no reader fragment is added.
        assertNull(a.getActiveReaderFragment());
    }
}
