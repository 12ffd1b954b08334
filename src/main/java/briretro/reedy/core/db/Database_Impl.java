package briretro.reedy.core.db;

import java.util.List;

import unnamed.BookmarkDao;
import unnamed.HistoryDao;
import unnamed.SecondaryDao;
import unnamed.SecondaryDaoImpl;
import unnamed.md;

/**
 * Implementation found by name through reflection in Database.create. It must stay "Database_Impl"
 * in this package.
 */
public final class Database_Impl extends Database {
    public volatile HistoryDao historyDao;
    public volatile SecondaryDao secondaryDao;

    // Both return the registered database callbacks
    public static List getCallbacks(Database_Impl impl) {
        return impl.h;
    }

    public static List getCallbackList(Database_Impl impl) {
        return impl.h;
    }

    /**
     * Stores db in field a and returns the same instance.
     */
    public static md setDatabase(Database_Impl impl, md db) {
        impl.a = db;
        return db;
    }

    @Override
    public HistoryDao getPrimaryDao() {
        // Double-checked lazy creation. The volatile field lets the unlocked read see a fully
        // built DAO, and the lock yields one instance per database.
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
