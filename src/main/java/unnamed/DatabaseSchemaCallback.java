package unnamed;

import briretro.reedy.core.db.Database_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates and verifies the `document` and `bookmark` tables. The SQL in a and the expected
 * descriptions in b must be changed together, or b reports a mismatch on a database that a has
 * just created.
 */
public class DatabaseSchemaCallback extends wc.a {

    public final Database_Impl database;

    public DatabaseSchemaCallback(Database_Impl database, int version) {
        super(version);
        this.database = database;
    }

    /**
     * Every statement uses IF NOT EXISTS, so rerunning a on an existing schema does not fail. The
     * master row uses INSERT OR REPLACE on id 42, so the table keeps a single row. SQLite treats
     * NULLs as distinct in unique indices, so several documents with null fileName and fileDir, or
     * null unifiedUrl, can coexist. `idx_pos` makes bookmark position unique across the whole
     * table, not per document: two bookmarks at position 100 in different documents conflict.
     * Deleting a document removes its bookmarks only while SQLite foreign key enforcement is on.
     */
    @Override
    public void a(md db) {

        ((qd) db).a.execSQL(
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
        ((qd) db).a.execSQL(
                "CREATE INDEX IF NOT EXISTS `idx_recent` " +
                        "ON `document` (`typeId`, `isRecent`, `openDate`)"
        );
        ((qd) db).a.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `idx_file` " +
                        "ON `document` (`fileName`, `fileDir`)"
        );
        ((qd) db).a.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `idx_url` " +
                        "ON `document` (`unifiedUrl`)"
        );
        ((qd) db).a.execSQL(
                "CREATE INDEX IF NOT EXISTS `idx_domain` " +
                        "ON `document` (`domain`)"
        );

        ((qd) db).a.execSQL(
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
        ((qd) db).a.execSQL(
                "CREATE INDEX IF NOT EXISTS `idx_document` " +
                        "ON `bookmark` (`documentId`)"
        );
        ((qd) db).a.execSQL(
                "CREATE INDEX IF NOT EXISTS `idx_date` ON `bookmark` (`creationDate`)"
        );
        ((qd) db).a.execSQL(
                "CREATE UNIQUE INDEX IF NOT EXISTS `idx_pos` ON `bookmark` (`position`)"
        );

        ((qd) db).a.execSQL(
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                        "identity_hash TEXT)"
        );
        ((qd) db).a.execSQL(
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) " +
                        "VALUES(42, '21479139908907a298c8b2fd02a83685')"
        );
    }

    /**
     * Checks `document` first and returns on the first mismatch, so `bookmark` is not checked when
     * `document` differs.
     */
    @Override
    public wc.b b(md db) {

        final HashMap<String, hd.a> _columnsDocument = new HashMap<>(18);
        // Each boolean follows whether the CREATE TABLE statement marks that column NOT NULL. Only
        // `id` carries 1 in the fourth argument.
        _columnsDocument.put("id", new hd.a("id", "INTEGER", true, 1, null, 1));
        _columnsDocument.put("typeId", new hd.a("typeId", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("isRecent", new hd.a("isRecent", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("size", new hd.a("size", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("formatId", new hd.a("formatId", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("charset", new hd.a("charset", "TEXT", false, 0, null, 1));
        _columnsDocument.put("openDate", new hd.a("openDate", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("modificationDate", new hd.a("modificationDate", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("position", new hd.a("position", "INTEGER", true, 0, null, 1));
        _columnsDocument.put("positionPercent", new hd.a("positionPercent", "REAL", true, 0, null, 1));
        _columnsDocument.put("title", new hd.a("title", "TEXT", false, 0, null, 1));
        _columnsDocument.put("author", new hd.a("author", "TEXT", false, 0, null, 1));
        _columnsDocument.put("fileName", new hd.a("fileName", "TEXT", false, 0, null, 1));
        _columnsDocument.put("fileDir", new hd.a("fileDir", "TEXT", false, 0, null, 1));
        _columnsDocument.put("url", new hd.a("url", "TEXT", false, 0, null, 1));
        _columnsDocument.put("unifiedUrl", new hd.a("unifiedUrl", "TEXT", false, 0, null, 1));
        _columnsDocument.put("originUrl", new hd.a("originUrl", "TEXT", false, 0, null, 1));
        _columnsDocument.put("domain", new hd.a("domain", "TEXT", false, 0, null, 1));
        final HashSet<hd.b> _foreignKeysDocument = new HashSet<>(0);
        final HashSet<hd.d> _indicesDocument = new HashSet<>(4);
        // Names, uniqueness flags and column order must match the CREATE INDEX statements exactly.
        // Listing idx_recent as (openDate, typeId, isRecent) would count as a mismatch.
        _indicesDocument.add(new hd.d("idx_recent", false, Arrays.asList("typeId", "isRecent", "openDate")));
        _indicesDocument.add(new hd.d("idx_file", true, Arrays.asList("fileName", "fileDir")));
        _indicesDocument.add(new hd.d("idx_url", true, Arrays.asList("unifiedUrl")));
        _indicesDocument.add(new hd.d("idx_domain", false, Arrays.asList("domain")));
        final hd _infoDocument = new hd("document", _columnsDocument, _foreignKeysDocument, _indicesDocument);
        final hd _existingDocument = hd.a(db, "document");
        if (!_infoDocument.equals(_existingDocument)) {
            // The message names the table and its entity class and prints both descriptions, so
            // the differing column or index can be found.
            return new wc.b(false, "document(briretro.reedy.core.db.document.Document).\n"
                    + " Expected:\n" + _infoDocument + "\n"
                    + " Found:\n" + _existingDocument);
        }
        final HashMap<String, hd.a> _columnsBookmark = new HashMap<>(6);
        _columnsBookmark.put("id", new hd.a("id", "INTEGER", true, 1, null, 1));
        _columnsBookmark.put("documentId", new hd.a("documentId", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("creationDate", new hd.a("creationDate", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("position", new hd.a("position", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("positionPercent", new hd.a("positionPercent", "REAL", true, 0, null, 1));
        _columnsBookmark.put("quote", new hd.a("quote", "TEXT", true, 0, null, 1));
        final HashSet<hd.b> _foreignKeysBookmark = new HashSet<>(1);
        // Mirrors the ON UPDATE and ON DELETE CASCADE clauses and the documentId to id mapping in
        // the `bookmark` table.
        _foreignKeysBookmark.add(new hd.b("document", "CASCADE", "CASCADE", Arrays.asList("documentId"), Arrays.asList("id")));
        final HashSet<hd.d> _indicesBookmark = new HashSet<>(3);
        _indicesBookmark.add(new hd.d("idx_document", false, Arrays.asList("documentId")));
        _indicesBookmark.add(new hd.d("idx_date", false, Arrays.asList("creationDate")));
        _indicesBookmark.add(new hd.d("idx_pos", true, Arrays.asList("position")));
        final hd _infoBookmark = new hd("bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final hd _existingBookmark = hd.a(db, "bookmark");
        if (!_infoBookmark.equals(_existingBookmark)) {
            return new wc.b(false, "bookmark(briretro.reedy.core.db.bookmark.Bookmark).\n"
                    + " Expected:\n" + _infoBookmark + "\n"
                    + " Found:\n" + _existingBookmark);
        }

        // Reached only when both tables match. A null message accompanies success.
        return new wc.b(true, null);
    }
}
