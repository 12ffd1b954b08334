/*
 * A protocol buffer message with three optional fields: an int enum type (field 1, only 0 or 1
 * accepted), a string name (field 2) and bytes data (field 3). A null field means unset. writeTo
 * skips unset fields and computeSize adds nothing for them, so the two stay in step.
 */
package unnamed;

import java.io.IOException;

public final class TypedPayloadMessage extends ExtendableProtoMessage<TypedPayloadMessage> {
	public Integer type;
	public String name;
	public byte[] data;

	public TypedPayloadMessage() {
		type = null;
		name = null;
		data = null;
		unknownFields = null;
		// -1 marks the serialized size as not yet computed.
		cachedSize = -1;
	}

	@Override
	public final ProtoMessage mergeFrom(ProtoReader dv) throws IOException {
		while (true) {
			// A tag is the field number shifted left by three plus the wire type. So 8 is field 1
			// as a varint, while 18 and 26 are fields 2 and 3, length-delimited. A tag of 0 means
			// the end of input.
			int tag = dv.readTag();
			switch (tag) {
				case 0:
					return this;
				case 8:
					// The offset is saved so that an out-of-range value can be read again as an
					// unknown field instead of being lost.
					int valueOffset = dv.getPosition();
					try {
						int byteCode = dv.readInt32();
						if (byteCode < 0 || byteCode > 1) {
							throw new IllegalArgumentException(new StringBuilder(36).append(byteCode).append(" is not a valid enum Type").toString());
						}
						this.type = Integer.valueOf(byteCode);
					} catch (IllegalArgumentException e) {
						// For example, a value of 5 throws here. The reader rewinds to that value,
						// which is then kept among the unknown fields, and type is left unchanged.
						dv.rewindTo(valueOffset, dv.lastTag);
						parseUnknownField(dv, tag);
					}
					break;
				case 18:
					this.name = dv.readString();
					break;
				case 26:
					this.data = dv.readBytes();
					break;
				default:
					// When parseUnknownField returns false, parsing stops and the message read so
					// far is returned.
					if (!super.parseUnknownField(dv, tag)) {
						return this;
					}
					break;
			}
		}
	}

	@Override
	public final void writeTo(ProtoWriter fv) throws IOException {
		if (this.type != null) {
			fv.writeInt32(1, this.type.intValue());
		}
		if (this.name != null) {
			fv.writeString(2, this.name);
		}
		if (this.data != null) {
			fv.writeBytes(3, this.data);
		}
		// The superclass writes the data it holds after the three known fields.
		super.writeTo(fv);
	}

	@Override
	public final int computeSize() {
		// Starts from the superclass size, so the data it holds is counted too.
		int size = super.computeSize();
		if (this.type != null) {
			size = Outlines.addInt32Size(this.type, 1, size);
		}
		if (this.name != null) {
			size += ProtoWriter.computeStringSize(2, this.name);
		}
		return this.data != null ? size + ProtoWriter.computeBytesSize(3, this.data) : size;
	}
}
