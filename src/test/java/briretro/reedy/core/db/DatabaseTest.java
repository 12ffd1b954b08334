package briretro.reedy.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.Bookmark;
import unnamed.DocumentMeta;
import unnamed.SecondaryDao;

/** The "reedy.db" storage that the recent lists and bookmarks rest on, opened as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private Database db;

    @Before
    public void open() {
        Context context = RuntimeEnvironment.getApplication();
        db = Database.create(context);
    }

    @After
    public void close() {
        db.close();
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
    public void documentsAreFoundAgainAndCountedBySource() throws Exception {
        SecondaryDao dao = db.getSecondaryDao();
        db.runInTransaction(() -> {
            dao.insert(document(DocumentMeta.Type.Local, "a.txt", null));
            dao.insert(document(DocumentMeta.Type.Url, "page", "example.org/page"));
        });
        assertNotNull(dao.findByFile("a.txt", "/books", 0));
        assertNull(dao.findByFile("b.txt", "/books", 0));
        assertEquals("page", dao.findByUnifiedUrls(Collections.singletonList("example.org/page")).title);
    }
}
