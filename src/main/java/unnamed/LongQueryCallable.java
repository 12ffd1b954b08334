/*
 * Runs a Room query against the database held by SecondaryDaoImpl and returns the first column of
 * the first row as a Long, or null when there is no row or that column is SQL NULL.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

public class LongQueryCallable implements Callable {

	public final RoomSQLiteQuery query;
	public final SecondaryDaoImpl database;

	public LongQueryCallable(SecondaryDaoImpl database, RoomSQLiteQuery query) {
		this.database = database;
		this.query = query;
	}

	@Override
	public Object call() throws Exception {
		// The cursor is closed in finally even when reading fails, while the query object itself
		// stays open so call can run again.
		Cursor cursor = DBUtil.query(database.database, query, false, null);
		try {
			Long result = null;
			if (cursor.moveToFirst() && !cursor.isNull(0)) {
				result = cursor.getLong(0);
			}
			return result;
		} finally {
			cursor.close();
		}
	}

	@Override
	public void finalize() {
		// The query goes back to Room's pool only when this callable is collected, never after a
		// single call.
		query.release();
	}
}
