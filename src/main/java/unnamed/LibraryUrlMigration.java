package unnamed;

import kotlin.text.StringsKt;

public final class LibraryUrlMigration extends Migration {
    public LibraryUrlMigration(final int startVersion, final int endVersion) {
        super(startVersion, endVersion);
    }

    // Rebuilds library_url with a domain column and an index on it.
    @Override
    public void migrate(final DatabaseHandle database) {
        Intrinsics.checkNotNullParameter(database, "database");
        final FrameworkDatabase frameworkDatabase = (FrameworkDatabase)database;
        // Dropped before the rename; the end of this migration builds only domains_index, not this
        // index.
        frameworkDatabase.sqlite.execSQL("DROP INDEX IF EXISTS recent_index");
        frameworkDatabase.sqlite.execSQL("ALTER TABLE library_url RENAME TO library_url_old");
        // Each column line starts with tabs and a '|' margin, which the trim below strips before
        // the SQL runs.
        final String s = new StringBuilder().append("CREATE TABLE ").append("library_url").append("(\n\t\t\t\t|lib_id           INTEGER PRIMARY KEY,\n\t\t\t\t|url_unified      TEXT UNIQUE NOT NULL,\n\t\t\t\t|domain           TEXT NOT NULL,\n\t\t\t\t|url              TEXT NOT NULL\n\t\t\t\t|)").toString();
        Intrinsics.checkNotNullParameter(s, "$this$trimMargin");
        Intrinsics.checkNotNullParameter("|", "marginPrefix");
        final String trimmed = StringsKt.replaceIndentByMargin(s, "", "|");
        frameworkDatabase.sqlite.execSQL(trimmed);
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("INSERT INTO ");
        sb2.append("library_url");
        sb2.append(" (");
        // Builds "INSERT INTO library_url (lib_id, url_unified, url) SELECT lib_id, url_unified,
        // url FROM library_url_old", copying columns by name.
        StringBuilders.appendAll(sb2, "lib_id, url_unified, url", ") SELECT ", "lib_id, url_unified, url", " FROM ");
        final String insertSql = StringBuilders.appendAndBuild(sb2, "library_url", "_old");
        frameworkDatabase.sqlite.execSQL(insertSql);
        // The old table is dropped only after the copy, so rows stay in library_url_old if the
        // insert throws.
        frameworkDatabase.sqlite.execSQL("DROP TABLE library_url_old");
        frameworkDatabase.sqlite.execSQL("CREATE INDEX domains_index ON library_url (domain)");
    }
}
