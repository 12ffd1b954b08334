/*
 * Handles a database version change. onUpgrade searches the configured migrations for a chain of
 * steps from the old version to the new one, runs them, checks the result with the SchemaCallback
 * and writes the identity hash into room_master_table. When no chain is found and the
 * configuration permits it, the document and bookmark tables are dropped, destructive-migration
 * callbacks are notified and the schema is rebuilt through onCreate; otherwise an
 * IllegalStateException is thrown. The callback's version is passed to the superclass constructor.
 */
package unnamed;

import android.database.Cursor;

import briretro.reedy.core.db.Database_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Helper to perform migration steps.
 */
public class MigrationHelper extends CacheResponse.Callback {
    public final SchemaCallback callback;
    /**
     * May be null; with null, onUpgrade skips the path search and ends in the "migration was
     * required but not found" IllegalStateException.
     */
    public DatabaseConfiguration database;
    /**
     * Written into room_master_table by createMasterTable after a successful migration.
     */
    public final String identityHash;
    public final String legacyHash;

    public MigrationHelper(DatabaseConfiguration databaseConfiguration, SchemaCallback callback, String str, String str2) {
        // Reads callback.version before anything else, so callback must not be null.
        super(callback.version);
        this.database = databaseConfiguration;
        this.callback = callback;
        this.identityHash = str;
        this.legacyHash = str2;
    }

