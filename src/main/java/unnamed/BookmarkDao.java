package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class BookmarkDao extends HistoryDao {

	@Override
	public LiveData<List<Bookmark>> getItems(long documentId, int limit) {
		// Two placeholders: 1 is documentId, 2 is limit. In SQLite a negative LIMIT returns all
		// rows.
		final xc query = xc.a("SELECT * FROM bookmark WHERE documentId = ? LIMIT ?", 2);
		query.bindLong(1, (long) documentId);
		query.bindLong(2, (long) limit);
		return this.database.e.a(new String[] { "bookmark" }, false, new Callable() {
			@Override
			public Object call() throws Exception {
				Cursor cursor = fd.a(database, query, false, null);
				List items;
				// The finally block closes the cursor even when reading a column throws.
				try {
					int idIndex = CommonUtils.getColumnIndexSafe(cursor, "id");
					int documentIdIndex = CommonUtils.getColumnIndexSafe(cursor, "documentId");
					int creationDateIndex = CommonUtils.getColumnIndexSafe(cursor, "creationDate");
					int positionIndex = CommonUtils.getColumnIndexSafe(cursor, "position");
					int positionPercentIndex = CommonUtils.getColumnIndexSafe(cursor, "positionPercent");
					int quoteIndex = CommonUtils.getColumnIndexSafe(cursor, "quote");
					items = new ArrayList(cursor.getCount());

					while (true) {
						Bookmark bookmark;
						// One pass over the rows. The outer loop always returns after it, so an
						// empty result gives an empty list.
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
				query.t();
			}
		});
	}

    @Override
    public LiveData<Long> getCount() {
        final xc query = xc.a("SELECT COUNT(*) FROM bookmark", 0);
        return this.database.e.a(new String[] { "bookmark" }, false, new Callable() {
			@Override
            public Object call() throws Exception {
                Cursor cursor = fd.a(database, query, false, null);
                Object value = null;
                try {
                    // value stays null when there is no first row or the count column is NULL.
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
				query.t();
			}
		});
    }

	public BookmarkDao(vc database) {
		super();
		this.database = database;
		this.insertAdapter = new pc(database) {
			@Override
			public void a(vd statement, Object value) {
				Bookmark bookmark = (Bookmark) value;
				// Bind positions 1 to 6 follow the column order in the INSERT text of b().
				statement.a.bindLong(1, (long) bookmark.id);
				statement.a.bindLong(2, (long) bookmark.documentId);
				statement.a.bindLong(3, (long) bookmark.creationDate);
				statement.a.bindLong(4, (long) bookmark.position);
				statement.a.bindDouble(5, bookmark.positionPercent);
				// A null quote is bound as SQL NULL explicitly.
				if (bookmark.quote == null) {
					statement.a.bindNull(6);
				} else {
					statement.a.bindString(6, bookmark.quote);
				}

			}

			@Override
			public String b() {
				// nullif(?, 0) writes an id of 0 as NULL. OR ABORT stops the statement on a
				// constraint conflict.
				return "INSERT OR ABORT INTO `bookmark` (`id`,`documentId`,`creationDate`,`position`,`positionPercent`,`quote`) VALUES (nullif(?, 0),?,?,?,?,?)";
			}
		};

		this.deleteAdapter = new oc(database) {
			@Override
			public void a(vd statement, Object value) {
				// Only the id identifies the row to delete; the other fields are not used.
				long id = ((Bookmark) value).id;
				statement.a.bindLong(1, id);
			}

			@Override
			public String b() {
				return "DELETE FROM `bookmark` WHERE `id` = ?";
			}
		};

		this.clearAdapter = new bd(database) {
			@Override
			public String b() {
				return "DELETE FROM bookmark WHERE id = ?";
			}
		};
	}

	public final vc database;
	public final pc<Bookmark> insertAdapter;
	public final oc<Bookmark> deleteAdapter;
	public final bd clearAdapter;
}
