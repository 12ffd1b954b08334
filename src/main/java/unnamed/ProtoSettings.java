/*
 * Protobuf-lite style message with a count, a label and two boolean flags. Its default instance is
 * registered with MessageBase when the class loads. dynamicMethod maps an operation code through
 * DispatchTable2.switchMap and, per case, builds a new message or builder, returns a message
 * description, returns the default instance or returns a lazily created shared parser. The nested
 * Builder starts from the default instance and reads count and label from the instance it wraps.
 */
package unnamed;

public final class ProtoSettings extends MessageBase<ProtoSettings, ProtoSettings.Builder> implements ListMessageLite {
    public static final ProtoSettings DEFAULT_INSTANCE;
    public static volatile ListParserType<ProtoSettings> PARSER;
    public int bitField0_;
    public int count_;
    public String label_ = "";
    public boolean enabled_;
    public boolean active_;

    static {
        ProtoSettings protoSettings = new ProtoSettings();
        DEFAULT_INSTANCE = protoSettings;
        // Registering in MessageBase.defaultInstances lets base-class code find this default by
        // its class.
        MessageBase.defaultInstances.put(ProtoSettings.class, protoSettings);
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // The code i is shifted to zero-based before indexing switchMap, and the stored value
        // selects the case; a value with no case throws UnsupportedOperationException.
        switch (DispatchTable2.switchMap[i - 1]) {
            case 1:
                return new ProtoSettings();
            case 2:
                return new ProtoSettings.Builder(null);
            case 3:
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                // Double-checked locking: the volatile PARSER is read once without a lock, then
                // checked again under the class lock, so concurrent callers publish a single
                // parser.
                ListParserType<ProtoSettings> p = PARSER;
                if (p == null) {
                    synchronized (ProtoSettings.class) {
                        p = PARSER;
                        if (p == null) {
                            p = new MessageBase.DefaultParser<>(DEFAULT_INSTANCE);
                            PARSER = p;
                        }
                    }
                }
                return p;
            case 6:
                return (byte) 1;
            case 7:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static final class Builder extends MessageBase.Builder<ProtoSettings, ProtoSettings.Builder> implements ListMessageLite {
        public Builder() {
            super(ProtoSettings.DEFAULT_INSTANCE);
        }

        public final int getCount() {
            return ((ProtoSettings) this.instance).count_;
        }

        public final String getLabel() {
            return ((ProtoSettings) instance).label_;
        }

        /**
         * The table argument is ignored; like the no-argument constructor, this one starts from
         * DEFAULT_INSTANCE.
         */
        public Builder(DispatchTable2 table) {
            super(ProtoSettings.DEFAULT_INSTANCE);
        }
    }
}
