package briretro.reedy.feat.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import briretro.reedy.feat.reader.ReaderActivity;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppRegistry;
import unnamed.Bookmark;
import unnamed.BookmarkDao;
import unnamed.DocumentMeta;

/** Job 12: all bookmarks are listed with their document's title, and one opens the reader at its place. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {

    private static <T> T off(Callable<T> work) throws Exception {
        Future<T> f = Executors.newSingleThreadExecutor().submit(work);
        while (!f.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return f.get();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View await(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100 && find(root, text) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return find(root, text);
    }

    @Test
    public void listsBookmarksWithTitlesAndOpensOne() throws Exception {
        DocumentMeta d = new DocumentMeta();
        d.typeId = DocumentMeta.Type.Local.ordinal();
        d.isRecent = true;
        d.fileName = "marked.txt";
        d.fileDir = "/books";
        d.title = "Marked Book";
        long docId = off(() -> AppRegistry.getDatabase().getSecondaryDao().insert(d));
        BookmarkDao dao = (BookmarkDao) off(() -> AppRegistry.getDatabase().getPrimaryDao());
        off(() -> {
            dao.insertAdapter.insert(new Bookmark(0, docId, System.currentTimeMillis(), 120, 0.25, "a marked line"));
            return null;
        });

        Activity a = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        View title = await(root, "Marked Book");
        assertNotNull(title);
        assertNotNull(find(root, "a marked line"));

        while (!(title.getParent() instanceof RecyclerView)) title = (View) title.getParent();
        assertTrue(title.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(docId, started.getLongExtra("reedy.EXTRA__DOCUMENT_ID", -1));
    }
}
