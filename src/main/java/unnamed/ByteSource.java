/*
 * Interface that joins Source with NIO's ReadableByteChannel and adds typed reads of numbers,
 * strings and raw bytes, plus searching, range comparison and skipping. Every one of these is
 * declared to throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

/**
 * A source you read to read data from. Use {@link #buffer()} to access the read buffer for this
 * source.
 */
public interface ByteSource extends Source, ReadableByteChannel {

    Buffer2 buffer();

    boolean exhausted() throws IOException;

    void require(long count) throws IOException;

    byte readByte() throws IOException;

    short readShort() throws IOException;

    short readShortLe() throws IOException;

    int readInt() throws IOException;

    int readIntLe() throws IOException;

    long readLongLe() throws IOException;

    String readUtf8Line() throws IOException;

    ByteString readByteString(long value) throws IOException;

    byte[] readByteArray(long value) throws IOException;

    String readString(Charset charset) throws IOException;

    String readUtf8(long count) throws IOException;

    long indexOf(byte b) throws IOException;

    boolean rangeEquals(long offset, ByteString bytes) throws IOException;

    void skip(long count) throws IOException;

}
