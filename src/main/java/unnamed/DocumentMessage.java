/*
 * Protocol-buffer style message with an optional nested header, a repeated list of entries, two
 * optional byte arrays and an optional int32 count. writeTo and computeSize walk the fields in the
 * same order and skip the same null values, so the computed size matches what is written; the
 * superclass's part comes last in writeTo and first in computeSize. mergeFrom reads tags until the
 * end of input (tag 0) or until the superclass rejects an unknown field, and it merges into
 * existing values rather than resetting them.
 */
package unnamed;

import java.io.IOException;

public final class DocumentMessage extends ExtendableMessage<DocumentMessage> {

  public MessageHeader header = null;
  public MessageEntry[] items = MessageEntry.emptyArray();
  public byte[] payload = null;
  public byte[] extra = null;
  public Integer count = null;

  public DocumentMessage() {
    this.unknownFields = null;
    this.memoizedSize = -1;
  }

  @Override
  public final void writeTo(ProtoWriter protowriter) throws IOException {
    if (header != null) {
      protowriter.writeMessage(1, header);
    }
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        MessageEntry entry = items[i];
        // Null slots in items are skipped here and in computeSize, so they never reach the output
        // and the two stay in agreement.
        if (entry != null) {
          protowriter.writeMessage(2, entry);
        }
      }
    }
    if (payload != null) {
      protowriter.writeBytes(3, payload);
    }
    if (extra != null) {
      protowriter.writeBytes(4, extra);
    }
    if (count != null) {
      protowriter.writeInt32(5, count.intValue());
    }
    super.writeTo(protowriter);
  }

  @Override
  public final int computeSize() {
    int size = super.computeSize();
    if (header != null) {
      size += ProtoWriter.computeMessageSize(1, header);
    }
    if (items != null && items.length > 0) {
      for (int i = 0; i < items.length; i++) {
        MessageEntry entry = items[i];
        if (entry != null) {
          size += ProtoWriter.computeMessageSize(2, entry);
        }
      }
    }
    if (payload != null) {
      size += ProtoWriter.computeBytesSize(3, payload);
    }
    if (extra != null) {
      size += ProtoWriter.computeBytesSize(4, extra);
    }
    if (count != null) {
      size = StringBuilders.addInt32FieldSize(count, 5, size);
    }
    return size;
  }

  @Override
  public final ProtoMessage mergeFrom(ProtoReader messagebyteinput) throws IOException {
    while (true) {
      int tag = messagebyteinput.readTag();
      switch (tag) {
      case 0:
        return this;
      // A tag is field number times 8 plus wire type: 10, 18, 26 and 34 are fields 1 to 4 as
      // length-delimited data, and 40 is field 5 as a varint.
      case 10:
        // An existing header is merged into rather than replaced, so repeated header fields
        // combine.
        if (header == null) {
          header = new MessageHeader();
        }
        messagebyteinput.readMessage(header);
        break;
      case 18: {
        // New entries are appended after any already held: with 2 existing items and a length of
        // 3, temp has 5 slots, the first 2 are copied over and slots 2 to 4 are read here.
        int length = WireFormatUtils.repeatedFieldArrayLength(messagebyteinput, 18);
        int current = items == null ? 0 : items.length;
        MessageEntry[] temp = new MessageEntry[current + length];
        if (current != 0) {
          System.arraycopy(items, 0, temp, 0, current);
        }
        // Every entry but the last is followed by a readTag that consumes the next field-2 tag;
        // the last entry leaves the following tag for the readTag at the top of the outer loop.
        while (current < temp.length - 1) {
          temp[current] = new MessageEntry();
          messagebyteinput.readMessage(temp[current]);
          messagebyteinput.readTag();
          ++current;
        }
        temp[current] = new MessageEntry();
        messagebyteinput.readMessage(temp[current]);
        items = temp;
        break;
      }
      case 26:
        payload = messagebyteinput.readBytes();
        break;
      case 34:
        extra = messagebyteinput.readBytes();
        break;
      case 40:
        count = Integer.valueOf(messagebyteinput.readInt32());
        break;
      default:
        // If the superclass does not accept an unknown field, parsing stops there and the message
        // keeps what was read so far.
        if (!super.parseUnknownField(messagebyteinput, tag)) {
          return this;
        }
      }
    }
  }

}
