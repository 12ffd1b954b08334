package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Moves the saved links of library_url into the new `document` table as recent link documents
 * (typeId 1). The table and its indices are created as DatabaseSchemaCallback creates them, so the
 * schema check after the migration finds them equal.
 */
public final class Migration2To3 extends Migration {
    public Migration2To3(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `document` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`typeId` INTEGER NOT NULL, `isRecent` INTEGER NOT NULL, `size` INTEGER NOT NULL, "
                + "`formatId` INTEGER NOT NULL, `charset` TEXT, `openDate` INTEGER NOT NULL, "
                + "`modificationDate` INTEGER NOT NULL, `position` INTEGER NOT NULL, `positionPercent` REAL NOT NULL, "
                + "`title` TEXT, `author` TEXT, `fileName` TEXT, `fileDir` TEXT, `url` TEXT, `unifiedUrl` TEXT, "
                + "`originUrl` TEXT, `domain` TEXT)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `idx_recent` ON `document` (`typeId`, `isRecent`, `openDate`)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `idx_file` ON `document` (`fileName`, `fileDir`)");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `idx_url` ON `document` (`unifiedUrl`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `idx_domain` ON `document` (`domain`)");
        // A link keeps its address, unified address and domain; its format, size, dates and
        // position are unknown and start at 0 until it is opened again.
        database.execSQL("INSERT INTO `document` (`typeId`, `isRecent`, `size`, `formatId`, `openDate`, "
                + "`modificationDate`, `position`, `positionPercent`, `url`, `unifiedUrl`, `domain`) "
                + "SELECT 1, 1, 0, 0, 0, 0, 0, 0.0, url, url_unified, domain FROM library_url");
        database.execSQL("DROP TABLE IF EXISTS library_url");
    }
}
