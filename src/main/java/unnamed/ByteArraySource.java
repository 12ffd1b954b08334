package unnamed;

import java.nio.ByteBuffer;

/** A byte source over a byte array, read in place. */
public class ByteArraySource extends ByteBufferSource {
    public ByteArraySource(byte[] bytes) {
        super(ByteBuffer.wrap(bytes), 32768, null);
    }
}
