/*
 * Gives Room access to the `document` table: the constructor builds one insert and one update
 * adapter, and both fill the 18 columns through bindDocument. Each lookup takes a pooled
 * RoomSQLiteQuery, binds its arguments and hands it to findFirst, which reads the rows with
 * readDocuments, returns the first or null, then closes the cursor and releases the query. Each
 * write runs in its own transaction and is committed only when the adapter returns without
 * throwing. The count comes back as LiveData that Room's invalidation tracker runs again whenever
 * the document table changes.
 */
package unnamed;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class SecondaryDaoImpl extends SecondaryDao {

    public final RoomDatabase database;
    public final EntityInsertionAdapter<DocumentMeta> insertAdapter;
    public final EntityDeletionOrUpdateAdapter<DocumentMeta> updateAdapter;

    public SecondaryDaoImpl(RoomDatabase database) {
        this.database = database;
        // A file or link already stored under the same unique name or address is replaced.
        this.insertAdapter = new EntityInsertionAdapter<DocumentMeta>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DocumentMeta value) {
                bindDocument(statement, value);
            }

            @Override
            public String createQuery() {
                // An id of 0 becomes NULL through nullif, so the row is inserted without an
                // explicit id; any other id is written as given. OR REPLACE deletes an existing
                // row that conflicts on a unique constraint before inserting.
                return "INSERT OR REPLACE INTO `document` (`id`,`typeId`,`isRecent`,`size`,`formatId`,`charset`,"
                        + "`openDate`,`modificationDate`,`position`,`positionPercent`,`title`,`author`,`fileName`,"
                        + "`fileDir`,`url`,`unifiedUrl`,`originUrl`,`domain`) "
                        + "VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DocumentMeta>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, DocumentMeta value) {
                bindDocument(statement, value);
                // bindDocument fills placeholders 1 to 18, the SET list, so the WHERE id is the
                // 19th; `id` is set to the same value it is matched on.
                statement.bindLong(19, value.id);
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw out of handle, so update never marks
                // its transaction successful and the change is rolled back.
                return "UPDATE OR ABORT `document` SET `id` = ?,`typeId` = ?,`isRecent` = ?,`size` = ?,`formatId` = ?,"
                        + "`charset` = ?,`openDate` = ?,`modificationDate` = ?,`position` = ?,`positionPercent` = ?,"
                        + "`title` = ?,`author` = ?,`fileName` = ?,`fileDir` = ?,`url` = ?,`unifiedUrl` = ?,"
                        + "`originUrl` = ?,`domain` = ? WHERE `id` = ?";
            }
        };
    }

    /**
     * Binds the 18 columns in table order, from 1.
     */
    static void bindDocument(SupportSQLiteStatement statement, DocumentMeta document) {
        statement.bindLong(1, document.id);
        statement.bindLong(2, document.typeId);
        // The boolean is stored as 1 or 0; readDocuments turns any non-zero value back into true.
        statement.bindLong(3, document.isRecent ? 1L : 0L);
        statement.bindLong(4, document.size);
        statement.bindLong(5, document.formatId);
        bindText(statement, 6, document.charset);
        statement.bindLong(7, document.openDate);
        statement.bindLong(8, document.modificationDate);
        statement.bindLong(9, document.position);
        // positionPercent is the only column bound as a double.
        statement.bindDouble(10, document.positionPercent);
        bindText(statement, 11, document.title);
        bindText(statement, 12, document.author);
        bindText(statement, 13, document.fileName);
        bindText(statement, 14, document.fileDir);
        bindText(statement, 15, document.url);
        bindText(statement, 16, document.unifiedUrl);
        bindText(statement, 17, document.originUrl);
        bindText(statement, 18, document.domain);
    }

    /**
     * A null string is bound as SQL NULL rather than passed to bindString.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Reads every row of a "SELECT *" over `document`.
     */
    static List<DocumentMeta> readDocuments(Cursor cursor) {
        // Each index is looked up once, not per row; getColumnIndexOrThrow throws if a column is
        // missing, so the cursor must carry all 18 names.
        int idIndex = cursor.getColumnIndexOrThrow("id");
        int typeIdIndex = cursor.getColumnIndexOrThrow("typeId");
        int isRecentIndex = cursor.getColumnIndexOrThrow("isRecent");
        int sizeIndex = cursor.getColumnIndexOrThrow("size");
        int formatIdIndex = cursor.getColumnIndexOrThrow("formatId");
        int charsetIndex = cursor.getColumnIndexOrThrow("charset");
        int openDateIndex = cursor.getColumnIndexOrThrow("openDate");
        int modificationDateIndex = cursor.getColumnIndexOrThrow("modificationDate");
        int positionIndex = cursor.getColumnIndexOrThrow("position");
        int positionPercentIndex = cursor.getColumnIndexOrThrow("positionPercent");
        int titleIndex = cursor.getColumnIndexOrThrow("title");
        int authorIndex = cursor.getColumnIndexOrThrow("author");
        int fileNameIndex = cursor.getColumnIndexOrThrow("fileName");
        int fileDirIndex = cursor.getColumnIndexOrThrow("fileDir");
        int urlIndex = cursor.getColumnIndexOrThrow("url");
        int unifiedUrlIndex = cursor.getColumnIndexOrThrow("unifiedUrl");
        int originUrlIndex = cursor.getColumnIndexOrThrow("originUrl");
        int domainIndex = cursor.getColumnIndexOrThrow("domain");
        // getCount sizes the list for the rows the cursor holds, which is at most one for the
        // LIMIT 1 lookups here.
        List<DocumentMeta> documents = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // The arguments follow DocumentMeta's constructor order. formatId is read as a short
            // and narrowed to byte, so a stored 200 comes back as -56.
            documents.add(new DocumentMeta(cursor.getLong(idIndex), cursor.getInt(typeIdIndex),
                    cursor.getInt(isRecentIndex) != 0, cursor.getInt(sizeIndex), (byte) cursor.getShort(formatIdIndex),
                    cursor.getString(charsetIndex), cursor.getLong(openDateIndex), cursor.getLong(modificationDateIndex),
                    cursor.getInt(positionIndex), cursor.getDouble(positionPercentIndex), cursor.getString(titleIndex),
                    cursor.getString(authorIndex), cursor.getString(fileNameIndex), cursor.getString(fileDirIndex),
                    cursor.getString(urlIndex), cursor.getString(unifiedUrlIndex), cursor.getString(originUrlIndex),
                    cursor.getString(domainIndex)));
        }
        return documents;
    }

    /**
     * Runs the query at once and returns its first document, or null.
     */
    private DocumentMeta findFirst(RoomSQLiteQuery query) {
        // This is Room's check that the blocking call is not made inside a suspending transaction.
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            List<DocumentMeta> documents = readDocuments(cursor);
            // An empty result gives null instead of throwing.
            return documents.isEmpty() ? null : documents.get(0);
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public LiveData<Long> getCountBySource(DocumentMeta.Type source) {
        // typeId holds the ordinal of DocumentMeta.Type, so reordering the enum constants changes
        // which rows are counted. Only rows with isRecent = 1 are counted.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM document WHERE typeId = ? AND isRecent = 1", 1);
        query.bindLong(1, source.ordinal());
        // Passing the "document" table name makes the LiveData run the query again after any write
        // to that table.
        return database.getInvalidationTracker().createLiveData(new String[]{"document"}, false,
                new LongQueryCallable(this, query));
    }

    @Override
    public DocumentMeta findByFile(String fileName, String fileDir, int size) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM document WHERE fileName = ? AND fileDir = ? AND size = ? LIMIT 1", 3);
        // An `=` comparison never matches a NULL fileName; rows opened from a content uri are
        // found by findByContentUri instead.
        query.bindString(1, fileName);
        query.bindString(2, fileDir);
        query.bindLong(3, size);
        return findFirst(query);
    }

    @Override
    public DocumentMeta findById(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM document WHERE id = ? LIMIT 1", 1);
        query.bindLong(1, id);
        return findFirst(query);
    }

    @Override
    public DocumentMeta findByUnifiedUrls(List<String> unifiedUrls) {
        StringBuilder sql = new StringBuilder("SELECT * FROM document WHERE unifiedUrl IN (");
        // One placeholder is added per address, so three addresses give "IN (?,?,?)", and the same
        // count goes to acquire.
        StringUtil.appendPlaceholders(sql, unifiedUrls.size());
        sql.append(") LIMIT 1");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), unifiedUrls.size());
        int index = 1;
        for (String url : unifiedUrls) {
            // A null entry is bound as NULL, which IN never matches, so it cannot select a row.
            if (url == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, url);
            }
            index++;
        }
        return findFirst(query);
    }

    @Override
    public DocumentMeta findByContentUri(String uri) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM document WHERE fileName IS NULL AND fileDir = ? LIMIT 1", 1);
        query.bindString(1, uri);
        return findFirst(query);
    }

    @Override
    public long insert(DocumentMeta document) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // insertAndReturnId returns the rowid of the inserted row, which is the newly assigned
            // id when the document's id was 0.
            long id = insertAdapter.insertAndReturnId(document);
            database.setTransactionSuccessful();
            return id;
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, otherwise it
            // rolls the insert back.
            database.endTransaction();
        }
    }

    @Override
    public void update(DocumentMeta document) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The count of updated rows is not checked, so a document whose id has no row changes
            // nothing and raises no error.
            updateAdapter.handle(document);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
