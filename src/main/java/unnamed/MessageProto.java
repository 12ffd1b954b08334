/*
 * Lite protobuf-style message whose framework operations are dispatched through dynamicMethod.
 * DEFAULT_INSTANCE is registered in defaultInstanceMap when the class loads and is the prototype
 * for builders and the parser. Each Builder setter first copies the instance if needsCopy is set.
 * It then stores the value and sets that field's bit in bitField0: 1 for timestamp, 2 for name and
 * 8 for elapsed.
 */
package unnamed;

public final class MessageProto extends GeneratedMessage<MessageProto, MessageProto.Builder> implements ListMessageLite {

    public static final MessageProto DEFAULT_INSTANCE;
    /**
     * Created lazily in dynamicMethod; the field is volatile so the double-checked read sees a
     * fully built parser.
     */
    public static volatile ListParserType<MessageProto> parser;
    /**
     * Presence bits set by the builder: 1 for timestamp, 2 for name, 8 for elapsed.
     */
    public int bitField0;
    public long timestamp;
    public String name = "";
    public float ratio;
    public long elapsed;
    public double score;
    public String label = "";

    public MessageProto() {
    }

    public static MessageProto.Builder newBuilder() {
        return (MessageProto.Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The method number is translated through ProtoMethodMap.METHOD_MAP at index method - 1,
        // so method numbers start at 1, and the mapped value selects the case.
        switch (ProtoMethodMap.METHOD_MAP[method - 1]) {
            case 1:
                return new MessageProto();
            case 2:
                return new MessageProto.Builder(null);
            case 3:
                Object[] objects = {"", "", "", "", "", "", ""};
                MessageProto defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo2(defaultInstance, "", objects);
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                ListParserType<MessageProto> parser;
                // Double-checked locking: the class lock is taken only while the parser is unset,
                // and the field is read again inside the lock so two threads cannot both create a
                // parser.
                if ((parser = MessageProto.parser) == null) {
                    synchronized (MessageProto.class) {
                        parser = MessageProto.parser;
                        if (parser == null) {
                            parser = new GeneratedMessage.DefaultParser<>(MessageProto.DEFAULT_INSTANCE);
                            MessageProto.parser = parser;
                        }
                    }
                }
                return parser;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final String getName() {
        return this.name;
    }

    static {
        // The default instance is created and registered in one step, so it is in the map as soon
        // as the class is initialized.
        GeneratedMessage.defaultInstanceMap.put(MessageProto.class, DEFAULT_INSTANCE = new MessageProto());
    }

    public static final class Builder extends GeneratedMessage.BaseBuilder<MessageProto, MessageProto.Builder> implements ListMessageLite {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public final MessageProto.Builder setTimestamp(long timestamp) {
            // copyOnWrite runs before the first write after needsCopy is set. Clearing the flag
            // stops later setters from copying again.
            if (this.needsCopy) {
                copyOnWrite();
                this.needsCopy = false;
            }
            MessageProto message = instance;
            // Bit 1 records that timestamp was set, even when it was set to 0.
            message.bitField0 |= 1;
            message.timestamp = timestamp;
            return this;
        }

        public final MessageProto.Builder setElapsed(long elapsed) {
            if (this.needsCopy) {
                copyOnWrite();
                this.needsCopy = false;
            }
            MessageProto message = instance;
            message.bitField0 |= 8;
            message.elapsed = elapsed;
            return this;
        }

        /**
         * The argument is ignored; this is the form that dynamicMethod case 2 calls with null.
         */
        public Builder(ProtoMethodMap protoMethodMap) {
            super(DEFAULT_INSTANCE);
        }

        public final MessageProto.Builder setName(String name) {
            if (this.needsCopy) {
                copyOnWrite();
                this.needsCopy = false;
            }
            MessageProto message = instance;
            message.bitField0 |= 2;
            message.name = name;
            return this;
        }
    }
}
