package unnamed;

/**
 * Transforms a range of bytes.
 */
public interface ByteTransformer {

    byte[] transform(byte[] source, int offset, int length);
}
