/*
 * Holds cache settings for one directory name and version. The constructor rejects a null name and
 * fills in defaults, leaving cacheDir null and debug and journaling false until callers set them.
 */
package unnamed;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class CacheConfig {
    public final String uniqueDirName;
    public final int version;
    public String compressor;
    public File cacheDir;
    public int compressionLevel;
    public boolean debug;
    public float compressionRatio;
    public int maxFileSize;
    public long maxTotalSize;
    public boolean enabled;
    public boolean journaling;


    public CacheConfig(String uniqueDirName, int version) {
        Intrinsics.checkNotNullParameter(uniqueDirName, "uniqueDirName");
        this.uniqueDirName = uniqueDirName;
        this.version = version;
        this.compressor = "Pagelet";
        // 5242880 is 5 × 1024 × 1024, and 10485760 is twice that.
        this.maxFileSize = 5242880;
        this.maxTotalSize = 10485760L;
        this.compressionRatio = 0.1F;
        this.compressionLevel = 9;
        this.enabled = true;
    }

}
