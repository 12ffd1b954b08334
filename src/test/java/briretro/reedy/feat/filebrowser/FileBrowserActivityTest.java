/*
 * Walks the file browser from the main screen's open-file button down to a file and back to the
 * reader, on a primary storage set up as mounted and emulated. Rows are found in the view tree as
 * clickable parents of text views, by the first line of their text. waitForRow polls with short
 * sleeps and looper steps because storages are scanned on a worker. The browser returns the chosen
 * file as its result, and feeding that result to the main screen must start the reader on the same
 * file URI.
 */
package briretro.reedy.feat.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import briretro.reedy.R;
import briretro.reedy.feat.main.MainActivity;
import briretro.reedy.feat.reader.ReaderActivity;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 3: pick a file by browsing storage folders, then open it in the reader. */
@RunWith(RobolectricTestRunner.class)
public class FileBrowserActivityTest {

    /** The list row whose first text line is the name, or null. */
    private static View row(View v, String name) {
        // GONE subtrees are skipped while INVISIBLE ones are still searched, and only the first
        // line of the text is compared, so a row with a second line such as a path still matches
        // its name.
        if (v.getVisibility() == View.GONE) return null;
        if (v instanceof TextView && v.getParent() instanceof View && ((View) v.getParent()).isClickable()
                && ((TextView) v).getText().toString().split("\n")[0].equals(name)) {
            return (View) v.getParent();
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = row(g.getChildAt(i), name);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The names of the rows shown, in order. */
    private static List<String> names(View v, List<String> out) {
        // Unlike row, this applies no visibility check, so every text view with a clickable parent
        // adds its first line, in depth-first order.
        if (v instanceof TextView && v.getParent() instanceof View && ((View) v.getParent()).isClickable()) {
            out.add(((TextView) v).getText().toString().split("\n")[0]);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) names(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> names(Activity a) {
        return names(a.findViewById(R.id.listView), new ArrayList<>());
    }

    private static View waitForRow(Activity a, String name) throws InterruptedException {
        // Up to 100 rounds of a 10 ms sleep plus 20 ms of looper time, after which the missing
        // name fails the test.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10); // storages are scanned on a worker thread
            // Row bindings run on the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            View list = a.findViewById(R.id.listView);
            // The list may not exist yet during the first scan, so a null list counts as no row.
            View r = list == null ? null : row(list, name);
            if (r != null) return r;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void storageRootsThenFoldersThenFileClickedReturnsTheFileAndMainOpensItInTheReader() throws Exception {
        // The primary storage as a device reports it: mounted and emulated.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageEmulated(storage, true);
        File folder = new File(storage, "Books");
        // The folder holds an empty subfolder, an image and a text file, and mkdirs and
        // createNewFile must each succeed.
        assertTrue(new File(folder, "Empty").mkdirs());
        assertTrue(new File(folder, "cover.png").createNewFile());
        File book = new File(folder, "tale.txt");
        try (FileWriter w = new FileWriter(book)) {
            w.write("Once upon a time.");
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.openFileButton).performClick();
        // The button starts the browser for a result, and its intent is kept to send the result
        // back later.
        Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FileBrowserActivity.class.getName(), start.getComponent().getClassName());

        ActivityController<FileBrowserActivity> c = Robolectric.buildActivity(FileBrowserActivity.class, start).setup();
        FileBrowserActivity browser = c.get();
        // It opens in the storage's folder; back goes up to the storage list.
        waitForRow(browser, "Books");
        // Releasing the back key must be consumed by the browser, which goes up one level.
        assertTrue(browser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        View root = waitForRow(browser, "Internal storage");
        // The storage row's first text view must end with the storage's canonical path.
        assertTrue(((TextView) ((ViewGroup) root).getChildAt(0)).getText().toString().endsWith(storage.getCanonicalPath()));
        root.performClick();
        waitForRow(browser, "Books").performClick();
        // Folders first; the picture stays hidden.
        waitForRow(browser, "tale.txt");
        // Back comes first, then folders, then files, and cover.png is not listed while
        // fileBrowserShowAll is off.
        assertEquals(Arrays.asList("Back", "Empty", "tale.txt"), names(browser));
        waitForRow(browser, "Empty").performClick();
        waitForRow(browser, "Back");
        assertEquals(Arrays.asList("Back"), names(browser));
        waitForRow(browser, "Back").performClick();
        waitForRow(browser, "tale.txt");
        // With fileBrowserShowAll turned on, a refresh lists the image too, after the folder and
        // before the text file.
        PreferenceManager.getDefaultSharedPreferences(browser).edit().putBoolean("fileBrowserShowAll", true).commit();
        shadowOf(browser).clickMenuItem(R.id.Action_Refresh);
        waitForRow(browser, "cover.png");
        assertEquals(Arrays.asList("Back", "Empty", "cover.png", "tale.txt"), names(browser));
        waitForRow(browser, "tale.txt").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Clicking the file must finish the browser with RESULT_FIRST_USER and the file's URI as
        // the result data.
        assertTrue(browser.isFinishing());
        ShadowActivity sb = shadowOf(browser);
        assertEquals(Activity.RESULT_FIRST_USER, sb.getResultCode());
        Intent result = sb.getResultIntent();
        assertEquals(Uri.fromFile(book), result.getData());

        // Handing the same request and result to the main screen must start the reader with a VIEW
        // intent for that file.
        shadowOf(main).receiveResult(start, sb.getResultCode(), result);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ReaderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(book), open.getData());
    }
}
