/*
 * Checks the app's document and bookmark storage under Robolectric, calling each DAO method
 * through off so the database work runs on a worker while the main looper is drained. One test
 * inserts a local document and a link document, then finds them again by file name and folder and
 * by unified link. The other test closes the shared database and deletes its file. It then builds
 * a version-4 file by hand with the two schema migrations and opens it through Database.create,
 * checking that the old bookmark survives and that a second document can take a bookmark at the
 * same position.
 */
package briretro.reedy.core.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import unnamed.AppRegistry;
import unnamed.Bookmark;
import unnamed.BookmarkDao;
import unnamed.DocumentMeta;
import unnamed.Migration2To3;
import unnamed.Migration3To4;
import unnamed.SecondaryDao;

/** The "reedy.db" storage that the recent lists rest on, as ReedyApp opens it; Room forbids the main thread. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /** Runs work on a worker thread while the main looper keeps running, as the app's own start needs it. */
    private static <T> T off(Callable<T> work) throws Exception {
        // A fresh single-thread executor is used for each call, and the loop drains the main
        // looper every 10 ms until the task finishes, so work that waits on something posted to
        // the main thread can still complete.
        Future<T> f = Executors.newSingleThreadExecutor().submit(work);
        while (!f.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // get rethrows a failure of the work wrapped in an ExecutionException, so a failing DAO
        // call fails the test.
        return f.get();
    }

    /**
     * Builds a recent document in the fixed folder /books, and the same url fills both url and
     * unifiedUrl so a lookup by unified link can find it; a null url leaves both null, as for the
     * local file.
     */
    private static DocumentMeta document(DocumentMeta.Type type, String name, String url) {
        DocumentMeta d = new DocumentMeta();
        // The type is stored as the enum's ordinal, and getType must map it back, as the link
        // assertion checks.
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
        // The shared database comes from AppRegistry, so even fetching its DAO goes through off.
        SecondaryDao dao = off(() -> AppRegistry.getDatabase().getSecondaryDao());
        // insert returns the new row id, which is compared below with the id that findByFile
        // loads.
        long id = off(() -> dao.insert(document(DocumentMeta.Type.Local, "a.txt", null)));
        off(() -> dao.insert(document(DocumentMeta.Type.Url, "page", "example.org/page")));

        // Both lookups pass the same trailing 0; a name that matches no row in the same folder
        // must give null rather than a document.
        assertEquals(id, off(() -> dao.findByFile("a.txt", "/books", 0)).id);
        assertNull(off(() -> dao.findByFile("b.txt", "/books", 0)));
        // The lookup takes a list of unified links and yields one document for the single link
        // given.
        DocumentMeta link = off(() -> dao.findByUnifiedUrls(Collections.singletonList("example.org/page")));
        assertNotNull(link);
        assertEquals(DocumentMeta.Type.Url, link.getType());
    }

    /** A database that an install of schema version 4 wrote opens with its bookmark, and a second document may then mark the same position (AppRegistry, a static, in a sandbox of its own). */
    @Test
    @Config(instrumentedPackages = "unnamed.AppRegistry")
    public void olderDatabaseKeepsItsBookmarksAndTakesOneAtTheSamePositionInAnotherDocument() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Closing first releases the app's handle on the file, and deleting it makes the helper
        // below find no database, so onCreate runs.
        off(() -> { AppRegistry.getDatabase().close(); return app.deleteDatabase("reedy.db"); });
        // A plain framework open helper at version 4 creates the file the way an older install
        // would, so Database.create below opens an existing version-4 database rather than making
        // a new one.
        SupportSQLiteOpenHelper old = new FrameworkSQLiteOpenHelperFactory().create(SupportSQLiteOpenHelper.Configuration.builder(app)
                .name("reedy.db").callback(new SupportSQLiteOpenHelper.Callback(4) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        // Only library_url is created by hand; the two migrations take the schema
                        // from 2 to 4, and the document and bookmark tables that the inserts use
                        // exist only after them.
                        db.execSQL("CREATE TABLE library_url (url TEXT, url_unified TEXT, domain TEXT)");
                        new Migration2To3(2, 3).migrate(db);
                        new Migration3To4(3, 4).migrate(db);
                        // These are the first two rows of a new table, ids 1 and 2, so the
                        // bookmark's documentId 1 refers to a.txt and the later bookmark's 2
                        // refers to b.txt.
                        db.execSQL("INSERT INTO document (typeId, isRecent, size, formatId, openDate, modificationDate, position, positionPercent, fileName)"
                                + " VALUES (0, 1, 0, 0, 0, 0, 0, 0, 'a.txt'), (0, 1, 0, 0, 0, 0, 0, 0, 'b.txt')");
                        // The bookmark at position 100 of document 1 must still be there after the
                        // app opens the file.
                        db.execSQL("INSERT INTO bookmark (documentId, creationDate, position, positionPercent, quote) VALUES (1, 0, 100, 0.5, 'a')");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {}
                }).build());
        // Opening for write triggers onCreate, and closing releases the file before the app's own
        // open.
        old.getWritableDatabase();
        old.close();

        // Opened directly from the context, so this test works on its own Database instance rather
        // than the registry's.
        Database db = Database.create(app);
        // The primary DAO is cast to BookmarkDao to reach its insertAdapter.
        BookmarkDao dao = (BookmarkDao) db.getPrimaryDao();
        // The expected row is document 2 at position 100, the same position as document 1's
        // bookmark, as the assertion below reads back.
        off(() -> { dao.insertAdapter.insert(new Bookmark(0, 2, 0, 100, 0.5, "b")); return null; });
        // Each row is read as documentId:position in id order, so [1:100, 2:100] means the old row
        // is intact and the new one is a separate row at the same position.
        assertEquals(Arrays.asList("1:100", "2:100"), off(() -> {
            List<String> rows = new ArrayList<>();
            Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT documentId || ':' || position FROM bookmark ORDER BY id");
            while (c.moveToNext()) rows.add(c.getString(0));
            c.close();
            return rows;
        }));
    }
}
