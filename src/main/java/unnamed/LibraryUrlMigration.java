/*
 * Room migration that reshapes library_url by moving it aside, creating the new table under the
 * original name, copying rows across and dropping the old copy. The order matters: the rename
 * frees the name for CREATE TABLE, and the old table is dropped only after the INSERT has read
 * from it.
 */
package unnamed;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LibraryUrlMigration extends Migration {
    public LibraryUrlMigration(final int startVersion, final int endVersion) {
        super(startVersion, endVersion);
    }

    // Rebuilds library_url with a domain column and an index on it.
    @Override
    public void migrate(final SupportSQLiteDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        final SupportSQLiteDatabase frameworkDatabase = database;
        frameworkDatabase.execSQL("DROP INDEX IF EXISTS recent_index");
        frameworkDatabase.execSQL("ALTER TABLE library_url RENAME TO library_url_old");
        final String s = new StringBuilder().append("CREATE TABLE ").append("library_url").append("(\n\t\t\t\t|lib_id           INTEGER PRIMARY KEY,\n\t\t\t\t|url_unified      TEXT UNIQUE NOT NULL,\n\t\t\t\t|domain           TEXT NOT NULL,\n\t\t\t\t|url              TEXT NOT NULL\n\t\t\t\t|)").toString();
        Intrinsics.checkNotNullParameter(s, "$this$trimMargin");
        Intrinsics.checkNotNullParameter("|", "marginPrefix");
        // replaceIndentByMargin strips each line's leading tabs up to and including the | margin,
        // so SQLite receives a plain multi-line column list.
        final String trimmed = StringsKt.replaceIndentByMargin(s, "", "|");
        frameworkDatabase.execSQL(trimmed);
        final StringBuilder insertBuilder = new StringBuilder();
        insertBuilder.append("INSERT INTO ");
        insertBuilder.append("library_url");
        insertBuilder.append(" (");
        // Builds "INSERT INTO library_url (lib_id, url_unified, domain, url) SELECT lib_id,
        // url_unified, ?, url FROM library_url_old", copying columns by name with an empty domain.
        insertBuilder.append("lib_id, url_unified, domain, url").append(") SELECT ").append("lib_id, url_unified, ?, url").append(" FROM ");
        final String insertSql = insertBuilder.append("library_url").append("_old").toString();
        // The one-element array binds the single ? in the SELECT, which gives every copied row a
        // value for the NOT NULL domain column.
        frameworkDatabase.execSQL(insertSql, new Object[]{""});
        frameworkDatabase.execSQL("DROP TABLE library_url_old");
        // The index is created last, after the table already holds the copied rows.
        frameworkDatabase.execSQL("CREATE INDEX domains_index ON library_url (domain)");
    }
}
