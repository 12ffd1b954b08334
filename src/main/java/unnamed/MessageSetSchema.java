/*
 * Implements the schema operations for message-set messages, whose payload lives only in unknown
 * fields and extensions. equals, hashCode and mergeFrom use unknown fields and, when messageInfo
 * is extendable, extensions. getSerializedSize and writeTo both emit each entry as a MessageSet
 * item group, and mergeFromBytes parses those groups back, storing each item's bytes as an unknown
 * field keyed by its type id.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

/**
 * A schema implementation for message sets.
 */
public final class MessageSetSchema<T> implements ProtoSchema<T> {
    public final UnknownFieldsHandler<?, ?> unknownFieldSchema;
    public final boolean hasExtensions;
    public final BaseExtensionSchema<?> extensionSchema;
    public final LiteMessage messageInfo;

    public MessageSetSchema(
            UnknownFieldsHandler<?, ?> unknownFieldSchema,
            BaseExtensionSchema<?> extensionSchema,
            LiteMessage messageInfo) {
        this.unknownFieldSchema = unknownFieldSchema;
        // Decided once from the prototype, this flag gates every extension step in equals,
        // hashCode, getSerializedSize and mergeFrom.
        this.hasExtensions = messageInfo instanceof LiteGeneratedMessage.Extendable;
        this.extensionSchema = extensionSchema;
        this.messageInfo = messageInfo;
    }

    @Override
    public final boolean equals(T message, T other) {
        UnknownFields messageUnknown = ((LiteGeneratedMessage) message).unknownFields;
        // Unknown fields are compared first, so messages differing there are unequal without
        // touching extensions.
        if (!messageUnknown.equals(((LiteGeneratedMessage) other).unknownFields)) {
            return false;
        }
        if (hasExtensions) {
            ExtensionFieldSet messageExtensions = ((LiteGeneratedMessage.Extendable) message).extensions;
            return messageExtensions.equals(((LiteGeneratedMessage.Extendable) other).extensions);
        }
        return true;
    }

    @Override
    public final int hashCode(T message) {
        int hashCode = ((LiteGeneratedMessage) message).unknownFields.hashCode();
        if (hasExtensions) {
            ExtensionFieldSet extensions = ((LiteGeneratedMessage.Extendable) message).extensions;
            // Multiplying by 53 before adding mixes the extension hash with the unknown-field
            // hash.
            hashCode = (hashCode * 53) + extensions.hashCode();
        }
        return hashCode;
    }

    @Override
    public final boolean isInitialized(T message) {
        ExtensionFieldSet messageExtensions = ((LiteGeneratedMessage.Extendable) message).extensions;
        return messageExtensions.isInitialized();
    }

    @Override
    public final int getSerializedSize(T message) {
        UnknownFields unknownFields = ((LiteGeneratedMessage) message).unknownFields;
        int unknownSize = unknownFields.memoizedSize;
        // -1 means not yet computed; the sum is cached in memoizedSize so later calls skip the
        // loop.
        if (unknownSize == -1) {
            unknownSize = 0;
            for (int index = 0; index < unknownFields.count; index++) {
                // Shifting off the three wire-type bits gives the type id: a stored tag of 42 (5
                // << 3 | 2) yields type id 5.
                int typeId = unknownFields.tags[index] >>> 3;
                ByteBlock value = (ByteBlock) unknownFields.values[index];
                // start and end group tags, the type id and the message bytes
                int groupTagsSize = CodedSizer.tagSize(1) << 1;
                int typeIdSize = CodedSizer.uint32Size(2, typeId) + groupTagsSize;
                // One item costs its start and end group tags, the type id as field 2 and the
                // message bytes as field 3.
                unknownSize += CodedSizer.bytesSize(3, value) + typeIdSize;
            }
            unknownFields.memoizedSize = unknownSize;
        }
        int size = unknownSize;

        if (hasExtensions) {
            ExtensionFieldSet extensions = ((LiteGeneratedMessage.Extendable) message).extensions;
            int extensionsSize = 0;
            // Extension entries live in an array part and an overflow map; both parts are summed
            // so no entry is missed.
            for (int i = 0; i < extensions.fields.arrayEntryCount(); i++) {
                extensionsSize += ExtensionFieldSet.messageSetSize(extensions.fields.arrayEntryAt(i));
            }
            for (Iterator iterator = extensions.fields.overflowEntries().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                extensionsSize += ExtensionFieldSet.messageSetSize(entry);
            }
            size += extensionsSize;
        }
        return size;
    }

    @Override
    public final T newInstance() {
        // Builds an empty message from the prototype's builder.
        return (T) ((LiteGeneratedMessage.Builder) messageInfo.newBuilder()).build();
    }

    @Override
    public final void makeImmutable(T message) {
        ((LiteGeneratedMessage) message).unknownFields.mutable = false;
        ((LiteGeneratedMessage.Extendable) message).extensions.makeImmutable();
    }

    @Override
    public final void mergeFrom(T message, T other) {
        // Unknown fields are always merged; extensions only for extendable messages.
        SchemaUtilHelper.mergeUnknownFields(unknownFieldSchema, message, other);
        if (hasExtensions) {
            SchemaUtilHelper.mergeExtensions(extensionSchema, message, other);
        }
    }

