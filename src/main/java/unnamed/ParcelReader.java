/*
 * Decodes ParcelWriter's stream through a buffer. Reads map end of data and I/O errors to
 * UncheckedIOException, so callers need no checked exceptions. Values must be read in the order
 * they were written.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** Reads what ParcelWriter wrote. */
public final class ParcelReader {
    private final InputStream in;

    public ParcelReader(InputStream stream, int bufferSize) {
        this.in = new BufferedInputStream(stream, bufferSize);
    }

    private int next() {
        try {
            int b = in.read();
            // The end of the stream is an error here, never a value, so every read expects more
            // data.
            if (b < 0) throw new EOFException("End of cached data");
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int readVarInt(boolean optimizePositive) {
        int result = 0;
        int shift = 0;
        int b;
        do {
            b = next();
            // Seven bits a byte, low bits first, at most five bytes. For example, bytes 0xAC 0x02
            // give 44 | 2<<7 = 300.
            result |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0 && shift < 35);
        // Zigzag decoding maps 3 to (1) ^ -1 = -2, and 4 to 2.
        return optimizePositive ? result : (result >>> 1) ^ -(result & 1);
    }

    public String readString() {
        int length = readVarInt(true);
        // Length 0 stands for null, and 1 for the empty string.
        if (length == 0) return null;
        byte[] bytes = new byte[length - 1];
        int off = 0;
        try {
            // Loops because read may return fewer bytes than asked.
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) throw new EOFException("End of cached data");
                off += n;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public byte readByte() {
        return (byte) next();
    }

    public boolean readBoolean() {
        return next() != 0;
    }

    public void close() {
        try {
            // Closing the buffered stream also closes the stream it wraps.
            in.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
