/*
 * Implements an immutable, protocol-buffer-style message with a boolean flag, a nested
 * SettingsData and a name, together with its mutable builder. Messages come from the reading
 * constructor through PARSER, or from SettingsMessageBuilder.buildPartial, which copies the
 * builder's fields. writeTo and getSerializedSize skip fields that are at their defaults and must
 * agree, so that the computed size matches the bytes written. Serialized size, hash code and
 * initialization status are each computed on first use and cached.
 */
package unnamed;

import java.io.IOException;

public final class SettingsMessage extends BaseMessage implements SettingsMessageOrBuilder {
    public static final SettingsMessage DEFAULT_INSTANCE = new SettingsMessage();
    public static final MessageParser<SettingsMessage> PARSER = new BaseParser() {
        @Override
        public Object parse(ProtoReader input, ExtensionSet extensionRegistry) throws ProtoParseException {
            return new SettingsMessage(input, extensionRegistry);
        }
    };
    /**
     * -1 means not yet computed, 0 means false and 1 means true.
     */
    public byte memoizedIsInitialized = -1;
    /**
     * Holds either a String or a ByteData; getName and getNameBytes convert lazily and cache the
     * converted form back here, with volatile making the swap visible across threads.
     */
    public volatile Object name_;
    /**
     * Null means unset; getSettings then returns SettingsData.DEFAULT_INSTANCE, so only
     * hasSettings tells an unset value from an empty one.
     */
    public SettingsData settings_;
    public boolean enabled_;

    public SettingsMessage(BaseMessage.Builder builder) {
        super(builder);
    }

    public SettingsMessage() {
        this.name_ = "";
    }

    @Override
    public BaseMessage.FieldTable internalGetFieldAccessorTable() {
        BaseMessage.FieldTable table = SettingsProto.settingsFieldTable;
        table.ensureInitialized(SettingsMessage.class, SettingsMessageBuilder.class);
        return table;
    }

    public boolean hasSettings() {
        return this.settings_ != null;
    }

    public SettingsData getSettings() {
        SettingsData realSettings = this.settings_;
        return realSettings == null ? SettingsData.DEFAULT_INSTANCE : realSettings;
    }

    public String getName() {
        Object ref = this.name_;
        if (ref instanceof String) {
            return (String) ref;
        }
        String s = ((ByteData) ref).asString();
        this.name_ = s;
        return s;
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // There are no field checks, so the first call stores 1 and every call returns true.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(ProtoWriter output) throws IOException {
        // Default values (false, unset, empty name) are omitted, and the unknown fields captured
        // while parsing are written last so they survive a round trip.
        if (this.enabled_) {
            output.writeBool(1, this.enabled_);
        }
        if (this.settings_ != null) {
            output.writeMessage(2, getSettings());
        }
        // getNameBytes replaces a String name_ with its ByteData form, and a later getName
        // converts it back.
        if (!getNameBytes().isEmpty()) {
            BaseMessage.writeString(output, 3, this.name_);
        }
        this.unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until computed, and the cached value is valid only while the fields
        // stay unchanged; the three conditions must mirror writeTo.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        }
        int size2 = 0;
        if (this.enabled_) {
            size2 = 0 + ProtoWriter.computeBoolSize(1, this.enabled_);
        }
        if (this.settings_ != null) {
            size2 += ProtoWriter.computeMessageSize(2, getSettings());
        }
        if (!getNameBytes().isEmpty()) {
            size2 += BaseMessage.computeStringSize(3, this.name_);
        }
        int total = size2 + this.unknownFields.getSerializedSize();
        this.memoizedSize = total;
        return total;
    }

