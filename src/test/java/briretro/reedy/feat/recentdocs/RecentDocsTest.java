package briretro.reedy.feat.recentdocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import briretro.reedy.R;
import briretro.reedy.feat.main.MainActivity;
import briretro.reedy.feat.reader.ReaderActivity;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppRegistry;
import unnamed.DocumentMeta;
import unnamed.SecondaryDao;

/** Job 13: recent files and links are listed, reopened and removed. */
@RunWith(RobolectricTestRunner.class)
public class RecentDocsTest {

    private static <T> T off(Callable<T> work) throws Exception {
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
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static DocumentMeta document(DocumentMeta.Type type, String title, String url) {
        DocumentMeta d = new DocumentMeta();
        d.typeId = type.ordinal();
        d.isRecent = true;
        d.openDate = System.currentTimeMillis();
        d.fileName = title + ".txt";
        d.fileDir = "/books";
        d.url = url;
        d.unifiedUrl = url;
        d.domain = url == null ? null : "example.org";
        d.title = title;
        return d;
    }

    @Test
    public void recentListsShowReopenAndRemoveDocuments() throws Exception {
        SecondaryDao dao = off(() -> AppRegistry.getDatabase().getSecondaryDao());
        long localId = off(() -> dao.insert(document(DocumentMeta.Type.Local, "Local Book", null)));
        off(() -> dao.insert(document(DocumentMeta.Type.Url, "Link Page", "example.org/page")));

        // All recent files: the local document only; a tap opens it in the reader.
        Activity files = Robolectric.buildActivity(RecentFilesActivity.class).setup().get();
        View root = files.getWindow().getDecorView();
        View title = await(root, "Local Book", true);
        assertNotNull(title);
        assertEquals(null, find(root, "Link Page"));
        row(title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(files).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(localId, started.getLongExtra("reedy.EXTRA__DOCUMENT_ID", -1));

        // All recent links: the link.
        Activity links = Robolectric.buildActivity(RecentLinksActivity.class).setup().get();
        assertNotNull(await(links.getWindow().getDecorView(), "Link Page", true));

        // The main screen's first tab lists the file instead of its hint.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View pager = main.findViewById(R.id.pagerView);
        title = await(pager, "Local Book", true);
        assertNotNull(title);
        assertEquals(null, find(pager, main.getString(R.string.main_hint_files)));

        // A long press offers to remove it; Remove takes it off the list, and the hint returns.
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
        assertNotNull(await(pager, main.getString(R.string.main_hint_files), true));
        assertEquals(null, find(pager, "Local Book"));
        assertFalse(off(() -> dao.findByFile("Local Book.txt", "/books", 0)).isRecent);
    }
}
