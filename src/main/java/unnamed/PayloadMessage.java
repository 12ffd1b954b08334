/*
 * Protocol-buffer style message with three optional fields: id as int64 in field 1, name as a
 * string in field 3 and payload as bytes in field 4. mergeFrom reads tags until the end of input.
 * writeTo emits only non-null fields and then the inherited extras. computeSerializedSize adds the
 * same fields' sizes to the inherited size. A null field is simply absent on the wire.
 */
package unnamed;

import java.io.IOException;

public final class PayloadMessage extends ExtendableMessage<PayloadMessage>
{
    public byte[] payload;
    public Long id;
    public String name;
    
    public PayloadMessage() {
        this.id = null;
        this.name = null;
        this.payload = null;
        this.cachedSize = -1;
    }
    
    @Override
    public final NanoMessage mergeFrom(final NanoReader reader) throws IOException {
        while (true) {
            final int tag = reader.readTag();
            if (tag == 0) {
                break;
            }
            // A tag is the field number shifted left by 3, OR'd with the wire type. So 8 is field
            // 1 as a varint (1 << 3 | 0), and 26 and 34 are fields 3 and 4 as length-delimited
            // values (3 << 3 | 2 = 26).
            if (tag != 8) {
                if (tag != 26) {
                    if (tag != 34) {
                        // Any other tag is kept as an unknown field; when storeUnknownField
                        // returns false, reading stops and the message is returned as merged so
                        // far.
                        if (!super.storeUnknownField(reader, tag)) {
                            break;
                        }
                    }
                    else {
                        this.payload = reader.readBytes();
                    }
                }
                else {
                    this.name = reader.readString();
                }
            }
            else {
                this.id = reader.readInt64();
            }
        }
        return this;
    }
    
    @Override
    public final void writeTo(final NanoWriter writer) throws IOException {
        final Long id = this.id;
        if (id != null) {
            writer.writeInt64(1, id);
        }
        final String name = this.name;
        if (name != null) {
            writer.writeString(3, name);
        }
        final byte[] payload = this.payload;
        if (payload != null) {
            writer.writeBytes(4, payload);
        }
        super.writeTo(writer);
    }
    
    @Override
    public final int computeSerializedSize() {
        int c = super.computeSerializedSize();
        final Long id = this.id;
        if (id != null) {
            c = Helpers.addLongFieldSize(id, 1, c);
        }
        final String name = this.name;
        int n = c;
        if (name != null) {
            n = c + NanoWriter.computeStringSize(3, name);
        }
        final byte[] payload = this.payload;
        int computeBytesSize = n;
        if (payload != null) {
            computeBytesSize = n + NanoWriter.computeBytesSize(4, payload);
        }
        return computeBytesSize;
    }
}
