/*
 * Static byte helpers: bounds checks, throwing checked exceptions unchecked, comparing ranges and
 * reversing byte order.
 */
package unnamed;

import java.nio.charset.Charset;

public final class ByteUtils {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long arrayLength, long offset, long count) {
        // (offset | count) < 0 catches a negative value in either argument with one test, because
        // the sign bit survives the OR. arrayLength - offset < count avoids overflowing offset +
        // count. Example: size 10, offset 8, count 3 gives 2 < 3, so it throws.
        if ((offset | count) < 0 || offset > arrayLength || arrayLength - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", arrayLength, offset, count));
        }
    }

    public static void sneakyThrow(Throwable t) {
        // T is inferred as RuntimeException, so a checked exception is thrown without any throws
        // clause.
        ByteUtils.<RuntimeException>sneakyThrow2(t);
    }

    private static <T extends Throwable> void sneakyThrow2(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Returns true if byteCount bytes of bytes starting at offset equal those of other starting
     * at otherOffset.
     */
    public static boolean rangeEquals(byte[] bytes, int offset, byte[] other, int otherOffset, int byteCount) {
        for (int i = 0; i < byteCount; i++) {
            if (bytes[i + offset] != other[i + otherOffset]) {
                return false;
            }
        }
        return true;
    }

    public static int reverseBytesInt(int i) {
        // Example: 0x11223344 becomes 0x44332211.
        return (i & 0xff) << 24 | (i & 0xff00) << 8
                | (i & 0xff0000) >>> 8 | (i & 0xff000000) >>> 24;
    }

    public static short reverseBytesShort(short s) {
        // The mask stops sign extension, so 0x80 in the high byte is not spread into the upper
        // bits.
        int i = s & 0xffff;
        return (short) ((i & 0xff) << 8 | (i & 0xff00) >>> 8);
    }
}
