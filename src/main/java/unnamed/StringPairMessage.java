/*
 * Lite message holding key and value strings, both initialized to empty strings. Its single
 * default instance is built and registered in LiteMessage.defaultInstanceMap when the class loads.
 * dispatch maps the operation number through DispatchTable2.ordinalMap and returns a new message,
 * a new Builder, schema info, the default instance, the shared parser or an initialization flag.
 */
package unnamed;

public final class StringPairMessage
        extends LiteMessage<StringPairMessage, StringPairMessage.Builder>
        implements ListMessageLite {

    public int bitField;

    public static final StringPairMessage DEFAULT_INSTANCE;
    public static volatile ListParserType<StringPairMessage> parser;

    static {
        StringPairMessage defaultInstance = new StringPairMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.defaultInstanceMap.put(StringPairMessage.class, defaultInstance);
    }

    public String key_ = "";
    public String value_ = "";

    @Override
    public final Object dispatch(int i, Object obj, Object obj2) {
        // The operation number is shifted to zero-based before the lookup; a mapped value with no
        // case throws UnsupportedOperationException.
        switch (DispatchTable2.ordinalMap[i - 1]) {
            case 1:
                return new StringPairMessage();
            case 2:
                return new Builder(null);
            case 3:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // The parser is created once: the volatile field is re-read under the class lock,
                // so two threads cannot each install their own.
                ListParserType current = parser;
                if (current != null) {
                    return current;
                }
                synchronized (StringPairMessage.class) {
                    ListParserType latest = parser;
                    current = latest;
                    if (latest == null) {
                        current = new LiteMessage.DefaultParser<>(DEFAULT_INSTANCE);
                        parser = current;
                    }
                }
                return current;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder
            extends LiteMessage.BaseBuilder<StringPairMessage, Builder>
            implements ListMessageLite {

        public Builder(DispatchTable2 table) {
            super(StringPairMessage.DEFAULT_INSTANCE);
        }
    }
}
