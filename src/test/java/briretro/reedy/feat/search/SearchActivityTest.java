package briretro.reedy.feat.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import briretro.reedy.R;
import briretro.reedy.feat.reader.ReaderActivity;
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
import org.robolectric.shadows.ShadowActivity;

/** Job 9: search in the book from the reader, then jump to a hit; job 11: copy a selection. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(50);
    }

    /** The text of the visible rows of the result list, one row a line. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.result_text);
            if (t != null) sb.append(t.getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void searchFindsBothHitsAndTheReaderJumpsToTheChosenOne() throws Exception {
        StringBuilder text = new StringBuilder("Chapter one\n\nThe lighthouse stood on the northern cape.\n");
        for (int i = 0; i < 40; i++) text.append("Waves rolled over grey stones while gulls cried above the quiet harbour town.\n");
        text.append("At night the keeper climbed to the lighthouse lamp and lit it again.\n");
        File file = tmp.newFile("book.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(file), "text/plain");
        view.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, view).setup().get();
        for (int i = 0; i < 300 && reader.getActiveReaderFragment() == null; i++) idle();
        assertNotNull("reader fragment", reader.getActiveReaderFragment());

        reader.openSearch();
        ShadowActivity.IntentForResult started = shadowOf(reader).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, started.intent).setup();
        SearchActivity search = c.get();

        EditText input = search.findViewById(R.id.input_field);
        input.setText("lighthouse");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = search.findViewById(R.id.result_list);
        String shown = "";
        for (int i = 0; i < 300 && list.getChildCount() != 2; i++) {
            idle();
            shown = rows(list);
        }
        assertEquals("rows: " + shown, 2, list.getChildCount());
        for (String row : shown.split("\n")) assertTrue("row: " + row, row.contains("lighthouse"));

        list.getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        ShadowActivity ss = shadowOf(search);
        assertEquals(1, ss.getResultCode());
        int pos = ss.getResultIntent().getIntExtra("reedy.EXTRA__POS", -1);
        assertEquals(text.lastIndexOf("lighthouse"), pos, 40);

        shadowOf(reader).receiveResult(started.intent, ss.getResultCode(), ss.getResultIntent());
        for (int i = 0; i < 100 && reader.getActiveReaderFragment().getCurrentPosition().getActualPosition() < 100; i++) idle();
        assertEquals(pos, reader.getActiveReaderFragment().getCurrentPosition().getActualPosition(), 200);
    }

    /** Job 11: the reader's selection button switches to selection mode; copy puts the selected text on the clipboard. */
    @Test
    public void selectedTextIsCopied() throws Exception {
        File file = tmp.newFile("note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("Quiet harbour town under the lighthouse.\n".getBytes(StandardCharsets.UTF_8));
        }
        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(file), "text/plain");
        view.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, view).setup().get();
        for (int i = 0; i < 300 && reader.getActiveReaderFragment() == null; i++) idle();
        reader.getActiveReaderFragment().requireView().findViewById(R.id.selectionButton).performClick();
        for (int i = 0; i < 300 && !(reader.getActiveReaderFragment() instanceof unnamed.SelectionFragment); i++) idle();
        unnamed.SelectionFragment f = (unnamed.SelectionFragment) reader.getActiveReaderFragment();
        assertNotNull("selection mode", f);
        for (int i = 0; i < 40; i++) idle();
        briretro.reedy.feat.reader.content.ContentView content = f.requireView().findViewById(R.id.contentView);
        content.getSelectionManager().addSelection(new unnamed.Selection(0, 0, 6, 20, unnamed.SelectionType.TEXT));
        f.requireView().findViewById(R.id.copyButton).performClick();
        android.content.ClipboardManager cm = (android.content.ClipboardManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("harbour town u", String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()).trim());
    }
}
