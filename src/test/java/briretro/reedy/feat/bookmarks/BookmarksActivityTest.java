package briretro.reedy.feat.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import briretro.reedy.R;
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

/** Job 12: bookmarks are listed with their document's title, removed by a long press and opened in the reader. */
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

    /** Counts the visible text views showing exactly this text; the last one found goes into found[0]. */
    private static int count(View v, String text, View[] found) {
        if (v.getVisibility() != View.VISIBLE) return 0;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            found[0] = v;
            return 1;
        }
        int n = 0;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) n += count(g.getChildAt(i), text, found);
        }
        return n;
    }

    private static View await(View root, String text, int times) throws InterruptedException {
        View[] found = new View[1];
        for (int i = 0; i < 100 && count(root, text, found) != times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        found[0] = null;
        assertEquals(text, times, count(root, text, found));
        return found[0];
    }

    /** The row (list child) holding the given view. */
    private static View row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test
    public void bookmarksAreListedRemovedAndOpened() throws Exception {
        DocumentMeta d = new DocumentMeta();
        d.typeId = DocumentMeta.Type.Local.ordinal();
        d.fileName = "book.txt";
        d.fileDir = "/books";
        d.title = "Marked Book";
        long docId = off(() -> AppRegistry.getDatabase().getSecondaryDao().insert(d));
        BookmarkDao dao = (BookmarkDao) off(() -> AppRegistry.getDatabase().getPrimaryDao());
        off(() -> dao.insertAdapter.insertAndReturnId(new Bookmark(0, docId, 1L, 120, 0.25, "First quote")));
        long secondId = off(() -> dao.insertAdapter.insertAndReturnId(new Bookmark(0, docId, 2L, 480, 0.75, "Second quote")));

        BookmarksActivity a = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        View root = a.findViewById(R.id.SimpleFrameLayout_Root);
        await(root, "Marked Book", 2);
        View first = await(root, "First quote", 1);

        // A long press offers the removal; Remove deletes that bookmark only.
        row(first).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TAG__OPTIONS_DIALOG");
        assertNotNull(dialog);
        View[] remove = new View[1];
        assertEquals(1, count(dialog.getDialog().getWindow().getDecorView(), a.getString(R.string.list_action_removeSelected), remove));
        remove[0].performClick();
        await(root, "First quote", 0);
        await(root, "Marked Book", 1);
        View second = await(root, "Second quote", 1);
        assertEquals(secondId, (long) off(() -> {
            android.database.Cursor c = AppRegistry.getDatabase().getOpenHelper().getReadableDatabase()
                    .query("SELECT id FROM bookmark");
            assertEquals(1, c.getCount());
            c.moveToFirst();
            long id = c.getLong(0);
            c.close();
            return id;
        }));

        // A tap opens the reader at the bookmark's place in its document.
        row(second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ReaderActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(docId, started.getLongExtra("reedy.EXTRA__DOCUMENT_ID", -1));
        assertEquals(480, started.getIntExtra("reedy.EXTRA_POSITION", -1));
        assertEquals(0.75, started.getDoubleExtra("reedy.EXTRA_PERCENT", -1), 0);
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
