/*
 * Stores one extension of a protobuf-style message, either as a parsed value or as a list of raw
 * tagged fields. Serializing, sizing, hashing and the byte comparison in equals all go through the
 * raw fields. writeTo and getSerializedSize throw NoSuchMethodError when a value is set, so those
 * paths work only for entries that hold raw fields. clone copies the value by type.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds an extension value, or the raw unknown fields when no value is set.
 */
public final class ExtensionEntry implements Cloneable {

    /** The extension definition. */
    public ExtensionKind<?, ?> extension;
    
    /** The parsed value, or {@code null} when only unknown fields are held. */
    public Object value;
    
    /**
     * Raw fields in arrival order, each written as its tag varint followed by its bytes. It starts
     * as an empty list. clone copies the list but shares the TaggedValue objects in it.
     */
    public List<TaggedValue> unknownFields;
    
    public ExtensionEntry() {
        unknownFields = new ArrayList<TaggedValue>();
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // The copy's extension is set to null rather than copied, and its list starts empty before
        // the source fields are added.
        ExtensionEntry clone = new ExtensionEntry();
        clone.extension = null;

        try {
            if (this.unknownFields == null) {
                clone.unknownFields = null;
            } else {
                clone.unknownFields.addAll(this.unknownFields);
            }
    
            // A value of any type not matched below leaves the copy's value null.
            if (this.value != null) {
                // Messages are cloned; arrays are cloned one level deep
                if (this.value instanceof ExtensionMessage) {
                    clone.value = ((ExtensionMessage) this.value).clone();
                } else if (this.value instanceof byte[]) {
                    clone.value = ((byte[]) this.value).clone();
                } else if (this.value instanceof byte[][]) {
                    // Each inner byte array is copied too, so the copy shares no byte storage with
                    // the source.
                    byte[][] v = (byte[][]) this.value;
                    byte[][] vc = new byte[v.length][];
                    clone.value = vc;
                    for (int i = 0; i < v.length; i++) {
                        vc[i] = v[i].clone();
                    }
                } else if (this.value instanceof boolean[]) {
                    clone.value = ((boolean[]) this.value).clone();
                } else if (this.value instanceof int[]) {
                    clone.value = ((int[]) this.value).clone();
                } else if (this.value instanceof long[]) {
                    clone.value = ((long[]) this.value).clone();
                } else if (this.value instanceof float[]) {
                    clone.value = ((float[]) this.value).clone();
                } else if (this.value instanceof double[]) {
                    clone.value = ((double[]) this.value).clone();
                } else if (this.value instanceof ExtensionMessage[]) {
                    ExtensionMessage[] v = (ExtensionMessage[]) this.value;
                    ExtensionMessage[] vc = new ExtensionMessage[v.length];
                    clone.value = vc;
                    for (int i = 0; i < v.length; i++) {
                        // A CloneNotSupportedException from an element clone is rethrown as
                        // AssertionError below.
                        vc[i] = (ExtensionMessage) v[i].clone();
                    }
                }
            }
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
    
    /**
     * Writes each raw field as its tag varint and then its payload bytes, in list order.
     */
    public final void writeTo(ProtoWriter output) throws IOException {
        if (this.value != null) {
            throw new NoSuchMethodError();
        } else {
            for (TaggedValue field : this.unknownFields) {
                output.writeRawVarint32(field.tag);
                output.writeRawBytes(field.bytes);
            }
        }
    }

    /**
     * Must agree with writeTo byte for byte. For example, a tag of 10 takes one varint byte, so a
     * field with 4 payload bytes adds 5.
     */
    public final int getSerializedSize() {
        int size = 0;
        if (this.value != null) {
            throw new NoSuchMethodError();
        } else {
            for (TaggedValue field : this.unknownFields) {
                size += ProtoWriter.computeVarint32Size(field.tag);
                size += field.bytes.length;
            }
        }
        return size;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof ExtensionEntry )) {
            return false;
        }
        
        ExtensionEntry that = (ExtensionEntry) obj;

        // Values cannot be compared here
        if (this.value != null && that.value != null) {
            throw null;
        }
        
        // When both lists exist, List.equals decides, which relies on TaggedValue.equals for each
        // element.
        if (this.unknownFields != null && that.unknownFields != null) {
            return this.unknownFields.equals(that.unknownFields);
        }

        // Otherwise compare the serialized bytes
        try {
            // Reached only when either side's list is null.
            return Arrays.equals(this.toByteArray(), that.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public final byte[] toByteArray() throws IOException {
        int serializedSize = getSerializedSize();
        byte[] data = new byte[serializedSize];
        // The writer is sized to exactly getSerializedSize, so the array is filled end to end when
        // the two methods agree.
        ProtoWriter output = new ProtoWriter(data, 0, data.length);
        writeTo(output);
        return data;
    }
    
    @Override
    public final int hashCode() {
        // Starts at 527 and adds the content hash of the serialized bytes, so entries with equal
        // raw bytes hash alike.
        int result = 527;
        try {
            result = result + Arrays.hashCode(this.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
    
}
