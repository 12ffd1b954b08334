/*
 * Builds, checks and tears down the SQLite schema of a Room database holding documents and their
 * bookmarks, and passes lifecycle events on to the callbacks registered on the owning
 * Database_Impl. On a fresh database, Room's open helper calls createAllTables and then onCreate.
 * It calls onValidateSchema to compare the live tables with the descriptions built here,
 * dropAllTables when it discards the schema, and onOpen on every open. The only shared state is
 * the database field, read and written through static Database_Impl helpers. Bookmarks depend on
 * documents through a foreign key whose cascades work only once onOpen turns on enforcement.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import briretro.reedy.core.db.Database_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Creates and verifies the `document` and `bookmark` tables. The SQL in createAllTables and the expected
 * descriptions in onValidateSchema must be changed together, or it reports a mismatch on a database that they have
 * just created.
 */
public class DatabaseSchemaCallback extends RoomOpenHelper.Delegate {

    /**
     * Owning database. Its callback lists and open connection are reached only through static
     * Database_Impl accessors, so it must be the instance that these callbacks belong to.
     */
    public final Database_Impl database;

    /**
     * The version goes to the Room delegate, and RoomOpenHelper compares it with the stored
     * database version to choose between creating, migrating or simply opening.
     */
    public DatabaseSchemaCallback(Database_Impl database, int version) {
        super(version);
        this.database = database;
    }

