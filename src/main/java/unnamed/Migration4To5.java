package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Makes `idx_pos` unique per document, as DatabaseSchemaCallback creates it, so a bookmark may
 * share its position with one of another document. The old index allowed no such pair, so the
 * rows kept always fit the new one.
 */
public final class Migration4To5 extends Migration {
    public Migration4To5(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("DROP INDEX IF EXISTS `idx_pos`");
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `idx_pos` ON `bookmark` (`documentId`, `position`)");
    }
}
