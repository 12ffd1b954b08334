package unnamed;

import java.io.File;

/**
 * A database file to start "reedy.db" from, copied by Room on the first open. None is shipped, so
 * it stays null unless set before Database.create.
 */
public final class PrepackagedDatabase {
    public static File file;
}
