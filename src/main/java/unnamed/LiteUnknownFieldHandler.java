/*
 * Unknown-field access for lite messages: it reads, replaces and appends entries in a message's
 * UnknownFieldStore. getOrCreateUnknownFields swaps the shared DEFAULT_INSTANCE for a fresh store
 * before returning it, so fields added through it do not land in the shared default.
 */
package unnamed;

public final class LiteUnknownFieldHandler extends UnknownFieldHandler {

    @Override
    public final Object getOrCreateUnknownFields(Object message) {
        LiteMessage liteMessage = (LiteMessage) message;
        UnknownFieldStore unknownFieldStore = liteMessage.unknownFields;
        if (unknownFieldStore == UnknownFieldStore.DEFAULT_INSTANCE) {
            unknownFieldStore = UnknownFieldStore.newInstance();
            liteMessage.unknownFields = unknownFieldStore;
        }
        return unknownFieldStore;
    }

    @Override
    public final void setUnknownFields(Object message, Object fields) {
        UnknownFieldStore unknownFieldStore = (UnknownFieldStore) fields;
        ((LiteMessage) message).unknownFields = unknownFieldStore;
    }

    /**
     * The tag packs the field number and the wire type. For example, field 5 gives (5 << 3) | 2 =
     * 42.
     */
    @Override
    public final void addLengthDelimited(Object fields, int number, CodedWriter value) {
        // Wire type 2: length-delimited
        ((UnknownFieldStore) fields).addField((number << 3) | 2, value);
    }
}
