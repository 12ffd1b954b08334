/*
 * Generated protocol-buffer style message holding a session's scalar fields and three repeated
 * lists. dynamicMethod dispatches on a code to produce a new instance, a builder, the schema
 * descriptor, the default instance or the parser. The static block registers DEFAULT_INSTANCE in
 * the shared default-instance map. Whether the timestamp is set is tracked in bit 0 of zzc.
 */
package unnamed;

public final class SessionInfoMessage extends GeneratedMessage<SessionInfoMessage, SessionInfoMessage.Builder> implements ListMessageLite {
    /**
     * Created lazily in dynamicMethod; volatile so that a parser stored by one thread is seen
     * fully built by others.
     */
    public static volatile ListParserType<SessionInfoMessage> PARSER;
    public static final SessionInfoMessage DEFAULT_INSTANCE = new SessionInfoMessage();

    // Field names are resolved reflectively by the message schema
    public int zzc;

    public boolean zzk;
    public int zzf;

    public String zze = "";
    public ProtoList<StringPairMessage> zzg;
    public ProtoList<ProtoSettings> zzh;
    public ProtoList<EventMessage> zzi;
    public long zzd;

    public String zzj;

    static {
        GeneratedMessage.defaultInstanceMap.put(SessionInfoMessage.class, DEFAULT_INSTANCE);
    }

    public SessionInfoMessage() {
        // Repeated fields start as the shared empty list instead of null.
        this.zzg = EmptyProtoList.EMPTY;
        this.zzh = EmptyProtoList.EMPTY;
        this.zzi = EmptyProtoList.EMPTY;
        this.zzj = "";
    }

    public final long getTimestamp() {
        return this.zzd;
    }

    public final boolean hasTimestamp() {
        // getTimestamp returns zzd whether or not this bit is set, so an unset timestamp reads as
        // 0.
        return (this.zzc & 1) != 0;
    }

    @Override
    public final Object dynamicMethod(int newInstance, Object arg1, Object arg2) {
        // The incoming code is 1-based, so it is shifted down by one before indexing SWITCH_MAP.
        switch (DispatchTable2.SWITCH_MAP[newInstance-1]) {
            case 1:
                return new SessionInfoMessage();
            case 2:
                return new Builder((DispatchTable2) null);
            case 3:
                // Schema descriptor; the element classes of the three repeated lists appear among
                // its field entries.
                return new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", StringPairMessage.class, "", ProtoSettings.class, "", EventMessage.class, "", ""});
            case 4:
                return DEFAULT_INSTANCE;
            case 5:
                ListParserType<SessionInfoMessage> parser = PARSER;
                if (parser == null) {
                    // The second read under the class lock keeps two threads from each creating
                    // and storing a separate parser.
                    synchronized (SessionInfoMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            GeneratedMessage.DefaultParser<SessionInfoMessage> defaultInstance = new GeneratedMessage.DefaultParser<>(DEFAULT_INSTANCE);
                            parser = defaultInstance;
                            PARSER = defaultInstance;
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

    public static void clearEvents(SessionInfoMessage instance) {
        if (instance == null) {
            throw null;
        }
        // Replaces the event list with the shared empty list rather than clearing the existing
        // list in place.
        instance.zzi = (ProtoList<EventMessage>) (ProtoList) EmptyProtoList.EMPTY;
    }

    public static final class Builder extends GeneratedMessage.BaseBuilder<SessionInfoMessage, SessionInfoMessage.Builder> implements ListMessageLite {
        public Builder() {
            // Every builder starts from the default instance.
            super(SessionInfoMessage.DEFAULT_INSTANCE);
        }

        public Builder(DispatchTable2 dispatchTable2) {
            this();
        }
    }
}
