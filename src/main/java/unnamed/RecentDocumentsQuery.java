/*
 * call runs the prepared query on the DAO's database and hands the cursor to
 * SecondaryDaoImpl.readDocuments for mapping. The cursor is closed in finally even when mapping
 * throws, while the query is released only at finalization, so it stays usable for repeated calls.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a "SELECT *" over `document` for a LiveData and returns the rows as documents.
 */
public final class RecentDocumentsQuery implements Callable<List<DocumentMeta>> {

    public final SecondaryDaoImpl dao;
    public final RoomSQLiteQuery query;

    public RecentDocumentsQuery(SecondaryDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<DocumentMeta> call() throws Exception {
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            return SecondaryDaoImpl.readDocuments(cursor);
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        query.release();
    }
}
