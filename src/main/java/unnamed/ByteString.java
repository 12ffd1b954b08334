/*
 * Wraps a byte array without copying it. Equality compares contents byte by byte, and the hash is
 * computed lazily and then cached. copyFromUtf8 builds an instance from a string's UTF-8 bytes.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ByteString {
    /**
     * Cached hash, where 0 means not yet computed. Racing threads compute the same value, so a
     * repeated store is harmless.
     */
    public volatile int hash = 0;
    public final byte[] bytes;

    static {
        new ByteString(new byte[0]);
    }

    public ByteString(byte[] buffer) {
        this.bytes = buffer;
    }

    public static ByteString copyFromUtf8(String s) {
        try {
            return new ByteString(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("UTF-8 not supported.", e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ByteString)) {
            return false;
        }
        byte[] otherBytes = ((ByteString) obj).bytes;
        byte[] data = this.bytes;
        if (data.length != otherBytes.length) {
            return false;
        }
        int length = data.length;
        for (int i = 0; i < length; i++) {
            if (data[i] != otherBytes[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int cached = this.hash;
        if (cached != 0) {
            return cached;
        }
        byte[] data = this.bytes;
        int length = data.length;
        // Seeded with the length. For example, bytes {1,2} give h=2, then 2*31+1=63, then
        // 63*31+2=1955. Bytes are signed, so values above 127 subtract.
        int h = length;
        for (int index = 0; index < length; index++) {
            h = (h * 31) + data[index];
        }
        // Zero marks an uncomputed hash, so it is never stored.
        if (h == 0) {
            h = 1;
        }
        this.hash = h;
        return h;
    }
}
