/*
 * The concrete database that Database.create instantiates by reflection. It returns the prebuilt
 * open helper, tracks changes to the document and bookmark tables, empties both tables on request,
 * and creates each DAO lazily. The static helpers reach protected RoomDatabase state: the callback
 * list, the open database handle and the invalidation tracker setup.
 */
package briretro.reedy.core.db;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.List;

import unnamed.BookmarkDao;
import unnamed.HistoryDao;
import unnamed.SecondaryDao;
import unnamed.SecondaryDaoImpl;

public final class Database_Impl extends Database {
    /**
     * Both DAO fields are volatile so that the unlocked first check in the getters sees a DAO
     * published by another thread.
     */
    public volatile HistoryDao historyDao;
    public volatile SecondaryDao secondaryDao;
    // Built by Database.create before init, which takes it through createOpenHelper.
    public SupportSQLiteOpenHelper openHelper;

    // Both return the registered database callbacks
    public static List getCallbacks(Database_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCallbackList(Database_Impl impl) {
        return impl.mCallbacks;
    }

    /**
     * Stores the opened handle as the current database and returns it so the caller can chain the
     * call.
     */
    public static SupportSQLiteDatabase setDatabase(Database_Impl impl, SupportSQLiteDatabase db) {
        impl.mDatabase = db;
        return db;
    }

    public static void initInvalidationTracker(Database_Impl impl, SupportSQLiteDatabase db) {
        impl.internalInitInvalidationTracker(db);
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        return this.openHelper;
    }

    // Runs from RoomDatabase's constructor, before this class's fields are set.
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "document", "bookmark");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        // Foreign keys are deferred (or switched off below API 21) so the tables can be emptied in
        // any order.
        boolean supportsDeferForeignKeys = Build.VERSION.SDK_INT >= 21;
        try {
            if (!supportsDeferForeignKeys) {
                db.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.beginTransaction();
            if (supportsDeferForeignKeys) {
                db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            db.execSQL("DELETE FROM `document`");
            db.execSQL("DELETE FROM `bookmark`");
            super.setTransactionSuccessful();
        } finally {
            // The cleanup runs even if a delete fails. The transaction ends and is rolled back
            // unless it was marked successful, foreign keys come back on below API 21, and a full
            // checkpoint and VACUUM reclaim the freed space.
            super.endTransaction();
            if (!supportsDeferForeignKeys) {
                db.execSQL("PRAGMA foreign_keys = TRUE");
            }
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public HistoryDao getPrimaryDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the lock stops two threads from each building one.
        if (this.historyDao != null) {
            return this.historyDao;
        }
        synchronized (this) {
            if (this.historyDao == null) {
                this.historyDao = new BookmarkDao(this);
            }
        }
        return this.historyDao;
    }

    @Override
    public SecondaryDao getSecondaryDao() {
        // Uses the same lazy, once-only creation as getPrimaryDao.
        if (this.secondaryDao != null) {
            return this.secondaryDao;
        }
        synchronized (this) {
            if (this.secondaryDao == null) {
                this.secondaryDao = new SecondaryDaoImpl(this);
            }
        }
        return this.secondaryDao;
    }
}
