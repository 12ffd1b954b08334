/*
 * Holds its own copy of a byte array: the constructor copies the first size bytes and copyBytes
 * returns a fresh copy each time. wrap maps null to null.
 */
package unnamed;

public final class ByteArrayHolder {
    public final byte[] bytes;

    public ByteArrayHolder(byte[] bytes, int size) {
        this.bytes = new byte[size];
        // Throws if size exceeds bytes.length; a smaller size keeps only the leading bytes.
        System.arraycopy(bytes, 0, this.bytes, 0, size);
    }

    public static ByteArrayHolder wrap(byte[] data) {
        return data == null? null : new ByteArrayHolder(data, data.length);
    }

    public final byte[] copyBytes() {
        byte[] cb = new byte[this.bytes.length];
        System.arraycopy(this.bytes, 0, cb, 0, this.bytes.length);
        return cb;
    }
}
