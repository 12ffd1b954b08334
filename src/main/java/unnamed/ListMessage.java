/*
 * Message type holding a repeated list of ListItem values, with a Builder that appends built
 * items. Its a method maps a 1-based argument through ListFieldMap.ordinals and returns instances,
 * builders, schema info, the default instance or a lazily created parser. The static block
 * registers the shared default instance in yr2.zzd, under this class.
 */
package unnamed;

public final class ListMessage extends yr2<ListMessage, ListMessage.Builder> implements ListMessageLite {
  public static final ListMessage DEFAULT_INSTANCE;
  public static volatile MessageParser2<ListMessage> PARSER;
  /**
   * Each new message starts with the shared empty list, which addItem replaces before the first
   * add.
   */
  public ProtoList<ListItem> items = (ProtoList<ListItem>) (ProtoList) EmptyProtoList.INSTANCE;

  public static final class Builder extends yr2.b<ListMessage, ListMessage.Builder> implements ListMessageLite {
    public Builder() {
      super(ListMessage.DEFAULT_INSTANCE);
    }

    public final ListMessage.Builder addItem(ListItem.Builder itemBuilder) {
      // When c is set, d() runs once and c is cleared before the message b is changed.
      if (c) {
        d();
        c = false;
      }
      ListMessage message = b;
      ListItem item = (ListItem) (yr2) itemBuilder.f();
      ProtoList<ListItem> currentItems = message.items;
      // A list that is not mutable, such as the shared empty one, is replaced by what yr2.a
      // returns for it before the item is added.
      if (!currentItems.isMutable()) {
        message.items = yr2.a(currentItems);
      }
      message.items.add(item);
      return this;
    }

    public Builder(ListFieldMap map) {
      super(ListMessage.DEFAULT_INSTANCE);
    }
  }

  @Override
  public final Object a(int i, Object obj, Object obj2) {
    switch (ListFieldMap.ordinals[i - 1]) {
      case 1:
        return new ListMessage();
      case 2:
        return new Builder(null);
      case 3:
        Object[] objArr = {"", ListItem.class};
        return new RawMessageInfo2(DEFAULT_INSTANCE, "", objArr);
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        MessageParser2<ListMessage> messageParser = PARSER;
        // Double-checked locking on the volatile PARSER field builds the parser at most once
        // across threads.
        if (messageParser == null) {
          synchronized (ListMessage.class) {
            messageParser = PARSER;
            if (messageParser == null) {
              messageParser = new yr2.a<>(DEFAULT_INSTANCE);
              PARSER = messageParser;
            }
          }
        }
        return messageParser;
      case 6:
        return (byte) 1;
      case 7:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  static {
    ListMessage listMessage = new ListMessage();
    DEFAULT_INSTANCE = listMessage;
    yr2.zzd.put(ListMessage.class, listMessage);
  }

}
