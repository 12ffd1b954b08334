/*
 * Creates the bookmark table and its three indices. Each bookmark points to a document row and
 * keeps its position, percentage, quote and creation time. IF NOT EXISTS makes the statements
 * harmless if they run again.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Adds the `bookmark` table as schema version 4 had it; Migration4To5 then makes `idx_pos` per
 * document.
 */
public final class Migration3To4 extends Migration {
    public Migration3To4(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // The foreign key declares that changing or deleting a document's id carries over to its
        // bookmarks.
        database.execSQL("CREATE TABLE IF NOT EXISTS `bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`documentId` INTEGER NOT NULL, `creationDate` INTEGER NOT NULL, `position` INTEGER NOT NULL, "
                + "`positionPercent` REAL NOT NULL, `quote` TEXT NOT NULL, FOREIGN KEY(`documentId`) "
                + "REFERENCES `document`(`id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("CREATE INDEX IF NOT EXISTS `idx_document` ON `bookmark` (`documentId`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `idx_date` ON `bookmark` (`creationDate`)");
        // At this version the position is unique across all bookmarks, so two documents cannot
        // have bookmarks at the same position.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `idx_pos` ON `bookmark` (`position`)");
    }
}
