/*
 * Builds the Room database by hand. It registers the four migrations, resolves the journal mode,
 * and builds an open helper that copies from a prepackaged file when one is set. It then loads the
 * generated Database_Impl by reflection and initialises it. The helper is stored on the
 * implementation before init runs. Callers reach the tables through the two abstract DAO getters,
 * which Database_Impl implements.
 */
package briretro.reedy.core.db;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.SQLiteCopyOpenHelperFactory;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import unnamed.DatabaseSchemaCallback;
import unnamed.HistoryDao;
import unnamed.LibraryUrlMigration;
import unnamed.Migration2To3;
import unnamed.Migration3To4;
import unnamed.Migration4To5;
import unnamed.PrepackagedDatabase;
import unnamed.SecondaryDao;

/**
 * Room-style database stored in "reedy.db", with migrations leading up to schema version 5.
 */
public abstract class Database extends RoomDatabase {

    /**
     * A null application context ends in IllegalArgumentException, and a missing or
     * unconstructable implementation class becomes a RuntimeException; each call builds a new
     * instance.
     */
    public static final Database create(Context ctx) {
        Context applicationContext = ctx.getApplicationContext();
        if ("reedy.db".trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        RoomDatabase.JournalMode journalMode = RoomDatabase.JournalMode.AUTOMATIC;
        RoomDatabase.MigrationContainer migrationContainer = new RoomDatabase.MigrationContainer();
        // When no prepackaged file is set, the plain framework helper is used and the database
        // starts empty.
        File file = PrepackagedDatabase.file;
        if (file == null) {
            file = null;
        }
        // The chain is 1→2→3→4→5. Both loop bounds of 4 must match this array's length.
        Migration[] migrationArr = new Migration[]{new LibraryUrlMigration(1, 2), new Migration2To3(2, 3), new Migration3To4(3, 4), new Migration4To5(4, 5)};
        HashSet hashSet = new HashSet();
        for (int i = 0; i < 4; i++) {
            Migration migration = migrationArr[i];
            hashSet.add(Integer.valueOf(migration.startVersion));
            hashSet.add(Integer.valueOf(migration.endVersion));
        }
        for (int i = 0; i < 4; i++) {
            Migration migration = migrationArr[i];
            int startVersion = migration.startVersion;
            int endVersion = migration.endVersion;
            // Migrations are indexed by start version, then end version. A second migration for
            // the same pair replaces the first after a warning.
            // getMigrations returns the container's own map, so entries put into it are the ones
            // Room looks up.
            Map migrations = migrationContainer.getMigrations();
            TreeMap<Integer, Migration> targetedVersions = (TreeMap) migrations.get(Integer.valueOf(startVersion));
            if (targetedVersions == null) {
                targetedVersions = new TreeMap<>();
                migrations.put(Integer.valueOf(startVersion), targetedVersions);
            }
            Migration existing = (Migration) targetedVersions.get(Integer.valueOf(endVersion));
            if (existing != null) {
                String message = "Overriding migration " + existing + " with " + migration;
                Log.w("ROOM", message);
            }
            targetedVersions.put(Integer.valueOf(endVersion), migration);
        }
        // With a null application context none of the setup runs and the method throws at the end.
        if (applicationContext != null) {
            Executor executor = ArchTaskExecutor.getIOThreadExecutor();
            SupportSQLiteOpenHelper.Factory factory = new FrameworkSQLiteOpenHelperFactory();
            if (file != null) {
                // Wrapping the framework factory makes the helper copy the prepackaged file into
                // place when the database file does not exist yet.
                factory = new SQLiteCopyOpenHelperFactory(null, file, null, factory);
            }
            if (journalMode != null) {
                // AUTOMATIC becomes write-ahead logging unless the device reports low RAM or no
                // ActivityManager is available, which gives TRUNCATE. Example: a low-RAM device on
                // API 19 or later gives notLowRam false, so TRUNCATE; below API 19 the check is
                // skipped and WAL is chosen.
                if (journalMode == RoomDatabase.JournalMode.AUTOMATIC) {
                    boolean notLowRam = true;
                    ActivityManager am = (ActivityManager) applicationContext.getSystemService("activity");
                    if (am != null) {
                        if (Build.VERSION.SDK_INT >= 19) {
                            notLowRam = am.isLowRamDevice() ^ true;
                        }
                        if (notLowRam) {
                            journalMode = RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING;
                        } else {
                            journalMode = RoomDatabase.JournalMode.TRUNCATE;
                        }
                    } else {
                        journalMode = RoomDatabase.JournalMode.TRUNCATE;
                    }
                }
                // The same IO executor serves as both the query and the transaction executor.
                DatabaseConfiguration configuration = new DatabaseConfiguration(applicationContext, "reedy.db", factory, migrationContainer, null, false, journalMode, executor, executor, false, false, true, null, null, file);
                // Example: package "briretro.reedy.core.db" and canonical name
                // "briretro.reedy.core.db.Database" give "Database", so the class loaded is
                // "briretro.reedy.core.db.Database_Impl". Nested names get '_' for '.'.
                String fullPackage = Database.class.getPackage().getName();
                String canonicalName = Database.class.getCanonicalName();
                if (!fullPackage.isEmpty()) {
                    canonicalName = canonicalName.substring(fullPackage.length() + 1);
                }
                String postPackageName = canonicalName.replace('.', '_') + "_Impl";
                String fullClassName = fullPackage.isEmpty() ? postPackageName : fullPackage + "." + postPackageName;
                RoomDatabase database;
                try {
                    // newInstance calls the generated class's no-argument constructor.
                    database = (RoomDatabase) Class.forName(fullClassName).newInstance();
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException("cannot find implementation for " + Database.class.getCanonicalName() + ". " + postPackageName + " does not exist");
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Cannot access the constructor" + Database.class.getCanonicalName());
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to create an instance of " + Database.class.getCanonicalName());
                }
                if (database == null) {
                    throw null;
                }
                Database_Impl databaseImpl = (Database_Impl) database;
                // The schema version 5 matches the end version of the last migration; the two
                // strings are the identity and legacy hashes that RoomOpenHelper compares with
                // those stored in the file when it opens.
                DatabaseSchemaCallback schemaCallback = new DatabaseSchemaCallback(databaseImpl, 5);
                RoomOpenHelper openHelperCallback = new RoomOpenHelper(configuration, schemaCallback, "21479139908907a298c8b2fd02a83685", "395f4a4f25d9ad94c7c39d0047b035df");
                Context context = configuration.context;
                String name = configuration.name;
                if (context == null) {
                    throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
                }
                // RoomOpenHelper is the helper's callback, so creating, upgrading and opening the
                // file go through the schema callback and the migrations registered above.
                SupportSQLiteOpenHelper.Configuration openHelperConfiguration = new SupportSQLiteOpenHelper.Configuration(context, name, openHelperCallback, false, false);
                SupportSQLiteOpenHelper openHelper = configuration.sqliteOpenHelperFactory.create(openHelperConfiguration);
                // The helper must be stored before init, which takes it through createOpenHelper.
                databaseImpl.openHelper = openHelper;
                // init hands the configuration to a copying helper, sets the journal mode on the
                // helper from configuration.journalMode, and takes the callbacks, executors and
                // flags from the configuration; the stored WAL flag agrees with the helper's.
                database.init(configuration);
                return (Database) database;
            }
            throw null;
        }
        throw new IllegalArgumentException("Cannot provide null context for the database.");
    }

    /**
     * Database_Impl backs this with a BookmarkDao that it creates lazily, once per database.
     */
    public abstract HistoryDao getPrimaryDao();

    public abstract SecondaryDao getSecondaryDao();
}
