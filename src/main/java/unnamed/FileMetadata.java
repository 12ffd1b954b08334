/*
 * JSON-backed record of a file name, a path and a last update time.
 */
package unnamed;

public class FileMetadata extends JsonEntity {
    public String label;
    public String fileKey = "file";
    public String pathKey = "path";
    public String lastUpdateKey = "lastUpdateTime";
    public String file;
    public String path;
    public String lastUpdateTime;

    /**
     * Field initialisers for the key names run after super(content) returns, so they are set
     * before these lookups. Each value stays null when its key is absent.
     */
    public FileMetadata(String content) {
        super(content);
        if (json.has("file")) file = getString(fileKey);
        if (has(pathKey)) path = getString(pathKey);
        if (has(lastUpdateKey)) lastUpdateTime = getString(lastUpdateKey);
    }

    public FileMetadata(String file, String path) {
        this.file = file;
        this.path = path;
    }
}
