/*
 * Drives the reader and the bookmarks list under Robolectric. A text file written to a temporary
 * folder is opened in ReaderActivity through a VIEW intent, moved with onPositionChanged and
 * marked with the save-snippet button. Stored bookmarks are read straight from the bookmark table
 * through off, which queries on a worker while idle keeps the main looper moving, and every wait
 * is a bounded poll built on idle. read, position and find are public static, and the second test
 * runs with an AppRegistry of its own, so its table must hold only the two bookmarks it adds.
 */
package briretro.reedy.feat.bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import briretro.reedy.R;
import briretro.reedy.feat.reader.ReaderActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import unnamed.AppRegistry;
import unnamed.RrFragment;

/** Job 12: bookmarks added while reading are listed, one is removed, the other reopens the book at its place. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksActivityTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A new executor is used for each call, and the main looper is idled every 10 ms until the
     * work is done.
     */
    static <T> T off(Callable<T> work) throws Exception {
        Future<T> f = Executors.newSingleThreadExecutor().submit(work);
        while (!f.isDone()) idle(10);
        return f.get();
    }

    /**
     * Drains the main looper once, then sleeps so that worker threads can progress before the next
     * drain.
     */
    static void idle(int ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(ms);
    }

    /** Starts the reader on the intent and waits for its normal-mode fragment. */
    public static RrFragment read(Intent intent) throws InterruptedException {
        // The intent keeps its action, data and type and only gains ReaderActivity as its target,
        // so an intent that another screen started can be fed in unchanged.
        intent.setClass(RuntimeEnvironment.getApplication(), ReaderActivity.class);
        ReaderActivity a = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        // Polls up to 200 times at 50 ms (about 10 s of sleep) for the fragment under its tag to
        // have a view, then idles 300 ms more before handing it back.
        for (int i = 0; i < 200; i++) {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("TAG__READER_FRAGMENT");
            if (f instanceof RrFragment && f.getView() != null) {
                idle(300);
                return (RrFragment) f;
            }
            idle(50);
        }
        throw new AssertionError("the reader shows nothing");
    }

    /** The reader's position once it has come to the expected one, or after a bounded wait. */
    public static int position(RrFragment reader, int expected) throws InterruptedException {
        // Polls up to 100 times at 50 ms; on timeout it still returns the position reached, so the
        // caller's assertion shows the actual value.
        for (int i = 0; i < 100 && reader.getCurrentPosition().getActualPosition() != expected; i++) idle(50);
        return reader.getCurrentPosition().getActualPosition();
    }

    /** The positions of the stored bookmarks, oldest first. */
    static List<Integer> bookmarks() throws Exception {
        return off(() -> {
            List<Integer> positions = new ArrayList<>();
            // The table is read through the shared database's helper and ordered by id, so the
            // oldest bookmark comes first.
            Cursor c = AppRegistry.getDatabase().getOpenHelper().getReadableDatabase().query("SELECT position FROM bookmark ORDER BY id");
            while (c.moveToNext()) positions.add(c.getInt(0));
            c.close();
            return positions;
        });
    }

    static RecyclerView list(BookmarksActivity a, int rows) throws InterruptedException {
        // The list is the first child of the activity's root frame, and its child count (the rows
        // laid out) is polled until it equals rows, then asserted.
        RecyclerView list = (RecyclerView) ((ViewGroup) a.findViewById(R.id.SimpleFrameLayout_Root)).getChildAt(0);
        for (int i = 0; i < 100 && list.getChildCount() != rows; i++) idle(50);
        assertEquals(rows, list.getChildCount());
        return list;
    }

    /** The visible view showing exactly this text, or null. */
    public static View find(View v, String text) {
        // Subtrees that are not VISIBLE are skipped, so an action that exists but is hidden does
        // not count; a match needs the whole text, and the first match in depth-first order wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void bookmarksAddedWhileReadingAreListedRemovedAndOpened() throws Exception {
        StringBuilder text = new StringBuilder();
        // With 400 lines the book is long enough that 0.5 and 0.8 of it are distinct positions
        // past the start.
        for (int i = 0; i < 400; i++) text.append("Line ").append(i).append(" of the marked book goes on here.\n");
        File file = tmp.newFile("marked.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        RrFragment reader = read(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain"));

        // The reader's bookmark button marks the current place, at two places.
        List<Integer> marked = new ArrayList<>();
        // For each fraction the reader is nudged until its position moves past the last one, for
        // up to 50 tries, and the position it reaches is the one the bookmark must store.
        for (double percent : new double[] {0.5, 0.8}) {
            int last = reader.getCurrentPosition().getActualPosition();
            for (int i = 0; i < 50 && reader.getCurrentPosition().getActualPosition() <= last; i++) {
                reader.onPositionChanged(percent);
                idle(100);
            }
            marked.add(reader.getCurrentPosition().getActualPosition());
            // The poll waits until the stored count catches up with the marked list before the
            // next place is marked.
            reader.requireActivity().findViewById(R.id.saveSnippetButton).performClick();
            for (int i = 0; i < 100 && bookmarks().size() < marked.size(); i++) idle(50);
        }
        assertEquals(marked, bookmarks());
        // Only the latest toast is checked, the one from the second bookmark.
        assertEquals(reader.getString(R.string.bookmark_added), ShadowToast.getTextOfLatestToast());

        // All bookmarks: two rows; a long press selects the first, Remove deletes it alone.
        BookmarksActivity a = Robolectric.buildActivity(BookmarksActivity.class).setup().get();
        RecyclerView list = list(a, 2);
        View decor = a.getWindow().getDecorView();
        String remove = a.getString(R.string.list_action_removeSelected);
        // The Remove action is not shown while no row is selected.
        assertNull(find(decor, remove));
        list.getChildAt(0).performLongClick();
        idle(100);
        // find returns null if the action did not appear, which would fail here on the click.
        find(decor, remove).performClick();
        // Waits until the list is down to one row; the table must then hold only the second
        // position.
        list = list(a, 1);
        assertEquals(marked.subList(1, 2), bookmarks());

        // A tap on the other one reopens the book at it.
        list.getChildAt(0).performClick();
        // The tap starts the reader through an intent, which is replayed through read to check
        // where it lands.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull(started);
        // position polls until the reopened reader reaches the bookmark's place.
        assertEquals(marked.get(1).intValue(), position(read(started), marked.get(1)));
    }

    /** The same place marked in two books gives each book its own bookmark (AppRegistry, a static, in a sandbox of its own). */
    @Test
    @Config(instrumentedPackages = "unnamed.AppRegistry")
    public void samePlaceMarkedInTwoBooksKeepsBothBookmarks() throws Exception {
        // Each short book is bookmarked at the position it opens at, so both bookmarks carry the
        // same position and the table must keep two rows with that value.
        List<Integer> marked = new ArrayList<>();
        for (String name : new String[] {"first.txt", "second.txt"}) {
            File file = tmp.newFile(name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Both files get 40 lines of the same shape, and each is bookmarked at the
                // position it opens at without any scrolling.
                for (int i = 0; i < 40; i++) out.write(("Line " + i + " of a short book.\n").getBytes(StandardCharsets.UTF_8));
            }
            RrFragment reader = read(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain"));
            marked.add(reader.getCurrentPosition().getActualPosition());
            reader.requireActivity().findViewById(R.id.saveSnippetButton).performClick();
            for (int i = 0; i < 100 && bookmarks().size() < marked.size(); i++) idle(50);
        }
        // The two positions must be equal for the test to mean anything, and the next check then
        // requires two rows rather than one.
        assertEquals(marked.get(0), marked.get(1));
        assertEquals(marked, bookmarks());
    }
}