    @Override
    public final UnknownFieldData getUnknownFields() {
        return this.unknownFields;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SettingsMessage)) {
            return super.equals(obj);
        }
        SettingsMessage other = (SettingsMessage) obj;
        if (this.enabled_ != other.enabled_ || hasSettings() != other.hasSettings()) {
            return false;
        }
        // Settings are compared only when both are set, since hasSettings already had to match;
        // names are compared as Strings through getName whichever form name_ holds.
        if ((hasSettings() && !getSettings().equals(other.getSettings())) || !getName().equals(other.getName()) || !this.unknownFields.equals(other.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // 0 marks "not computed", so a hash that really works out to 0 is recomputed on every
        // call.
        int i2 = this.memoizedHashCode;
        if (i2 != 0) {
            return i2;
        }
        // Written out here is a *37 + 1, *53 step before the flag is added; the same 37/53
        // constants with 2 and 3 go to MiscUtils.mixHash for the settings and the name, and the
        // unknown fields come last after *29. Settings count only when set, as in equals.
        int hash = ((SettingsProto.settingsDescriptor.hashCode() + 779) * 37 + 1) * 53;
        int hash2 = HashSupport.hashBoolean(this.enabled_) + hash;
        if (hasSettings()) {
            hash2 = MiscUtils.mixHash(hash2, 37, 2, 53) + getSettings().hashCode();
        }
        int hashCode = (MiscUtils.mixHash(hash2, 37, 3, 53) + getName().hashCode()) * 29 + this.unknownFields.hashCode();
        this.memoizedHashCode = hashCode;
        return hashCode;
    }

    @Override
    public ProtoMessage.Builder newBuilderForType() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public SettingsMessageBuilder toBuilder() {
        // The shared default needs nothing merged, so it gets a blank builder; any other message
        // is copied in through mergeFrom.
        if (this == DEFAULT_INSTANCE) {
            return new SettingsMessageBuilder();
        }
        return new SettingsMessageBuilder().mergeFrom(this);
    }

    public static boolean alwaysUseFieldBuilders() {
        return false;
    }

    @Override
    public ProtoMessage getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    private ByteData getNameBytes() {
        Object ref = this.name_;
        if (!(ref instanceof String)) {
            return (ByteData) ref;
        }
        ByteData b = ByteData.fromString((String) ref);
        this.name_ = b;
        return b;
    }

    public SettingsMessage(ProtoReader input, ExtensionSet extensionRegistry) throws ProtoParseException {
        this.name_ = "";
        // throw null raises NullPointerException, rejecting a null registry before any input is
        // read.
        if (extensionRegistry == null) {
            throw null;
        }
        UnknownFieldData.Builder unknownFieldsBuilder = UnknownFieldData.newBuilder();
        boolean done = false;
        try {
            while (!done) {
                try {
                    int tag = input.readTag();
                    // Tag 0 ends the loop; cases 8, 18 and 26 fill the fields that writeTo writes
                    // as numbers 1, 2 and 3, and a repeated flag or name simply overwrites the
                    // earlier value.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.enabled_ = input.readBool();
                            break;
                        case 18: {
                            SettingsData.Builder subBuilder = null;
                            // A repeated settings field is not replaced: the earlier value becomes
                            // a builder and the newly read one is merged into it.
                            if (this.settings_ != null) {
                                subBuilder = this.settings_.toBuilder();
                            }
                            this.settings_ = input.readMessage(SettingsData.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.settings_);
                                this.settings_ = subBuilder.buildPartial();
                            }
                            break;
                        }
                        case 26:
                            this.name_ = input.readString();
                            break;
                        default:
                            // Other tags go into the unknown-field set, and a false return stops
                            // parsing just as tag 0 does.
                            if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                } catch (ProtoParseException e) {
                    // The partly filled message rides on the exception so a caller can still merge
                    // what was read; IOExceptions are wrapped so they carry it too.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    ProtoParseException wrapped = new ProtoParseException(e);
                    wrapped.unfinishedMessage = this;
                    throw wrapped;
                }
            }
        } finally {
            // Runs on success and on failure, so even a partial message attached to an exception
            // has its unknown fields set.
            this.unknownFields = unknownFieldsBuilder.build();
        }
    }

    @Override
    public MessageParser<SettingsMessage> getParserForType() {
        return PARSER;
    }

    /**
     * Mutable builder holding the same three fields; buildPartial copies them into a new message
     * without checks, and build adds the isInitialized check.
     */
    public static final class SettingsMessageBuilder extends BaseMessage.Builder implements SettingsMessageOrBuilder {
        public boolean enabled_;
        public SettingsData settings_;
        public Object name_ = "";

        public SettingsMessageBuilder() {
            super(null);
            SettingsMessage.alwaysUseFieldBuilders();
        }

        @Override
        public BaseMessage.FieldTable internalGetFieldAccessorTable() {
            BaseMessage.FieldTable table = SettingsProto.settingsFieldTable;
            table.ensureInitialized(SettingsMessage.class, SettingsMessageBuilder.class);
            return table;
        }

        @Override
        public ProtoDescriptors.MessageInfo getDescriptorForType() {
            return SettingsProto.settingsDescriptor;
        }

        @Override
        public ProtoMessage getDefaultInstanceForType() {
            return SettingsMessage.DEFAULT_INSTANCE;
        }

        @Override
        public SettingsMessage build() {
            SettingsMessage result = buildPartial();
            if (result.isInitialized()) {
                return result;
            }
            throw AbstractProtoMessage.Builder.newUninitializedError(result);
        }

        @Override
        public SettingsMessage buildPartial() {
            // Fields are assigned by reference, so the message shares the builder's SettingsData
            // and name objects.
            SettingsMessage result = new SettingsMessage(this);
            SettingsMessage result2 = result;
            result2.enabled_ = this.enabled_;
            result2.settings_ = this.settings_;
            result2.name_ = this.name_;
            onBuilt();
            return result2;
        }

        @Override
        public SettingsMessageBuilder clone() {
            return (SettingsMessageBuilder) super.clone();
        }

        @Override
        public BaseMessage.Builder setField(ProtoDescriptors.FieldInfo field, Object value) {
            BaseMessage.FieldTable.accessorFor(internalGetFieldAccessorTable(), field).set(this, value);
            return this;
        }

        @Override
        public BaseMessage.Builder addRepeatedField(ProtoDescriptors.FieldInfo field, Object value) {
            BaseMessage.FieldTable.accessorFor(internalGetFieldAccessorTable(), field).addRepeated(this, value);
            return this;
        }

        @Override
        public AbstractProtoMessage.Builder mergeFrom(ProtoMessage other) {
            // A SettingsMessage takes the typed field-by-field merge; any other message falls back
            // to the base class's generic merge.
            if (other instanceof SettingsMessage) {
                mergeFrom((SettingsMessage) other);
            } else {
                super.mergeFrom(other);
            }
            return this;
        }

        public SettingsMessageBuilder mergeFrom(SettingsMessage other) {
            if (other == SettingsMessage.DEFAULT_INSTANCE) {
                return this;
            }
            boolean enabled = other.enabled_;
            // Only a true flag is copied, so merging can set enabled_ but never clear it.
            if (enabled) {
                this.enabled_ = enabled;
                onChanged();
            }
            if (other.hasSettings()) {
                SettingsData value = other.getSettings();
                SettingsData current = this.settings_;
                // With both values present, current and then incoming are merged in that order
                // into a fresh builder; without a current value the incoming one is taken as is.
                if (current != null) {
                    SettingsData.Builder builder = SettingsData.DEFAULT_INSTANCE.toBuilder();
                    builder.mergeFrom(current);
                    builder.mergeFrom(value);
                    this.settings_ = builder.buildPartial();
                } else {
                    this.settings_ = value;
                }
                onChanged();
            }
            // An empty incoming name leaves the existing one in place.
            if (!other.getName().isEmpty()) {
                this.name_ = other.name_;
                onChanged();
            }
            mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public SettingsMessageBuilder mergeFrom(ProtoReader input, ExtensionSet extensionRegistry) throws IOException {
            // parsedMessage stays null on success, so the finally block merges only a partial
            // message recovered from a ProtoParseException, before that error leaves as an
            // IOException.
            SettingsMessage parsedMessage = null;
            try {
                SettingsMessage settingsMessage = SettingsMessage.PARSER.parse(input, extensionRegistry);
                if (settingsMessage != null) {
                    mergeFrom(settingsMessage);
                }
                return this;
            } catch (ProtoParseException e) {
                parsedMessage = (SettingsMessage) e.unfinishedMessage;
                throw e.toIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
        }

        @Override
        public BaseMessage.Builder setUnknownFields(UnknownFieldData unknownFields) {
            this.unknownFields = unknownFields;
            onChanged();
            return this;
        }

        public final SettingsMessageBuilder mergeUnknownFields(UnknownFieldData unknownFields) {
            return (SettingsMessageBuilder) super.mergeUnknownFields(unknownFields);
        }
    }
}
