/*
 * Wraps a default message instance, an encoded info string and its object table. Only the leading
 * flags value is decoded from the string, once, at construction. Bit 0 of the flags selects syntax
 * 1 over 2, and bit 1 marks message-set format.
 */
package unnamed;

public final class RawMessageInfo2 implements MessageTypeInfo2 {
  public final MessageInfo messageInfo;
  public final String encodedInfo;
  public final Object[] objects;
  public final int flags;

  public RawMessageInfo2(MessageInfo messageInfo,
                          String encodedInfo, Object[] objects) {
    this.messageInfo = messageInfo;
    this.encodedInfo = encodedInfo;
    this.objects = objects;

    // Read flags value; chars from 0xD800 upward carry 13 bits each.
    int position = 0;
    int current = encodedInfo.charAt(position++);
    if (current < '\ud800') {
      flags = current;
    } else {
      int result = current & 0x1fff;
      int shift = 13;
      while ((current = encodedInfo.charAt(position++)) >= '\ud800') {
        result |= (current & 0x1fff) << shift;
        shift += 13;
      }
      // Example: chars 0xE005 then 0x0003 give 5 | (3 << 13) = 24581, which has bit 0 set (syntax
      // 1) and bit 1 clear (not a message set).
      flags = result | (current << shift);
    }
  }

  @Override
  public final boolean isMessageSet() {
    return (flags & 2) == 2;
  }

  @Override
  public final MessageInfo getDefaultInstance() {
    return messageInfo;
  }

  @Override
  public final int getSyntax() {
    return (flags & 1) == 1 ? 1 : 2;
  }
}
