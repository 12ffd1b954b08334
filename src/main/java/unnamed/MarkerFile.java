package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Class abstraction for "marker files" which are zero-sized files indicating that some action has
 * occurred.
 */
public class MarkerFile {
    public final String name;
    public final FileStore directory;

    public MarkerFile(String name, FileStore directory) {
        this.name = name;
        this.directory = directory;
    }

    public boolean createMarker() {
        try {
            // createNewFile returns false when the file already exists, so true means this call
            // created the marker.
            return getMarkerFile().createNewFile();
        } catch (IOException e) {
            // An I/O failure is logged and returns false, the same result as an existing marker.
            Logger3.instance.log(StringBuilders.of("Error creating marker: ").append(name).toString(), e);
            return false;
        }
    }

    public final File getMarkerFile() {
        // The path is rebuilt on every call from the directory's files dir.
        return new File(directory.getFilesDir(), name);
    }
}
