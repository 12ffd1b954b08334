package briretro.reedy.core.db;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.HashSet;
import java.util.TreeMap;
import java.util.concurrent.Executor;

import unnamed.DatabaseSchemaCallback;
import unnamed.HistoryDao;
import unnamed.LibraryUrlMigration;
import unnamed.Migration2To3;
import unnamed.Migration3To4;
import unnamed.PrepackagedDatabase;
import unnamed.SecondaryDao;
import unnamed.a3;
import unnamed.ad;
import unnamed.cd;
import unnamed.dd;
import unnamed.fix;
import unnamed.nc;
import unnamed.nd;
import unnamed.tc;
import unnamed.td;
import unnamed.uc;
import unnamed.vc;
import unnamed.wc;
import unnamed.zc;

/**
 * Room-style database stored in "reedy.db", with migrations leading up to schema version 4.
 */
public abstract class Database extends vc {

    /**
     * Builds the configuration, instantiates the generated Database_Impl by reflection and wires
     * the open helper into it.
     */
    public static final Database create(Context ctx) {
        Context applicationContext = ctx.getApplicationContext();
        // The name is a constant, so this check never fires.
        if ("reedy.db".trim().length() == 0) {
            throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
        }
        vc.b journalMode = vc.b.AUTOMATIC;
        vc.c migrationContainer = new vc.c();
        File file = PrepackagedDatabase.file;
        if (file == null) {
            file = null;
        }
        // The chain is 1→2→3→4. Both loop bounds of 3 must match this array's length.
        dd[] migrationArr = new dd[]{new LibraryUrlMigration(1, 2), new Migration2To3(2, 3), new Migration3To4(3, 4)};
        HashSet hashSet = new HashSet();
        for (int i = 0; i < 3; i++) {
            dd migration = migrationArr[i];
            hashSet.add(Integer.valueOf(migration.a));
            hashSet.add(Integer.valueOf(migration.b));
        }
        for (int i = 0; i < 3; i++) {
            dd migration = migrationArr[i];
            int startVersion = migration.a;
            int endVersion = migration.b;
            // Migrations are indexed by start version, then end version. A second migration for
            // the same pair replaces the first after a warning.
            TreeMap<Integer, dd> targetedVersions = (TreeMap) migrationContainer.a.get(Integer.valueOf(startVersion));
            if (targetedVersions == null) {
                targetedVersions = new TreeMap<>();
                migrationContainer.a.put(Integer.valueOf(startVersion), targetedVersions);
            }
            dd existing = (dd) targetedVersions.get(Integer.valueOf(endVersion));
            if (existing != null) {
                String message = "Overriding migration " + existing + " with " + migration;
                fix.logWarning();
            }
            targetedVersions.put(Integer.valueOf(endVersion), migration);
        }
        // getApplicationContext may return null, and that ends in the IllegalArgumentException at
        // the bottom.
        if (applicationContext != null) {
            Executor executor = a3.d;
            nd.c factory = new td();
            // With a prepackaged file the factory is wrapped with it. Otherwise the plain factory
            // is used.
            if (file != null) {
                factory = new ad(null, file, factory);
            }
            if (journalMode != null) {
                // AUTOMATIC becomes WRITE_AHEAD_LOGGING unless the device reports low RAM or there
                // is no ActivityManager. Those cases use TRUNCATE. Below API 19 the device counts
                // as not low on RAM.
                if (journalMode == vc.b.AUTOMATIC) {
                    boolean notLowRam = true;
                    ActivityManager am = (ActivityManager) applicationContext.getSystemService("activity");
                    if (am != null) {
                        if (Build.VERSION.SDK_INT >= 19) {
                            notLowRam = am.isLowRamDevice() ^ true;
                        }
                        if (notLowRam) {
                            journalMode = vc.b.WRITE_AHEAD_LOGGING;
                        } else {
                            journalMode = vc.b.TRUNCATE;
                        }
                    } else {
                        journalMode = vc.b.TRUNCATE;
                    }
                }
                nc configuration = new nc(applicationContext, "reedy.db", factory, migrationContainer, null, false, journalMode, executor, executor, false, false, true, null, null, file);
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
                vc database;
                try {
                    // This needs an accessible no-arg constructor. Each failure becomes a
                    // RuntimeException naming the class.
                    database = (vc) Class.forName(fullClassName).newInstance();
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
                DatabaseSchemaCallback schemaCallback = new DatabaseSchemaCallback(databaseImpl, 4);
                wc openHelperCallback = new wc(configuration, schemaCallback, "21479139908907a298c8b2fd02a83685", "395f4a4f25d9ad94c7c39d0047b035df");
                Context context = configuration.b;
                String name = configuration.c;
                if (context == null) {
                    throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
                }
                nd.b openHelperConfiguration = new nd.b(context, name, openHelperCallback);
                nd openHelper = configuration.a.a(openHelperConfiguration);
                // The helper must be stored before the next line, which calls it through
                // database.d.
                database.d = openHelper;
                if (openHelper instanceof zc) {
                    ((zc) openHelper).f = configuration;
                }
                // The journal mode is computed once and used both for the helper and for the
                // stored flag, so the two always agree.
                boolean wal = configuration.g == vc.b.WRITE_AHEAD_LOGGING;
                database.d.a(wal);
                database.h = configuration.e;
                database.b_3 = configuration.h;
                Executor transactionExecutor = configuration.i;
                database.c = new cd(transactionExecutor);
                database.f = configuration.f;
                database.g = wal;
                if (configuration.j) {
                    tc tracker = database.e;
                    Context trackerContext = configuration.b;
                    String trackerName = configuration.c;
                    Executor queryExecutor = tracker.d.b_3;
                    new uc(trackerContext, trackerName, tracker, queryExecutor);
                }
                return (Database) database;
            }
            throw null;
        }
        throw new IllegalArgumentException("Cannot provide null context for the database.");
    }

    public abstract HistoryDao getPrimaryDao();

    public abstract SecondaryDao getSecondaryDao();
}
