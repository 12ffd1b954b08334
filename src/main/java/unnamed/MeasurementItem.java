/*
 * A lite protobuf-style message for one measurement entry, with a name, a type, nested child
 * items, and numeric time, rate and amount fields. A shared DEFAULT_INSTANCE, registered in a
 * static map, backs newBuilder and the parser. dynamicMethod answers the runtime's requests by
 * index. The builder's setters record which scalar fields are present as bits in bitField.
 */
package unnamed;

public final class MeasurementItem extends GeneratedLiteMessage<MeasurementItem, MeasurementItem.MeasurementItemBuilder> implements ListMessageLite {
  public final static MeasurementItem DEFAULT_INSTANCE;
  public static volatile ListParserType<MeasurementItem> parser;

  static {
    DEFAULT_INSTANCE = new MeasurementItem();
    GeneratedLiteMessage.defaultInstanceMap.put(MeasurementItem.class, DEFAULT_INSTANCE);
  }

  /**
   * Presence bits as set by the builder: 1 for name, 2 for type, 4 for time, 16 for amount. The
   * has methods test these same bits.
   */
  public int bitField;
  public String name;
  public String type;
  public ProtoList<MeasurementItem> items;
  public long time;
  public float rate;
  public double amount;

  /**
   * Strings start empty, and items points at the shared unmodifiable empty list, so addAllItems
   * must copy the list before adding.
   */
  public MeasurementItem() {
    name = "";
    type = "";
    items = (ProtoList<MeasurementItem>) (ProtoList) EmptyProtoList.EMPTY;
  }

  /**
   * Resets items to the shared empty list. A null argument throws.
   */
  public static void clearItems(MeasurementItem messageLite) {
    if (messageLite == null) {
      throw null;
    }

    messageLite.items = (ProtoList<MeasurementItem>) (ProtoList) EmptyProtoList.EMPTY;
  }

  public static MeasurementItemBuilder newBuilder() {
    return (MeasurementItemBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public final String getName() {
    return name;
  }

  public final boolean hasType() {
    return (bitField & 2) != 0;
  }

  public final String getType() {
    return type;
  }

  public final boolean hasTime() {
    return (bitField & 4) != 0;
  }

  public final long getTime() {
    return time;
  }

  public final boolean hasAmount() {
    return (bitField & 16) != 0;
  }

  public final double getAmount() {
    return amount;
  }

  public final int getItemsCount() {
    return items.size();
  }

  /**
   * method is 1-based and is mapped through ListFieldMap.methodIndex. Any mapped value outside 1
   * to 7 ends in UnsupportedOperationException.
   */
  @Override public final Object dynamicMethod(int method, Object arg, Object arg1) {
    switch (ListFieldMap.methodIndex[method - 1]) {
      case 1:
        return new MeasurementItem();
      case 2:
        return new MeasurementItemBuilder();
      case 3:
        Object[] objects = new Object[] {"", "", "", "", "", "", "", MeasurementItem.class};
        MeasurementItem measurementItem = DEFAULT_INSTANCE;
        return new RawMessageInfo2(measurementItem, "", objects);
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        // Double-checked lazy creation: the volatile field is read once without locking and again
        // under the class lock. This ensures only one DefaultParser is stored even with concurrent
        // callers.
        ListParserType parser2 = parser;
        if (parser2 == null) {
          Class<MeasurementItem> messageClass = MeasurementItem.class;
          synchronized (messageClass) {
            parser2 = parser;
            if (parser2 == null) {
              parser2 = new GeneratedLiteMessage.DefaultParser<MeasurementItem>(DEFAULT_INSTANCE);
              parser = parser2;
            }
          }
        }
        return parser2;
      case 6:
        return (byte) 1;
      case 7:
        return null;
    }
    throw new UnsupportedOperationException();
  }

  public static final class MeasurementItemBuilder extends GeneratedLiteMessage.BaseBuilder<MeasurementItem, MeasurementItemBuilder> implements ListMessageLite {
    public MeasurementItemBuilder() {
      super(MeasurementItem.DEFAULT_INSTANCE);
    }

    /**
     * Each setter first checks isBuilt. If a message was already built from this builder, it calls
     * copyOnWrite and clears the flag, then sets the presence bit and the value.
     */
    public final MeasurementItemBuilder setName(String name) {
      if (isBuilt) {
        copyOnWrite();
        isBuilt = false;
      }
      MeasurementItem item = instance;
      item.bitField |= 1;
      item.name = name;
      return this;
    }

    public final MeasurementItemBuilder setType(String type) {
      if (isBuilt) {
        copyOnWrite();
        isBuilt = false;
      }
      MeasurementItem item = instance;
      item.bitField |= 2;
      item.type = type;
      return this;
    }

    public final MeasurementItemBuilder setTime(long time) {
      if (isBuilt) {
        copyOnWrite();
        isBuilt = false;
      }
      MeasurementItem item = instance;
      item.bitField |= 4;
      item.time = time;
      return this;
    }

    public final MeasurementItemBuilder setAmount(double amount) {
      if (isBuilt) {
        copyOnWrite();
        isBuilt = false;
      }
      MeasurementItem item = instance;
      item.bitField |= 16;
      item.amount = amount;
      return this;
    }

    /**
     * items may still be the shared unmodifiable empty list, so it is replaced with a mutable copy
     * before the elements are appended.
     */
    public final MeasurementItemBuilder addAllItems(Iterable<? extends MeasurementItem> iterable) {
      if (isBuilt) {
        copyOnWrite();
        isBuilt = false;
      }
      MeasurementItem item = instance;
      ProtoList<MeasurementItem> items = item.items;
      if (!items.isModifiable()) {
        item.items = GeneratedLiteMessage.mutableCopy(items);
      }
      ProtoLists.addAll(iterable, item.items);
      return this;
    }
  }
}
