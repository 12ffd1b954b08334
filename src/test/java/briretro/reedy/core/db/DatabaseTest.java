package briretro.reedy.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppRegistry;
import unnamed.DocumentMeta;
import unnamed.SecondaryDao;

/** The "reedy.db" storage that the recent lists rest on, as ReedyApp opens it; Room forbids the main thread. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** Runs work on a worker thread while the main looper keeps running, as the app's own start needs it. */
    private static <T> T off(Callable<T> work) throws Exception {
        Future<T> f = Executors.newSingleThreadExecutor().submit(work);
        while (!f.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return f.get();
    }

    private static DocumentMeta document(DocumentMeta.Type type, String name, String url) {
        DocumentMeta d = new DocumentMeta();
        d.typeId = type.ordinal();
        d.isRecent = true;
        d.fileName = name;
        d.fileDir = "/books";
        d.url = url;
        d.unifiedUrl = url;
        d.title = name;
        return d;
    }

    @Test
    public void documentsAreFoundAgainByFileAndByLink() throws Exception {
        SecondaryDao dao = off(() -> AppRegistry.getDatabase().getSecondaryDao());
        long id = off(() -> dao.insert(document(DocumentMeta.Type.Local, "a.txt", null)));
        off(() -> dao.insert(document(DocumentMeta.Type.Url, "page", "example.org/page")));

        assertEquals(id, off(() -> dao.findByFile("a.txt", "/books", 0)).id);
        assertNull(off(() -> dao.findByFile("b.txt", "/books", 0)));
        DocumentMeta link = off(() -> dao.findByUnifiedUrls(Collections.singletonList("example.org/page")));
        assertNotNull(link);
        assertEquals(DocumentMeta.Type.Url, link.getType());
    }
}
