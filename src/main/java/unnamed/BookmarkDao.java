/*
 * Reads and writes bookmark rows through Room. getItems and getCount return LiveData whose
 * Callable re-runs its query whenever the invalidation tracker reports that the bookmark table
 * changed. Each Callable reuses one acquired RoomSQLiteQuery until it is finalized. The
 * constructor prepares an insert adapter, a delete adapter and a shared delete-by-id statement
 * over the same database.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BookmarkDao extends HistoryDao {

	@Override
	public LiveData<List<Bookmark>> getItems(long documentId, int limit) {
		// Two bind slots: slot 1 is the document id and slot 2 the row limit; SQLite treats a
		// negative limit as no limit.
		final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM bookmark WHERE documentId = ? LIMIT ?", 2);
		query.bindLong(1, (long) documentId);
		query.bindLong(2, (long) limit);
		// The table list tells the tracker which changes refresh the data; false means the query
		// is not run inside a transaction.
		return this.database.getInvalidationTracker().createLiveData(new String[] { "bookmark" }, false, new Callable() {
			@Override
			public Object call() throws Exception {
				Cursor cursor = DBUtil.query(database, query, false, null);
				List items;
				try {
					// Each lookup throws if the column is absent, and the finally block still
					// closes the cursor.
					int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
					int documentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "documentId");
					int creationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "creationDate");
					int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
					int positionPercentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "positionPercent");
					int quoteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quote");
					// Sized from the row count; an empty result gives an empty list, never null.
					items = new ArrayList(cursor.getCount());

					while (true) {
						Bookmark bookmark;
						while (cursor.moveToNext()) {
							long id = cursor.getLong(idIndex);
							long bookmarkDocumentId = cursor.getLong(documentIdIndex);
							long creationDate = cursor.getLong(creationDateIndex);
							int position = cursor.getInt(positionIndex);
							double positionPercent = cursor.getDouble(positionPercentIndex);
							String quote = cursor.getString(quoteIndex);
							bookmark = new Bookmark(id, bookmarkDocumentId, creationDate, position, positionPercent, quote);
							items.add(bookmark);
						}

						return items;
					}
				} finally {
					cursor.close();
				}
			}

			@Override
			public void finalize() {
				// Returns the query to Room's pool only when this Callable is finalized, so every
				// refresh reuses the same bound query.
				query.release();
			}
		});
	}

    @Override
    public LiveData<Long> getCount() {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM bookmark", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[] { "bookmark" }, false, new Callable() {
			@Override
            public Object call() throws Exception {
                Cursor cursor = DBUtil.query(database, query, false, null);
                Object value = null;
                try {
                    // COUNT(*) always yields one non-null row, so this returns 0 for an empty
                    // table; the null branch is only a guard.
                    if(cursor.moveToFirst() && !cursor.isNull(0)) {
                        value = cursor.getLong(0);
                    }
                    return value;
                } finally {
                    cursor.close();
                }
            }

			@Override
			public void finalize() {
				query.release();
			}
		});
    }

	public BookmarkDao(RoomDatabase database) {
		super();
		this.database = database;
		this.insertAdapter = new EntityInsertionAdapter<Bookmark>(database) {
			@Override
			public void bind(SupportSQLiteStatement statement, Bookmark value) {
				Bookmark bookmark = (Bookmark) value;
				// Bind positions 1 to 6 follow the column order in the INSERT text of createQuery().
				statement.bindLong(1, (long) bookmark.bookmarkId);
				statement.bindLong(2, (long) bookmark.documentId);
				statement.bindLong(3, (long) bookmark.creationDate);
				statement.bindLong(4, (long) bookmark.position);
				statement.bindDouble(5, bookmark.positionPercent);
				if (bookmark.quote == null) {
					statement.bindNull(6);
				} else {
					statement.bindString(6, bookmark.quote);
				}

			}

			@Override
			public String createQuery() {
				// nullif turns a bookmarkId of 0 into NULL, while any other id is written as
				// given; OR ABORT makes a conflicting row fail the insert.
				return "INSERT OR ABORT INTO `bookmark` (`id`,`documentId`,`creationDate`,`position`,`positionPercent`,`quote`) VALUES (nullif(?, 0),?,?,?,?,?)";
			}
		};

		this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Bookmark>(database) {
			@Override
			public void bind(SupportSQLiteStatement statement, Bookmark value) {
				long id = ((Bookmark) value).bookmarkId;
				// Only the id is bound, so any Bookmark with the same id deletes that row.
				statement.bindLong(1, id);
			}

			@Override
			public String createQuery() {
				return "DELETE FROM `bookmark` WHERE `id` = ?";
			}
		};

		// One compiled statement is shared between uses; its SQL also deletes by id, and the
		// caller binds that id as argument 1.
		this.clearAdapter = new SharedSQLiteStatement(database) {
			@Override
			public String createQuery() {
				return "DELETE FROM bookmark WHERE id = ?";
			}
		};
	}

	public final RoomDatabase database;
	public final EntityInsertionAdapter<Bookmark> insertAdapter;
	public final EntityDeletionOrUpdateAdapter<Bookmark> deleteAdapter;
	public final SharedSQLiteStatement clearAdapter;
}
