package unnamed;

import androidx.lifecycle.LiveData;

import java.util.List;

/**
 * The `document` table: lookups of a stored document, writes, and the count of recent ones.
 */
public abstract class SecondaryDao {
    /**
     * Observable number of recent documents of the given type.
     */
    public abstract LiveData<Long> getCountBySource(DocumentMeta.Type source);

    public abstract DocumentMeta findByFile(String fileName, String fileDir, int size);

    /**
     * The document stored under the given id (a library or recents entry), or null.
     */
    public abstract DocumentMeta findById(long id);

    /**
     * The document whose unified address is one of the given addresses, or null.
     */
    public abstract DocumentMeta findByUnifiedUrls(List<String> unifiedUrls);

    /**
     * A document opened from a content uri keeps the uri in fileDir and has no fileName.
     */
    public abstract DocumentMeta findByContentUri(String uri);

    public abstract long insert(DocumentMeta document);

    public abstract void update(DocumentMeta document);
}
