package briretro.reedy.feat.recentdocs;

import static briretro.reedy.feat.bookmarks.BookmarksActivityTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import briretro.reedy.R;
import briretro.reedy.feat.bookmarks.BookmarksActivityTest;
import briretro.reedy.feat.main.MainActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppRegistry;
import unnamed.DocumentMeta;
import unnamed.RrFragment;
import unnamed.SecondaryDao;

/** Job 13: the files and links opened are listed newest first, reopened and removed. */
@RunWith(RobolectricTestRunner.class)
public class RecentDocsTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    public static <T> T off(Callable<T> work) throws Exception {
        Future<T> f = Executors.newSingleThreadExecutor().submit(work);
        while (!f.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return f.get();
    }

    /** The visible view showing exactly this text, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static View await(View root, String text, boolean shown) throws InterruptedException {
        for (int i = 0; i < 100 && (find(root, text) != null) != shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return find(root, text);
    }

    /** The row (list child) holding the given view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Opens a new text file in the reader, as a file picked or shared would be. */
    private RrFragment openFile(String name) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The first line is the book's title, which the lists show.
            out.write((name + "\n\n").getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < 300; i++) out.write(("Line " + i + " of " + name + " to read.\n").getBytes(StandardCharsets.UTF_8));
        }
        return read(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain"));
    }

    @Test
    public void openedDocumentsAreListedReopenedAndRemoved() throws Exception {
        // The first file is read up to its middle; the reader saves the place after a pause.
        RrFragment first = openFile("first.txt");
        for (int i = 0; i < 50 && first.getCurrentPosition().getActualPosition() == 0; i++) {
            first.onPositionChanged(0.5);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        int saved = first.getCurrentPosition().getActualPosition();
        SecondaryDao dao = off(() -> AppRegistry.getDatabase().getSecondaryDao());
        for (int i = 0; i < 100 && off(() -> dao.findById(first.getDataProvider().documentId)).position != saved; i++) Thread.sleep(20);
        openFile("second.txt");
        DocumentMeta link = new DocumentMeta();
        link.typeId = DocumentMeta.Type.Url.ordinal();
        link.isRecent = true;
        link.url = link.unifiedUrl = "example.org/page";
        link.domain = "example.org";
        link.title = "Link Page";
        off(() -> dao.insert(link));

        // All recent files: the two files, newest first, and no link; a tap reopens a file.
        Activity files = Robolectric.buildActivity(RecentFilesActivity.class).setup().get();
        View root = files.getWindow().getDecorView();
        View newest = row(await(root, "second.txt", true));
        View older = row(find(root, "first.txt"));
        RecyclerView list = (RecyclerView) newest.getParent();
        assertEquals(0, list.indexOfChild(newest));
        assertEquals(1, list.indexOfChild(older));
        assertEquals(null, find(root, "Link Page"));
        older.performClick();
        Intent started = shadowOf(files).getNextStartedActivity();
        assertNotNull(started);
        RrFragment reader = read(started);
        assertEquals("first.txt", reader.getDataProvider().document.fileName);
        assertEquals(saved, BookmarksActivityTest.position(reader, saved));
        long firstId = reader.getDataProvider().documentId;

        // A long press selects a file; the bar's Remove takes it off the list.
        newest.performLongClick();
        await(root, files.getString(R.string.list_action_removeSelected), true).performClick();
        assertEquals(null, await(root, "second.txt", false));
        assertNotNull(find(root, "first.txt"));

        // All recent links: the link.
        Activity links = Robolectric.buildActivity(RecentLinksActivity.class).setup().get();
        assertNotNull(await(links.getWindow().getDecorView(), "Link Page", true));

        // The main screen's tabs list the file and the link instead of their hints.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pager = main.findViewById(R.id.pagerView);
        View title = await(pager, "first.txt", true);
        assertNotNull(await(pager, "Link Page", true));
        assertEquals(null, find(pager, main.getString(R.string.main_hint_files)));
        assertEquals(null, find(pager, main.getString(R.string.main_hint_links_header)));
        // Below the files, the Show all row opens all recent files.
        row(find(pager, "Show all")).performClick();
        assertEquals(RecentFilesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // There a long press offers to remove it; Remove takes it off the list, and the hint returns.
        assertTrue(row(title).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                Fragment d = c.getParentFragmentManager().findFragmentByTag("TAG__OPTIONS_DIALOG");
                if (d != null) dialog = (DialogFragment) d;
            }
        }
        assertNotNull(dialog);
        View remove = find(dialog.getDialog().getWindow().getDecorView(), main.getString(R.string.list_action_removeSelected));
        assertNotNull(remove);
        remove.performClick();
        assertEquals("Removed", ShadowToast.getTextOfLatestToast());
        assertNotNull(await(pager, main.getString(R.string.main_hint_files), true));
        assertEquals(null, find(pager, "first.txt"));
        assertFalse(off(() -> dao.findById(firstId)).isRecent);
    }
}
