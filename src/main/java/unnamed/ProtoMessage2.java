/*
 * A protocol-buffer message with a nested PrimaryMessage as field 1, repeated ItemMessage entries
 * as field 2, byte blobs as fields 3, 4 and 6, and an int32 count as field 5. mergeFrom reads
 * tagged fields until the input ends. writeTo emits the set fields in field-number order, then the
 * superclass's stored unknown fields. computeSerializedSize must add up exactly the same fields as
 * writeTo. Unset fields stay null and are neither written nor sized.
 */
package unnamed;

import java.io.IOException;

public final class ProtoMessage2 extends ExtendableProtoMessage<ProtoMessage2> {
    public PrimaryMessage primary = null;
    public ItemMessage[] items = ItemMessage.emptyArray();
    public byte[] blobOne = null;
    public byte[] blobTwo = null;
    public Integer count = null;
    public byte[] blobThree = null;

    public ProtoMessage2() {
        this.unknownFields = null;
        this.cachedSize = -1;
    }

    @Override
    public final BaseProtoMessage mergeFrom(ProtoInput input) throws IOException {
        while (true) {
            // A tag is (field number << 3) | wire type: 10, 18, 26, 34 and 50 are fields 1, 2, 3,
            // 4 and 6 as length-delimited, 40 is field 5 as a varint, and 0 ends the loop.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 10) {
                // Repeated field-1 data merges into the existing PrimaryMessage instead of
                // replacing it.
                if (this.primary == null) {
                    this.primary = new PrimaryMessage();
                }
                input.readMessage(this.primary);
            } else if (tag == 18) {
                // Repeated field: grow the array by the number of consecutive entries.
                int added = ProtoWireUtil.getRepeatedFieldArrayLength(input, 18);
                // Existing items are copied to the front, so new entries append; for example, 2
                // existing items and 3 incoming entries give a 5-slot array with reading starting
                // at slot 2.
                ItemMessage[] current = this.items;
                int length = current == null ? 0 : current.length;
                ItemMessage[] merged = new ItemMessage[(added + length)];
                if (length != 0) {
                    System.arraycopy(this.items, 0, merged, 0, length);
                }
                // Each pass reads one entry and then consumes the tag before the next one. The
                // last entry is read below without consuming a tag, so the outer readTag picks up
                // whatever follows. In the 5-slot example, the loop fills slots 2 and 3 and slot 4
                // is filled after it.
                while (length < merged.length - 1) {
                    merged[length] = new ItemMessage();
                    input.readMessage(merged[length]);
                    input.readTag();
                    length++;
                }
                merged[length] = new ItemMessage();
                input.readMessage(merged[length]);
                this.items = merged;
            } else if (tag == 26) {
                // For fields 3, 4, 5 and 6, a later occurrence overwrites an earlier one.
                this.blobOne = input.readBytes();
            } else if (tag == 34) {
                this.blobTwo = input.readBytes();
            } else if (tag == 40) {
                this.count = Integer.valueOf(input.readInt32());
            } else if (tag != 50) {
                if (!super.storeUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.blobThree = input.readBytes();
            }
        }
    }

    @Override
    public final void writeTo(ProtoOutput output) throws IOException {
        PrimaryMessage primary = this.primary;
        if (primary != null) {
            output.writeMessage(1, primary);
        }
        ItemMessage[] items = this.items;
        if (items != null && items.length > 0) {
            int i = 0;
            while (true) {
                ItemMessage[] current = this.items;
                if (i >= current.length) {
                    break;
                }
                ItemMessage item = current[i];
                // Null slots in items are skipped here, and computeSerializedSize skips them too,
                // so the two stay in step.
                if (item != null) {
                    output.writeMessage(2, item);
                }
                i++;
            }
        }
        byte[] blobOne = this.blobOne;
        if (blobOne != null) {
            output.writeBytes(3, blobOne);
        }
        byte[] blobTwo = this.blobTwo;
        if (blobTwo != null) {
            output.writeBytes(4, blobTwo);
        }
        Integer num = this.count;
        if (num != null) {
            output.writeInt32(5, num.intValue());
        }
        byte[] blobThree = this.blobThree;
        if (blobThree != null) {
            output.writeBytes(6, blobThree);
        }
        // Unknown fields kept during mergeFrom are written after all known fields.
        super.writeTo(output);
    }

    @Override
    public final int computeSerializedSize() {
        // Starts from the superclass size and adds each set field with the same field number that
        // writeTo uses.
        int size = super.computeSerializedSize();
        PrimaryMessage primary = this.primary;
        if (primary != null) {
            size += ProtoOutput.computeMessageSize(1, primary);
        }
        ItemMessage[] items = this.items;
        if (items != null && items.length > 0) {
            int i = 0;
            while (true) {
                ItemMessage[] current = this.items;
                if (i >= current.length) {
                    break;
                }
                ItemMessage item = current[i];
                if (item != null) {
                    size += ProtoOutput.computeMessageSize(2, item);
                }
                i++;
            }
        }
        byte[] blobOne = this.blobOne;
        if (blobOne != null) {
            size += ProtoOutput.computeBytesSize(3, blobOne);
        }
        byte[] blobTwo = this.blobTwo;
        if (blobTwo != null) {
            size += ProtoOutput.computeBytesSize(4, blobTwo);
        }
        Integer num = this.count;
        if (num != null) {
            // addInt32Size takes the value, field number and running total, and its result
            // replaces the total.
            size = Outlines.addInt32Size(num, 5, size);
        }
        byte[] blobThree = this.blobThree;
        return blobThree != null ? size + ProtoOutput.computeBytesSize(6, blobThree) : size;
    }
}
