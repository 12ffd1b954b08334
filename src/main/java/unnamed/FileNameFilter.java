package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This class filters files in directory by their name
 */
public final class FileNameFilter implements FilenameFilter {

    /**
     * The filter holds no state, so one shared instance serves every caller.
     */
    public static final FileNameFilter INSTANCE = new FileNameFilter();

    @Override
    public boolean accept(File file, String filename) {
        // The directory is ignored. Only the name decides.
        return FileNameChecks.isAccepted(filename);
    }
}
