/*
 * Holds the metadata of one cached response and serializes it through CacheStreams in a fixed
 * order: the magic int, key, etag (null written as ""), serverDate, lastModified, ttl and softTtl,
 * a header count, then name/value pairs. writeTo and readFrom must keep the same field order. size
 * is not serialized; only the CacheEntry2 constructor sets it.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class DiskCacheEntry {
    /**
     * Written first; readFrom throws IOException when the first int differs, so data in another
     * format fails before any field is parsed.
     */
    private static final int CACHE_HEADER_MAGIC = 538247942;

    /**
     * Key for this entry.
     */
    public final String key;

    /**
     * Not written by writeTo, so an entry built by readFrom keeps 0 until a caller sets it.
     */
    public long size;

    /**
     * ETag, or null if empty.
     */
    public final String etag;

    public final long serverDate;

    public final long lastModified;

    public final long ttl;

    public final long softTtl;

    public final List<HeaderPair> headers;

    /**
     * Creates a new entry.
     */
    public DiskCacheEntry(String key, String etag, long serverDate, long lastModified,
                          long ttl, long softTtl, List<HeaderPair> headers) {
        this.key = key;
        // "" is stored as null, and writeTo writes null back as "", so a missing etag survives a
        // round trip as null.
        this.etag = "".equals(etag) ? null : etag;
        this.serverDate = serverDate;
        this.lastModified = lastModified;
        this.ttl = ttl;
        this.softTtl = softTtl;
        this.headers = headers;
    }

    /**
     * Creates a new entry from a CacheEntry2.
     *
     * @param key   The key that identifies the cache entry.
     * @param entry The entry to copy.
     */
    public DiskCacheEntry(String key, CacheEntry2 entry) {
        this(key, entry.etag, entry.serverDate, entry.lastModified, entry.ttl, entry.softTtl, headersOf(entry));
        // The size comes from the byte length of the entry's data.
        size = entry.data.length;
    }

    /**
     * Creates a list of HeaderPair objects given headers from a CacheEntry2.
     */
    private static List<HeaderPair> headersOf(CacheEntry2 entry) {
        // allHeaders, when present, is returned as is, keeping its order and any repeated names;
        // otherwise one pair is built per entry in the headers map.
        List<HeaderPair> list = entry.allHeaders;
        if (list == null) {
            list = new ArrayList(entry.headers.size());
            for (Map.Entry<String, String> entry2 : entry.headers.entrySet()) {
                list.add(new HeaderPair(entry2.getKey(), entry2.getValue()));
            }
        }
        return list;
    }

    /**
     * Serializes this DiskCacheEntry to the stream.
     *
     * @return True on success
     */
    public boolean writeTo(OutputStream os) {
        try {
            CacheStreams.writeInt(os, CACHE_HEADER_MAGIC);
            CacheStreams.writeString(os, this.key);
            CacheStreams.writeString(os, this.etag == null ? "" : this.etag);
            CacheStreams.writeLong(os, this.serverDate);
            CacheStreams.writeLong(os, this.lastModified);
            CacheStreams.writeLong(os, this.ttl);
            CacheStreams.writeLong(os, this.softTtl);
            // A null list is written as a count of 0, so it reads back as an empty list, not null.
            if (this.headers != null) {
                CacheStreams.writeInt(os, this.headers.size());
                for (HeaderPair pair : this.headers) {
                    CacheStreams.writeString(os, pair.name);
                    CacheStreams.writeString(os, pair.value);
                }
            } else {
                CacheStreams.writeInt(os, 0);
            }
            os.flush();
            return true;
        } catch (IOException e) {
            // On failure the stream may already hold a partly written entry; the caller only gets
            // false.
            Logger2.log("%s", e.toString());
            return false;
        }
    }

    /**
     * Reads an entry written by writeTo.
     *
     * @throws IOException if the magic number does not match or the input can't be read
     */
    public static DiskCacheEntry readFrom(InputSource inputStream) throws IOException {
        int magic = CacheStreams.readInt(inputStream);
        if (magic != CACHE_HEADER_MAGIC) {
            throw new IOException();
        }
        String key = CacheStreams.readString(inputStream);
        String etag = CacheStreams.readString(inputStream);
        long serverDate = CacheStreams.readLong(inputStream);
        long lastModified = CacheStreams.readLong(inputStream);
        long ttl = CacheStreams.readLong(inputStream);
        long softTtl = CacheStreams.readLong(inputStream);
        int headerCount = CacheStreams.readInt(inputStream);
        // A count of 0 gives an immutable empty list, but the loop then never adds to it. A
        // negative count makes the ArrayList constructor throw IllegalArgumentException.
        List<HeaderPair> headers = headerCount == 0
                ? Collections.<HeaderPair>emptyList()
                : new ArrayList<HeaderPair>(headerCount);
        for (int i = 0; i < headerCount; i++) {
            // Interning lets the many header names and values repeated across entries share one
            // String instance.
            String headerKey = CacheStreams.readString(inputStream).intern();
            String headerValue = CacheStreams.readString(inputStream).intern();
            headers.add(new HeaderPair(headerKey, headerValue));
        }
        return new DiskCacheEntry(key, etag, serverDate, lastModified, ttl, softTtl, headers);
    }
}