    /**
     * Every statement uses IF NOT EXISTS, so rerunning createAllTables on an existing schema does not fail. The
     * master row uses INSERT OR REPLACE on id 42, so the table keeps a single row. SQLite treats
     * NULLs as distinct in unique indices, so several documents with null fileName and fileDir, or
     * null unifiedUrl, can coexist. `idx_pos` makes a bookmark position unique within its
     * document: two documents may each have a bookmark at position 100.
     * Deleting a document removes its bookmarks only while SQLite foreign key enforcement is on.
     */
    @Override
    public void createAllTables(SupportSQLiteDatabase db) {

        // Column types and nullability here must match onValidateSchema exactly; for example,
        // charset is nullable TEXT, so its expected Column passes notNull false.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `document` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`typeId` INTEGER NOT NULL, " +
                        "`isRecent` INTEGER NOT NULL, " +
                        "`size` INTEGER NOT NULL, " +
                        "`formatId` INTEGER NOT NULL, " +
                        "`charset` TEXT, " +
                        "`openDate` INTEGER NOT NULL, " +
                        "`modificationDate` INTEGER NOT NULL, " +
                        "`position` INTEGER NOT NULL, " +
                        "`positionPercent` REAL NOT NULL, " +
                        "`title` TEXT, " +
                        "`author` TEXT, " +
                        "`fileName` TEXT, " +
                        "`fileDir` TEXT, " +
                        "`url` TEXT, " +
                        "`unifiedUrl` TEXT, " +
                        "`originUrl` TEXT, " +
                        "`domain` TEXT)"
        );
        // typeId leads this composite index, so it serves filters on typeId alone, on typeId with
        // isRecent, or on all three with an openDate range or ordering.
        db.execSQL(
                "CREATE INDEX IF NOT EXISTS `idx_recent` " +
                        "ON `document` (`typeId`, `isRecent`, `openDate`)"
        );
        // Unique on the pair, so a file name appears at most once per directory, while the same
        // name may exist in two directories.
        db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `idx_file` " +
                        "ON `document` (`fileName`, `fileDir`)"
        );
        db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `idx_url` " +
                        "ON `document` (`unifiedUrl`)"
        );
        db.execSQL(
                "CREATE INDEX IF NOT EXISTS `idx_domain` " +
                        "ON `document` (`domain`)"
        );

        // quote is NOT NULL, unlike the text columns of document, so a bookmark insert without a
        // quote fails. ON UPDATE CASCADE rewrites documentId when the id of its document changes.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS `bookmark` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`documentId` INTEGER NOT NULL, " +
                        "`creationDate` INTEGER NOT NULL, " +
                        "`position` INTEGER NOT NULL, " +
                        "`positionPercent` REAL NOT NULL, " +
                        "`quote` TEXT NOT NULL, " +
                        "FOREIGN KEY(`documentId`) REFERENCES `document`(`id`) " +
                        "ON UPDATE CASCADE " +
                        "ON DELETE CASCADE " +
                        ")"
        );
        db.execSQL(
                "CREATE INDEX IF NOT EXISTS `idx_document` " +
                        "ON `bookmark` (`documentId`)"
        );
        db.execSQL(
                "CREATE INDEX IF NOT EXISTS `idx_date` ON `bookmark` (`creationDate`)"
        );
        db.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `idx_pos` ON `bookmark` (`documentId`, `position`)"
        );

        // room_master_table holds the identity hash that Room reads back on open to detect a
        // schema other than the one this code describes.
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                        "identity_hash TEXT)"
        );
        db.execSQL(
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) " +
                        "VALUES(42, '21479139908907a298c8b2fd02a83685')"
        );
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {

        // Expected description of document, built in memory and then compared with what SQLite
        // reports. Keys are column names, and each Column gives its type, not-null flag, primary
        // key position and default value.
        final HashMap<String, TableInfo.Column> _columnsDocument = new HashMap<>(18);
        // Primary key position 1 marks id as the first and only key column; every other column
        // uses 0.
        _columnsDocument.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDocument.put("typeId", new TableInfo.Column("typeId", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isRecent", new TableInfo.Column("isRecent", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("formatId", new TableInfo.Column("formatId", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("charset", new TableInfo.Column("charset", "TEXT", false, 0, null, 1));
        _columnsDocument.put("openDate", new TableInfo.Column("openDate", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("modificationDate", new TableInfo.Column("modificationDate", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("positionPercent", new TableInfo.Column("positionPercent", "REAL", true, 0, null, 1));
        _columnsDocument.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDocument.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsDocument.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
        _columnsDocument.put("fileDir", new TableInfo.Column("fileDir", "TEXT", false, 0, null, 1));
        _columnsDocument.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsDocument.put("unifiedUrl", new TableInfo.Column("unifiedUrl", "TEXT", false, 0, null, 1));
        _columnsDocument.put("originUrl", new TableInfo.Column("originUrl", "TEXT", false, 0, null, 1));
        _columnsDocument.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, 1));
        // document declares no foreign keys, so the expected set is empty; a foreign key added to
        // the table would make validation fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocument = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesDocument = new HashSet<>(4);
        _indicesDocument.add(new TableInfo.Index("idx_recent", false, Arrays.asList("typeId", "isRecent", "openDate")));
        _indicesDocument.add(new TableInfo.Index("idx_file", true, Arrays.asList("fileName", "fileDir")));
        _indicesDocument.add(new TableInfo.Index("idx_url", true, Arrays.asList("unifiedUrl")));
        _indicesDocument.add(new TableInfo.Index("idx_domain", false, Arrays.asList("domain")));
        final TableInfo _infoDocument = new TableInfo("document", _columnsDocument, _foreignKeysDocument, _indicesDocument);
        // Reads the live table's columns, foreign keys and indices from SQLite for comparison.
        final TableInfo _existingDocument = TableInfo.read(db, "document");
        // Validation stops at the first table that differs, so a broken document table hides any
        // bookmark problem until it is resolved.
        if (!_infoDocument.equals(_existingDocument)) {
            return new RoomOpenHelper.ValidationResult(false, "document(briretro.reedy.core.db.document.Document).\n"
                    + " Expected:\n" + _infoDocument + "\n"
                    + " Found:\n" + _existingDocument);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<>(6);
        _columnsBookmark.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsBookmark.put("documentId", new TableInfo.Column("documentId", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("positionPercent", new TableInfo.Column("positionPercent", "REAL", true, 0, null, 1));
        _columnsBookmark.put("quote", new TableInfo.Column("quote", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<>(1);
        // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action, then
        // child and parent columns paired by position: documentId maps to document.id.
        _foreignKeysBookmark.add(new TableInfo.ForeignKey("document", "CASCADE", "CASCADE", Arrays.asList("documentId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<>(3);
        _indicesBookmark.add(new TableInfo.Index("idx_document", false, Arrays.asList("documentId")));
        _indicesBookmark.add(new TableInfo.Index("idx_date", false, Arrays.asList("creationDate")));
        // The uniqueness flag must agree with the SQL; declaring idx_pos non-unique here would
        // report a mismatch against the UNIQUE INDEX created above.
        _indicesBookmark.add(new TableInfo.Index("idx_pos", true, Arrays.asList("documentId", "position")));
        final TableInfo _infoBookmark = new TableInfo("bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(db, "bookmark");
        if (!_infoBookmark.equals(_existingBookmark)) {
            return new RoomOpenHelper.ValidationResult(false, "bookmark(briretro.reedy.core.db.bookmark.Bookmark).\n"
                    + " Expected:\n" + _infoBookmark + "\n"
                    + " Found:\n" + _existingBookmark);
        }

        // Reached only when both tables match, so success carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Used when Room falls back to a destructive migration; the callbacks hear of it.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // With foreign key enforcement on, dropping document first runs an implicit delete that
        // cascades into bookmark rows, which are then dropped with their table anyway.
        db.execSQL("DROP TABLE IF EXISTS `document`");
        db.execSQL("DROP TABLE IF EXISTS `bookmark`");
        // Callbacks hear of the destructive migration only after both tables are gone; a null list
        // is skipped.
        List<? extends RoomDatabase.Callback> callbacks = Database_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // Runs after the tables exist, so a callback can already write to them.
        List<? extends RoomDatabase.Callback> callbacks = Database_Impl.getCallbackList(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onCreate(db);
            }
        }
    }

    /**
     * Turns foreign key enforcement on, so the CASCADE clauses of `bookmark` take effect.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Stores the open connection in the owner before anything else, so the tracker setup and
        // the callbacks below work on it.
        Database_Impl.setDatabase(database, db);
        // SQLite leaves foreign keys off on each new connection by default, so this must run on
        // every open. It comes before the callbacks so their deletes and updates already cascade.
        db.execSQL("PRAGMA foreign_keys = ON");
        Database_Impl.initInvalidationTracker(database, db);
        List<? extends RoomDatabase.Callback> callbacks = Database_Impl.getCallbacks(database);
        if (callbacks != null) {
            for (RoomDatabase.Callback callback : callbacks) {
                callback.onOpen(db);
            }
        }
    }
}
