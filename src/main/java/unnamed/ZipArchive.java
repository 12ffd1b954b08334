/*
 * Indexes the entries of a zip file by full Unix-style path and by base name, reading the central
 * directory with Zip4j and falling back to java.util.zip.ZipFile when Zip4j throws. Encrypted
 * archives are marked failed and left unindexed. Each entry is a ZipEntryResource that may carry a
 * Zip4j header, a ZipEntry or both, resolving the missing one lazily through the wrapper. Reads go
 * through openStream, which tries Zip4j first and then ZipFile; ranged reads reuse open streams
 * cached by position so a later read need not decompress from the start again.
 */
package unnamed;

import kotlin.text.StringsKt;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipArchive extends ArchiveBase {
	public ZipFile zipFile;
	/**
	 * Supplies the archive file and the base buffer size used by every entry.
	 */
	public final FileDataAccess ra;

	/**
	 * Keys are full entry paths with Unix separators, excluding directories, blank names and
	 * __MACOSX/ entries.
	 */
	public final HashMap<String, ZipEntryResource> zipEntryMap;
	/**
	 * Keys are the base names derived by CoreUtils.lowerCase; a name held by more than one entry
	 * is removed once indexing ends, so a hit here is unambiguous.
	 */
	public final HashMap<String, ZipEntryResource> nameToZipEntryMap;

	public Zip4jFile zipFile4j;

	public boolean isEncrypted;

	public ZipArchive(FileDataAccess ra) {
		this.ra = ra;
		this.zipEntryMap = new HashMap<>();
		this.nameToZipEntryMap = new HashMap<>();

		Logger.debug("ZipWrapper", "Open zip file using Zip4j (" + this.getFile() + ')');
		File file = this.getFile();
		HashMap<String, ZipEntryResource> entryMap = this.zipEntryMap;
		HashMap<String, ZipEntryResource> nameToEntryMap = this.nameToZipEntryMap;
		// Duplicates are collected and removed only after the loop; removing at once would let a
		// third entry with the same name put it back as if unique.
		ArrayList<String> duplicatedNames = new ArrayList<>();

		try {
			Zip4jFile zip4j = new Zip4jFile(this.ra);
			this.zipFile4j = zip4j;

			// An encrypted archive gets no entries and, unlike a Zip4j error, does not trigger the
			// ZipFile fallback.
			if (zip4j.isEncrypted()) {
				this.isEncrypted = true;
				this.failed = true;
			} else {
				HeaderDirectory directory = zip4j.getModel().directory;
				List<FileHeader> fileHeaders;
				if (directory != null) {
					fileHeaders = directory.fileHeaders;
				} else {
					fileHeaders = Collections.emptyList();
				}

				for (FileHeader fileHeader : fileHeaders) {
					if (fileHeader != null && !fileHeader.directory) {
						String fileName = fileHeader.fileName;
						if (fileName != null && !StringsKt.isBlank(fileName)) {
							String path = PathUtilsKt.separatorsToUnix(fileName);
							// Skip macOS resource fork entries
							if (StringsKt.startsWith(path, "__MACOSX/", false)) {
								continue;
							}
							ZipEntryResource entry = new ZipEntryResource(this, fileHeader);
							entryMap.put(path, entry);
							String name = CoreUtils.INSTANCE.lowerCase(PathUtilsKt.toFileName(fileName))
									.toString();
							// A non-null previous value means the name was taken, e.g.
							// "a/icon.png" and "b/icon.png" both yield "icon.png", so it is marked
							// for removal.
							if (nameToEntryMap.put(name, entry) != null) {
								duplicatedNames.add(name);
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			// Entries indexed before the failure stay in the maps; openZipFile then reuses them by
			// path and fills in the rest from java.util.zip.
			CommonUtils.addSuppressedSafely(e, this.error);
			Logger.error("ZipWrapper", "ZipFileWrapper: Zip4j error (" + file + ")", e);
			this.error = e;
			this.failed = true;
			this.openZipFile();
		} finally {
			// Names shared by several entries can't be looked up by name
			AppUtilsKt.removeAllElements(nameToEntryMap.keySet(), duplicatedNames);
			Logger.debug("ZipWrapper", "Zip entries number: " + entryMap.size() + ", " + nameToEntryMap.size() + " with unique names");
		}
	}

	@Override
	public String getPath() {
		File file = this.getFile();
		if (file != null) {
			String path = file.getPath();
			if (path != null) {
				return path;
			}
		}
		// Used when the data source has no file or path, so URIs and log messages still have a
		// prefix.
		return "<zip>";
	}

	@Override
	public Map getFilesByName() {
		return this.zipEntryMap;
	}

	@Override
	public Map getFilesByBaseName() {
		return this.nameToZipEntryMap;
	}

	@Override
	public boolean isEncrypted() {
		return this.isEncrypted;
	}

	public File getFile() {
		return this.ra.getFile();
	}

	/**
	 * Synchronized so concurrent callers open and index the file once; on failure zipFile stays
	 * null, so each later call retries the open and the scan.
	 */
	public final synchronized ZipFile openZipFile() {
		ZipFile zipFile = this.zipFile;
		if (zipFile == null) {
			Logger.debug("ZipWrapper", "Open zip file using native j.u.zip.ZipFile (" + this.getFile() + ')');
			File file = this.getFile();
			HashMap<String, ZipEntryResource> entryMap = this.zipEntryMap;
			HashMap<String, ZipEntryResource> nameToEntryMap = this.nameToZipEntryMap;
			ArrayList<String> duplicatedNames = new ArrayList<>();

			try {
				zipFile = new ZipFile(file);
				this.zipFile = zipFile;
				Enumeration<? extends ZipEntry> entries = zipFile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = entries.nextElement();
					if (entry != null && !entry.isDirectory()) {
						String entryName = entry.getName();
						if (entryName != null && !StringsKt.isBlank(entryName)) {
							String path = PathUtilsKt.separatorsToUnix(entryName);
							if (!StringsKt.startsWith(path, "__MACOSX/", false)) {
								// Reuse the resource created from the Zip4j header, if any
								ZipEntryResource resource = entryMap.get(path);
								if (resource == null) {
									resource = new ZipEntryResource(this, null);
									entryMap.put(path, resource);
								}
								resource.entry = entry;
								String name = CoreUtils.INSTANCE.lowerCase(PathUtilsKt.toFileName(entryName))
										.toString();
								ZipEntryResource previous = nameToEntryMap.put(name, resource);
								// Putting back the same resource that the Zip4j pass already
								// stored under this name is not a duplicate; only a different
								// resource is.
								if (previous != null && previous != resource) {
									duplicatedNames.add(name);
								}
							}
						}
					}
				}
			} catch (Throwable e) {
				CommonUtils.addSuppressedSafely(e, this.error);
				Logger.warn(e, "ZipFileWrapper: j.u.zip fallback error (" + file + ")");
				this.error = e;
				this.failed = true;
			} finally {
				AppUtilsKt.removeAllElements(nameToEntryMap.keySet(), duplicatedNames);
				Logger.debug("ZipWrapper", "Zip entries number: " + entryMap.size() + ", " + nameToEntryMap.size() + " with unique names");
			}
		}

		// Null when the file could not be opened as a java.util.zip archive.
		return zipFile;
	}

	/**
	 * One zip entry seen through whichever reader is available; the header and the ZipEntry are
	 * filled in lazily by getFileHeader and getZipEntry.
	 */
	public static final class ZipEntryResource extends ArchiveEntryBase {
		public ZipEntry entry;
		// Open streams keyed by their current read position
		public TreeMap<Integer, InputStream> streamCache;
		public final ZipArchive wrapper;
		public FileHeader fileHeader;
		/**
		 * Guards streamCache between openStreamAt and cacheStream.
		 */
		public final Object lock;

		public ZipEntryResource(ZipArchive wrapper, FileHeader fileHeader) {
			this.wrapper = wrapper;
			this.fileHeader = fileHeader;
			this.lock = new Object();
		}

		@Override
		public byte[] readBytes() {
			try {
				// Reads the whole entry from a fresh stream, sized by getSize; checked exceptions
				// leave through rethrow without wrapping.
				return CommonUtils.readBytesFullyStrict(this.openStream(), this.getSize(), false);
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}

		@Override
		public String getDebugName() {
			File file = this.wrapper.getFile();
			String name;
			if (file == null || (name = file.getName()) == null) {
				name = "<zip>";
			}
			return name + "//" + this.getEntryPath();
		}

		@Override
		public String getUri() {
			// For example, archive "/data/app.zip" and entry "res/icon.png" give
			// "/data/app.zip//res/icon.png".
			return this.wrapper.getPath() + "//" + this.getEntryPath();
		}

		@Override
		public String getEntryPath() {
			// Prefers the Zip4j header name; both getters may trigger lazy lookups, including
			// opening the ZipFile, before the name is known.
			FileHeader header = this.getFileHeader();
			String name;
			if (header == null || (name = header.fileName) == null) {
				ZipEntry zipEntry = this.getZipEntry();
				if (zipEntry != null) {
					name = zipEntry.getName();
				} else {
					name = null;
				}
			}
			if (name == null) {
				throw new IllegalStateException("No path for zip resource");
			}
			return PathUtilsKt.separatorsToUnix(name);
		}

		@Override
		public File getOwnerFile() {
			return this.wrapper.getFile();
		}

		@Override
		public int getSize() {
			FileHeader header = this.getFileHeader();
			if (header != null) {
				return CommonUtils.toIntExact(header.size);
			}
			ZipEntry zipEntry = this.getZipEntry();
			if (zipEntry == null) {
				throw new IllegalStateException("Can't get ZipResource size");
			}
			return CommonUtils.toIntExact(zipEntry.getSize());
		}

		@Override
		public int getBufferSize() {
			// Streams get the data source's buffer size plus 2048 bytes.
			return this.wrapper.ra.getBufferSize() + 2048;
		}

		@Override
		public SizeProvider createAccessor() {
			// Small entries are read fully into memory
			if (this.getSize() <= CommonUtils.getMaxBufferSize() / 2) {
				try {
					return new ByteArraySource2(this.readBytes(), this.getUri());
				} catch (Throwable e) {
					Logger.error("DataAccessor", "DataAccessor: Unexpected exception with " + this, e);
				}
			}

			return new ZipEntrySource(this);
		}

		@Override
		public InputStream openStream() {
			ZipArchive wrapper = this.wrapper;
			FileHeader header = this.getFileHeader();
			InputStream is;
			if (header != null) {
				try {
					Zip4jFile zip4j = wrapper.zipFile4j;
					if (zip4j != null) {
						is = zip4j.getInputStream(header);
					} else {
						is = null;
					}
				} catch (Throwable e) {
					Logger.error("ZipWrapper", "ZipFileWrapper: Zip4j error (" + this.describe() + ')', e);
					is = null;
				}
			} else {
				is = null;
			}

			if (is == null) {
				ZipEntry zipEntry = this.getZipEntry();
				if (zipEntry != null) {
					try {
						ZipFile file = wrapper.openZipFile();
						if (file != null) {
							is = file.getInputStream(zipEntry);
						}
					} catch (Throwable e) {
						Logger.error("ZipWrapper", "ZipFileWrapper: j.u.zip fallback error (" + this.describe() + ')', e);
					}
				}
			}

			if (is == null) {
				throw new IllegalStateException("Can't get InputStream for " + this.describe());
			}
			return is;
		}

		@Override
		public BufferedByteSource createReader() {
			// The stream covers offset 0 up to getSize bytes of the entry.
			return new InputStreamSource(this.openStream(), 0, this.getSize(), null, null, 26);
		}

		/**
		 * Looks the header's fileName up in the ZipFile, first as stored and then with Unix
		 * separators, e.g. "dir\a.txt" then "dir/a.txt"; the result is cached only when found, so
		 * a miss is retried next time.
		 */
		public final ZipEntry getZipEntry() {
			ZipEntry result = this.entry;
			if (result == null) {
				FileHeader localFileHeader = this.fileHeader;
				if (localFileHeader != null) {
					ZipFile file = this.wrapper.openZipFile();
					if (file != null) {
						try {
							String name = localFileHeader.fileName;
							ZipEntry found = file.getEntry(name);
							if (found != null) {
								result = found;
							} else {
								result = file.getEntry(PathUtilsKt.separatorsToUnix(name));
							}
							if (result != null) {
								this.entry = result;
							}
						} catch (Exception e) {
							Logger.error("ZipWrapper", "ZipFileWrapper: j.u.zip fallback error (" + this.describe() + ')', e);
						}
					}
				}
			}

			return result;
		}

		/**
		 * Reads the fields directly instead of calling the lazy getters, so building a log message
		 * starts no archive lookup.
		 */
		public final String describe() {
			StringBuilder builder = new StringBuilder().append(this.wrapper.getPath()).append("//");
			FileHeader header = this.fileHeader;
			String name;
			if (header == null || (name = header.fileName) == null) {
				ZipEntry zipEntry = this.entry;
				if (zipEntry != null) {
					name = zipEntry.getName();
				} else {
					name = null;
				}
			}

			return builder.append(name == null ? "<unknown path>" : name).toString();
		}

		/**
		 * The reverse of getZipEntry: finds the Zip4j header by the ZipEntry's name, only when
		 * Zip4j opened the archive.
		 */
		public final FileHeader getFileHeader() {
			FileHeader result = this.fileHeader;
			if (result == null) {
				ZipEntry zipEntry = this.entry;
				if (zipEntry != null) {
					Zip4jFile zip4j = this.wrapper.zipFile4j;
					if (zip4j != null) {
						try {
							result = zip4j.getFileHeader(zipEntry.getName());
							if (result != null) {
								this.fileHeader = result;
							}
						} catch (Exception e) {
							Logger.error("ZipWrapper", "ZipFileWrapper: Zip4j error (" + this.describe() + ')', e);
						}
					}
				}
			}

			return result;
		}

		@Override
		public byte[] readRange(int position, int size) {
			InputStream is = this.openStreamAt(position);
			if (is == null) {
				throw new IllegalStateException("Can't get InputStream at #" + position + " position for " + this.describe());
			}
			try {
				byte[] data = CommonUtils.readBytesFully(is, size, true, false);
				this.cacheStream(is, data.length + position);
				return data;
			} catch (Throwable e) {
				// A stream that failed mid-read is closed, not cached.
				CommonUtils.closeQuietly(is);
				throw new IllegalStateException("Can't get data at #" + position + ".." + (position + size) + " for " + this.describe(), e);
			}
		}

		@Override
		public boolean verifyRange(int position, byte[] data) {
			try {
				InputStream is = this.openStreamAt(position);
				if (is != null) {
					int length = data.length;
					byte[] d = CommonUtils.readBytesFully(is, length, false, false);
					int readLength = d.length;
					if (readLength != length) {
						// The entry is shorter than reported; remember its real size
						int newSize = position + readLength;
						FileHeader header = this.getFileHeader();
						if (header != null) {
							header.size = newSize;
						} else {
							ZipEntry zipEntry = this.getZipEntry();
							if (zipEntry == null) {
								throw new IllegalStateException("Can't set ZipResource size");
							}
							zipEntry.setSize(newSize);
						}
						CommonUtils.closeQuietly(is);
						return false;
					}
					// Cached only after a full-length read, at the position just past the compared
					// bytes.
					this.cacheStream(is, position + length);
					return Arrays.equals(data, d);
				}
				return false;
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}

		/**
		 * Takes the cached stream with the largest start at or below position, or a fresh stream
		 * from 0, and skips forward; e.g. cache keys 100 and 400 with position 350 reuse the
		 * stream at 100 and skip 250 bytes.
		 */
		public final InputStream openStreamAt(int position) {
			try {
				CommonUtils.requireNonNegativeDefault(position, null, 1);
				int startPosition;
				InputStream stream;
				synchronized (this.lock) {
					TreeMap<Integer, InputStream> cache = this.streamCache;
					if (cache == null) {
						cache = new TreeMap<>();
						this.streamCache = cache;
					}
					// Reuse the cached stream closest before the requested position
					Map.Entry<Integer, InputStream> cached = cache.floorEntry(position);
					if (cached != null) {
						startPosition = cached.getKey();
						// The stream leaves the cache before use, so two callers never read from
						// the same stream.
						cache.remove(startPosition);
						stream = cached.getValue();
					} else {
						startPosition = 0;
						stream = null;
					}
				}

				// Opening and skipping happen outside the lock, so a slow read does not block
				// other callers from the cache.
				if (stream == null) {
					stream = this.openStream();
				}

				int skip = position - startPosition;
				if (CommonUtils.skipFully(stream, skip)) {
					return stream;
				}
				// A skip that cannot reach position means the entry is shorter; the stream is
				// closed and null returned.
				CommonUtils.closeQuietly(stream);
				return null;
			} catch (Throwable t) {
				throw rethrow(t);
			}
		}

		/**
		 * Stores a stream only when openStreamAt has already created the cache and position is
		 * before the end; a stream at the end or past it is closed instead.
		 */
		public final void cacheStream(InputStream stream, int position) {
			try {
				TreeMap<Integer, InputStream> cache = this.streamCache;
				int size = this.getSize();
				// A negative size, as ZipEntry.getSize gives when the size is unknown, lets any
				// position be cached.
				if (cache != null && (size < 0 || position < size)) {
					synchronized (this.lock) {
						InputStream previous = cache.put(position, stream);
						// A different stream already at the same position is closed so it is not
						// left open.
						if (previous != null && previous != stream) {
							CommonUtils.closeQuietly(previous);
						}

						// The cache keeps at most 50 streams; pollLastEntry closes the ones
						// furthest into the entry first.
						while (cache.size() > 50) {
							Map.Entry<Integer, InputStream> last = cache.pollLastEntry();
							InputStream value = last.getValue();
							if (value != null) {
								CommonUtils.closeQuietly(value);
							}
						}
					}
				} else {
					CommonUtils.closeQuietly(stream);
				}
			} catch (Throwable e) {
				Logger.error("ZipWrapper", "Unexpected exception", e);
			}
		}

		// Rethrows any throwable without declaring it
		private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
			// The unchecked cast to T is erased, so a checked exception is thrown as-is; the
			// RuntimeException return type only lets callers write throw rethrow(t).
			throw (T) thrown;
		}
	}
}