    @Override
    public final void writeTo(T message, ExtensionWriter writer) throws IOException {
        Iterator iterator = ((LiteGeneratedMessage.Extendable) message).extensions.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            MessageFieldDescriptor fd = (MessageFieldDescriptor) entry.getKey();
            // Only optional message-typed extensions without default values fit the item layout,
            // so anything else aborts writing.
            if (fd.getValueType() != ValueType.MESSAGE || fd.hasDefault() || fd.isRequired()) {
                throw new IllegalStateException("Found invalid MessageSet item.");
            }
            // Use MessageSet wire format.
            if (entry instanceof LazyEntry) {
                int number = fd.getNumber();
                // A lazily parsed entry is written from its bytes, avoiding a parse just to
                // serialize it again.
                ByteBlock bytes = ((LazyValue) ((LazyEntry) entry).entry.getValue()).toBytes();
                ((CodedWriter) writer).writeMessageSetItem(number, (Object) bytes);
            } else {
                ((CodedWriter) writer).writeMessageSetItem(fd.getNumber(), entry.getValue());
            }
        }
        UnknownFields unknownFields = ((LiteGeneratedMessage) message).unknownFields;
        CodedWriter codedWriter = (CodedWriter) writer;
        // Unknown fields follow the extensions, each written as an item whose type id is its tag
        // shifted right by 3.
        for (int i = 0; i < unknownFields.count; i++) {
            codedWriter.writeMessageSetItem(unknownFields.tags[i] >>> 3, unknownFields.values[i]);
        }
    }

    @Override
    public final void mergeFromBytes(T message, byte[] data, int position, int limit,
            ParserContext context) throws IOException {
        LiteGeneratedMessage protoMessage = (LiteGeneratedMessage) message;
        UnknownFields unknownFields = protoMessage.unknownFields;
        // The shared EMPTY instance is swapped for a fresh one before any put, so parsed items
        // never land in the shared object.
        if (unknownFields == UnknownFields.EMPTY) {
            unknownFields = UnknownFields.create();
            protoMessage.unknownFields = unknownFields;
        }

        ((LiteGeneratedMessage.Extendable) message).prepareExtensions();
        LiteGeneratedMessage.ExtensionField extension = null;
        // Each pass of this loop reads one top-level tag and either parses an item group or
        // handles a plain field.
        while (position < limit) {
            position = ByteStreams.readVarint32(data, position, context);
            int tag = context.intValue;
            // 11 starts a MessageSet item group
            if (tag != 11) {
                // Outside a group, length-delimited fields (wire type 2) are looked up as
                // extensions by field number; other wire types are skipped.
                if ((tag & 7) == 2) {
                    ExtensionIndex extensionIndex = context.extensionIndex;
                    int fieldNumber = tag >>> 3;
                    extension = extensionIndex.extensions.get(new ExtensionIndex.Key(messageInfo, fieldNumber));
                    if (extension != null) {
                        // parsing of a known extension is not available
                        FieldTypeHelper helper = FieldTypeHelper.INSTANCE;
                        throw new NoSuchMethodError();
                    }
                    // A length-delimited field with no registered extension is kept among the
                    // unknown fields.
                    position = ByteStreams.readUnknownField(tag, data, position, limit, unknownFields, context);
                    continue;
                }
                position = ByteStreams.skipField(tag, data, position, limit, context);
                continue;
            }

            // Type id 0 and null bytes mark fields not yet seen inside the current item group.
            int typeId = 0;
            ByteBlock bytes = null;
            while (position < limit) {
                position = ByteStreams.readVarint32(data, position, context);
                int itemTag = context.intValue;
                int fieldNumber = itemTag >>> 3;
                int wireType = itemTag & 0x7;
                // Within a group, field 2 as a varint carries the type id and field 3
                // length-delimited carries the message; other combinations fall through to the
                // end-tag check or are skipped.
                if (fieldNumber != 2) {
                    if (fieldNumber == 3) {
                        if (extension != null) {
                            // parsing of a known extension is not available
                            FieldTypeHelper helper = FieldTypeHelper.INSTANCE;
                            throw new NoSuchMethodError();
                        }
                        if (wireType == 2) {
                            position = ByteStreams.readBytes(data, position, context);
                            bytes = (ByteBlock) context.objectValue;
                            continue;
                        }
                    }
                } else if (wireType == 0) {
                    position = ByteStreams.readVarint32(data, position, context);
                    typeId = context.intValue;
                    ExtensionIndex extensionIndex = context.extensionIndex;
                    // The type id is looked up at once, so a registered extension makes a later
                    // field 3 throw.
                    extension = extensionIndex.extensions.get(new ExtensionIndex.Key(messageInfo, typeId));
                    continue;
                }

                // 12 ends the MessageSet item group
                if (itemTag == 12) {
                    break;
                }
                // Fields the item layout does not know are skipped rather than failing the parse.
                position = ByteStreams.skipField(itemTag, data, position, limit, context);
            }

            if (bytes != null) {
                // The item is stored under its type id re-encoded as a length-delimited tag: type
                // id 5 becomes tag 42; with no type id read it becomes tag 2.
                unknownFields.put(typeId << 3 | 2, bytes);
            }
        }
        // Ending anywhere but exactly at limit means a field ran past the buffer, so parsing
        // fails.
        if (position != limit) {
            throw InvalidProtocolBuffer.parseFailure();
        }
    }
}
