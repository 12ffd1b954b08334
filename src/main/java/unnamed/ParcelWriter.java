package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes the compact binary form of cached data (the book index): variable-length ints and
 * length-prefixed UTF-8 strings. ParcelReader reads it back.
 */
public final class ParcelWriter {
    private final OutputStream out;

    public ParcelWriter(OutputStream stream, int bufferSize) {
        this.out = new BufferedOutputStream(stream, bufferSize);
    }

    private void put(int b) {
        try {
            out.write(b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Seven bits a byte, low bits first. Unless optimizePositive, the value is zigzag-encoded first,
     * so small negative values stay short too.
     */
    public void writePackedInt(int value, boolean optimizePositive) {
        int v = optimizePositive ? value : (value << 1) ^ (value >> 31);
        while ((v & ~0x7F) != 0) {
            put((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        put(v);
    }

    /** A null string is written as length 0, any other as its byte length plus one. */
    public void writeString(String value) {
        if (value == null) {
            writePackedInt(0, true);
            return;
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writePackedInt(bytes.length + 1, true);
        try {
            out.write(bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeByte(int value) {
        put(value & 0xFF);
    }

    public void writeByte(byte value) {
        put(value & 0xFF);
    }

    public void writeFlag(boolean value) {
        put(value ? 1 : 0);
    }

    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void close() {
        try {
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
