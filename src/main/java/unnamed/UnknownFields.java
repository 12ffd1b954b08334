/*
 * Stores protocol-buffer fields that were read but not recognized, as parallel arrays of tags and
 * values. This lets the fields be written out again. Each tag packs the field number above three
 * low bits of wire type. Values are Long for varint and fixed64, Integer for fixed32, a byte
 * string for length-delimited data, and a nested instance for groups. storeField appends entries
 * while the instance is mutable, serializedSize caches its total in memoizedSize, and writeTo
 * replays entries in the order they were stored.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class UnknownFields {
    /**
     * A shared empty instance; storeField on it throws because isMutable is false.
     */
    public static final UnknownFields EMPTY = new UnknownFields(0, new int[0], new Object[0], false);
    public int count;
    public int[] tags;
    public Object[] objects;
    /**
     * -1 means not yet computed; serializedSize stores its first result here.
     */
    public int memoizedSize = -1;
    public boolean isMutable;

    public UnknownFields() {
        // Starts with room for eight entries and accepts stores.
        this(0, new int[8], new Object[8], true);
    }

    public static UnknownFields newInstance() {
        return new UnknownFields(0, new int[8], new Object[8], true);
    }

    public UnknownFields(int count, int[] tags, Object[] objects, boolean isMutable) {
        this.count = count;
        this.tags = tags;
        this.objects = objects;
        this.isMutable = isMutable;
    }

    /**
     * Writes nothing when count is zero; otherwise only the first count slots of the arrays are
     * read, in insertion order.
     */
    public final void writeTo(ExtensionWriter writer) throws IOException {
        if (this.count != 0) {
            ((CodedWriter) writer).getClass();
            for (int index = 0; index < this.count; index++) {
                writeField(this.tags[index], this.objects[index], writer);
            }
        }
    }

    public static void writeField(int tag, Object value, ExtensionWriter writer) throws IOException {
        // Tag 26 is binary 11010, which gives field number 3 and wire type 2, length-delimited.
        int fieldNumber = tag >>> 3;
        int wireType = tag & 7;
        // Wire type 0 is varint, 1 is fixed64, 2 is length-delimited, 3 is start-group and 5 is
        // fixed32. Types 4, 6 and 7 fall through to the exception.
        if (wireType != 0) {
            if (wireType != 1) {
                if (wireType != 2) {
                    if (wireType != 3) {
                        if (wireType != 5) {
                            throw new RuntimeException(InvalidProtocolBuffer.invalidWireType());
                        } else {
                            ((CodedWriter) writer).writeFixed32(fieldNumber, ((Integer) value).intValue());
                        }
                    } else {
                        // Field 7 written as a group emits tag 59 (7<<3|3), then the nested
                        // entries, then tag 60 (7<<3|4).
                        CodedWriter codedWriter = (CodedWriter) writer;
                        codedWriter.getClass();
                        // A group is written between a start tag and an end tag.
                        ((CodedEncoder.Buffered) codedWriter.output).writeVarint((fieldNumber << 3) | 3);
                        ((UnknownFields) value).writeTo(writer);
                        ((CodedEncoder.Buffered) codedWriter.output).writeVarint((fieldNumber << 3) | 4);
                    }
                } else {
                    ((CodedWriter) writer).writeBytes(fieldNumber, (ByteString2) value);
                }
            } else {
                ((CodedWriter) writer).writeFixed64(fieldNumber, ((Long) value).longValue());
            }
        } else {
            ((CodedWriter) writer).writeUInt64(fieldNumber, ((Long) value).longValue());
        }
    }

    /**
     * Compares count, then the first count tags, then the first count values with equals, in that
     * order. Array slots past count are ignored, so different capacities still compare equal.
     */
    public final boolean equals(Object obj) {
        boolean tagsEqual;
        boolean valuesEqual;
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof UnknownFields)) {
            return false;
        }
        UnknownFields other = (UnknownFields) obj;
        int size = this.count;
        if (size == other.count) {
            int[] tags = this.tags;
            int[] otherTags = other.tags;
            int index = 0;
            while (true) {
                if (index >= size) {
                    tagsEqual = true;
                    break;
                } else if (tags[index] != otherTags[index]) {
                    tagsEqual = false;
                    break;
                } else {
                    index++;
                }
            }
            if (tagsEqual) {
                Object[] objects = this.objects;
                Object[] otherObjects = other.objects;
                int total = this.count;
                int position = 0;
                while (true) {
                    if (position >= total) {
                        valuesEqual = true;
                        break;
                    } else if (!objects[position].equals(otherObjects[position])) {
                        valuesEqual = false;
                        break;
                    } else {
                        position++;
                    }
                }
                if (valuesEqual) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Combines count, the tag sequence and the value sequence, reading only the first count slots,
     * as equals does. For an empty set, both hashes stay 17, partial is 527*31+17 = 16354, and the
     * result is 16354*31+17 = 506991.
     */
    public final int hashCode() {
        int size = this.count;
        int[] tags = this.tags;
        int valuesHash = 17;
        int tagsHash = 17;
        for (int index = 0; index < this.count; index++) {
            tagsHash = (tagsHash * 31) + tags[index];
        }
        int partial = ((size + 527) * 31) + tagsHash;
        Object[] objects = this.objects;
        int total = this.count;
        for (int index = 0; index < total; index++) {
            valuesHash = (valuesHash * 31) + objects[index].hashCode();
        }
        return (partial * 31) + valuesHash;
    }

    /**
     * Sums each entry's encoded size using the same wire-type rules as writeField. A group counts
     * its tag twice, for the start and end tags, plus the nested size.
     */
    public final int serializedSize() {
        int cached = this.memoizedSize;
        // Returns the total computed on an earlier call without walking the entries again.
        if (cached != -1) {
            return cached;
        }
        int size = 0;
        for (int index = 0; index < this.count; index++) {
            int tag = this.tags[index];
            int fieldNumber = tag >>> 3;
            int wireType = tag & 7;
            if (wireType == 0) {
                size += CodedEncoder.varintFieldSize(fieldNumber, ((Long) this.objects[index]).longValue());
            } else if (wireType == 1) {
                ((Long) this.objects[index]).longValue();
                size += CodedEncoder.fixed64FieldSize(fieldNumber);
            } else if (wireType == 2) {
                size += CodedEncoder.bytesFieldSize(fieldNumber, (ByteString2) this.objects[index]);
            } else if (wireType == 3) {
                // A group for field 7 adds 2 bytes of tags (a one-byte tag, doubled) plus the size
                // of its contents.
                size += (CodedEncoder.tagSize(fieldNumber) << 1) + ((UnknownFields) this.objects[index]).serializedSize();
            } else if (wireType == 5) {
                ((Integer) this.objects[index]).intValue();
                size += CodedEncoder.fixed32FieldSize(fieldNumber);
            } else {
                throw new IllegalStateException(InvalidProtocolBuffer.invalidWireType());
            }
        }
        this.memoizedSize = size;
        return size;
    }

    /**
     * Appends the tag and value at index count. An immutable instance throws
     * UnsupportedOperationException.
     */
    public final void storeField(int tag, Object value) {
        if (this.isMutable) {
            int size = this.count;
            int[] tags = this.tags;
            if (size == tags.length) {
                // Below 4 entries capacity grows by 8, otherwise by half. For example, a full
                // array of 8 grows to 12, and 12 grows to 18.
                int newLength = size + (size < 4 ? 8 : size >> 1);
                this.tags = Arrays.copyOf(tags, newLength);
                this.objects = Arrays.copyOf(this.objects, newLength);
            }
            int[] currentTags = this.tags;
            int position = this.count;
            currentTags[position] = tag;
            this.objects[position] = value;
            this.count = position + 1;
            return;
        }
        throw new UnsupportedOperationException();
    }
}
