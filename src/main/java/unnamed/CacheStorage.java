package unnamed;

/**
 * Contract for a record store of cached files, queried by name or path and updated with hashes,
 * timestamps, flags and download records; only the signatures are declared.
 */
public interface CacheStorage {

	FileEntry findByName(String name);

	boolean isCached(String name);

	boolean isDeleted(String absolutePath);

	void updateTimestamp(String path, String updateHash, long timestamp);

	void setFlag(String path, String appKey, String updateHash, boolean state);

	void insertRecord(String path, int start, String timestamp, int finish, long fileSize, long endDownload, boolean wasRequested, int downloadCount, String signaturePrivateKey, String signaturePublicKey);

	boolean exists(String path);

	void insertEntry(String path, String updateHash, String updateUrl, String suffix, String version, int updateSize, String downloadUrl);
}