    /**
     * There are three outcomes. If a path exists and validates, the master table is written. If
     * there is no path but the destructive fallback is allowed, tables are dropped and recreated.
     * Otherwise an IllegalStateException is thrown.
     */
    @Override
    public void onUpgrade(DatabaseHandle frameworkDatabase, int oldVersion, int newVersion) {
        DatabaseConfiguration databaseConfiguration = this.database;
        // Becomes true only after the whole path has run and validated; while it stays false,
        // control reaches the fallback block below.
        boolean migrated = false;
        if (databaseConfiguration != null) {
            DatabaseBase.MigrationContainer migrationContainer = databaseConfiguration.migrationContainer;
            if (migrationContainer == null) {
                throw null;
            }
            List<Migration> migrations;
            // Equal versions give an empty path rather than null, so the trigger drop, validation
            // and master-table write still run.
            if (oldVersion == newVersion) {
                migrations = Collections.emptyList();
            } else {
                // Walks from the old version towards the new one, taking the largest available step each time
                boolean upgrade = newVersion > oldVersion;
                List<Migration> path = new ArrayList<>();
                migrations = path;
                int current = oldVersion;
                while (upgrade ? current < newVersion : current > newVersion) {
                    // migrationContainer.migrations maps a source version to a TreeMap from target
                    // version to Migration.
                    TreeMap<Integer, Migration> targets = migrationContainer.migrations.get(current);
                    int next = current;
                    boolean found = false;
                    if (targets != null) {
                        // Upgrades scan targets from the highest down, so the first match is the
                        // farthest step that does not pass newVersion; downgrades scan upward for
                        // the lowest target not below newVersion. For example, going from 1 to 4
                        // with steps 1→2, 1→3 and 3→4 yields 1→3, then 3→4.
                        for (int target : upgrade ? targets.descendingKeySet() : targets.keySet()) {
                            if (upgrade ? target <= newVersion && target > current : target >= newVersion && target < current) {
                                path.add(targets.get(target));
                                next = target;
                                found = true;
                                break;
                            }
                        }
                    }
                    // A single version without a usable step makes the whole path null, even when
                    // earlier steps were already found.
                    if (!found) {
                        migrations = null;
                        break;
                    }
                    current = next;
                }
            }
            if (migrations != null) {
                if ((DatabaseSchemaCallback) this.callback == null) {
                    throw null;
                }
                // Drops the content sync triggers of FTS tables before the migrations run
                ArrayList<String> triggers = new ArrayList<>();
                FrameworkDatabase frameworkDatabase2 = (FrameworkDatabase) frameworkDatabase;
                // All trigger names are read, and the cursor is closed in the finally block,
                // before any DROP TRIGGER runs.
                Cursor cursor = frameworkDatabase2.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggers.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                for (String trigger : triggers) {
                    // Only triggers with this prefix are dropped; any other trigger is left in
                    // place.
                    if (trigger.startsWith("room_fts_content_sync_")) {
                        frameworkDatabase2.delegate.execSQL("DROP TRIGGER IF EXISTS " + trigger);
                    }
                }
                // The steps run in path order on the same database handle.
                for (Migration migration : migrations) {
                    migration.migrate(frameworkDatabase);
                }
                ValidationResult onValidateSchema = this.callback.onValidateSchema(frameworkDatabase);
                // An invalid schema throws with the callback's message, and the master table is
                // not written.
                if (onValidateSchema.isValid) {
                    if ((DatabaseSchemaCallback) this.callback == null) {
                        throw null;
                    }
                    createMasterTable(frameworkDatabase);
                    migrated = true;
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Migration didn't properly handle: ");
                    sb.append(onValidateSchema.message);
                    throw new IllegalStateException(sb.toString());
                }
            }
        }
        if (!migrated) {
            DatabaseConfiguration databaseConfiguration2 = this.database;
            // A false result from isMigrationRequired allows the destructive fallback; a true
            // result, or a null configuration, throws.
            if (databaseConfiguration2 == null || databaseConfiguration2.isMigrationRequired(oldVersion, newVersion)) {
                StringBuilder sb2 = new StringBuilder("A migration from ");
                sb2.append(oldVersion);
                sb2.append(" to ");
                sb2.append(newVersion);
                sb2.append(" was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods.");
                throw new IllegalStateException(sb2.toString());
            }
            DatabaseSchemaCallback databaseSchemaCallback = (DatabaseSchemaCallback) this.callback;
            if (databaseSchemaCallback != null) {
                FrameworkDatabase frameworkDatabase2 = (FrameworkDatabase) frameworkDatabase;
                // In the destructive fallback, only these two tables are dropped before onCreate
                // rebuilds the schema.
                frameworkDatabase2.delegate.execSQL("DROP TABLE IF EXISTS `document`");
                frameworkDatabase2.delegate.execSQL("DROP TABLE IF EXISTS `bookmark`");
                // Destructive-migration callbacks are notified in list order, and only when
                // getMigrations returns non-null for this database.
                if (Database_Impl.getMigrations(databaseSchemaCallback.database) != null) {
                    int size = databaseSchemaCallback.database.callbacks.size();
                    for (int index = 0; index < size; index++) {
                        databaseSchemaCallback.database.callbacks.get(index).onDestructiveMigration();
                    }
                }
                this.callback.onCreate(frameworkDatabase);
            } else {
                throw null;
            }
        }
    }

    /**
     * Creates room_master_table if it is absent and writes identityHash into the row with id 42,
     * replacing any earlier row with that id.
     */
    public final void createMasterTable(DatabaseHandle frameworkDatabase) {
        FrameworkDatabase frameworkDatabase2 = (FrameworkDatabase) frameworkDatabase;
        frameworkDatabase2.delegate.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        StringBuilder sb = new StringBuilder();
        sb.append("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '");
        sb.append(this.identityHash);
        sb.append("')");
        frameworkDatabase2.delegate.execSQL(sb.toString());
    }

    /**
     * Result of onValidateSchema; when isValid is false, message becomes part of the exception
     * text.
     */
    public static class ValidationResult {
        public final boolean isValid;
        public final String message;

        public ValidationResult(boolean z, String str) {
            this.isValid = z;
            this.message = str;
        }
    }

    /**
     * Creates the schema and validates it after migrations.
     */
    public static abstract class SchemaCallback {
        public final int version;

        public SchemaCallback(int i) {
            this.version = i;
        }

        public abstract void onCreate(DatabaseHandle frameworkDatabase);

        public abstract ValidationResult onValidateSchema(DatabaseHandle frameworkDatabase);
    }
}
