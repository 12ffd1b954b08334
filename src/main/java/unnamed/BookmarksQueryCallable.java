/*
 * Maps each row of a prepared Room query to a Bookmark, reading columns by name so their order in
 * the result does not matter.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a "SELECT *" over `bookmark` for a LiveData and returns the rows as bookmarks.
 */
public final class BookmarksQueryCallable implements Callable<List<Bookmark>> {

    public final BookmarkDao dao;
    public final RoomSQLiteQuery query;

    public BookmarksQueryCallable(BookmarkDao dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public List<Bookmark> call() throws Exception {
        // The cursor is used directly, not copied, and no cancellation signal is given.
        Cursor cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Each lookup throws IllegalArgumentException when the column is absent, before any
            // row is read.
            int idIndex = cursor.getColumnIndexOrThrow("id");
            int documentIdIndex = cursor.getColumnIndexOrThrow("documentId");
            int creationDateIndex = cursor.getColumnIndexOrThrow("creationDate");
            int positionIndex = cursor.getColumnIndexOrThrow("position");
            int positionPercentIndex = cursor.getColumnIndexOrThrow("positionPercent");
            int quoteIndex = cursor.getColumnIndexOrThrow("quote");
            // Sized from the row count; an empty result gives an empty list.
            List<Bookmark> items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                items.add(new Bookmark(cursor.getLong(idIndex), cursor.getLong(documentIdIndex),
                        cursor.getLong(creationDateIndex), cursor.getInt(positionIndex),
                        cursor.getDouble(positionPercentIndex), cursor.getString(quoteIndex)));
            }
            return items;
        } finally {
            // Closed in finally, so a failing row read still releases the cursor.
            cursor.close();
        }
    }

    @Override
    protected void finalize() {
        // Hands the query back to Room's statement pool once this object is collected.
        query.release();
    }
}
