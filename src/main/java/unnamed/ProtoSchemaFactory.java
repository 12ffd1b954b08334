/*
 * Creates a Schema for a message class. It asks a two-slot composite factory for the class's
 * MessageTypeInfo, then pairs that info with the lite or full variants of the new-instance, list,
 * unknown-field, extension and map schemas. Message-set formats get a MessageSetSchema, and
 * everything else goes through MessageSchema.newSchema. The variant chosen depends on whether the
 * class is a GeneratedLiteMessage and on whether the info reports syntax 1.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

/**
 * {@link SchemaProvider} that builds schemas from the infos of a composite message info factory.
 */
public final class ProtoSchemaFactory implements SchemaProvider {
  /**
   * Shared factory that fills the second slot whenever the descriptor-based factory cannot be
   * obtained by reflection.
   */
  public static final MessageInfoFactory fallbackInfoFactory =
      new FallbackMessageInfoFactory();

  public final MessageInfoFactory messageInfoFactory;

  public ProtoSchemaFactory() throws ClassNotFoundException, IllegalAccessException,
      NoSuchMethodException, InvocationTargetException {
    final MessageInfoFactory[] factories = new MessageInfoFactory[2];
    factories[0] = GeneratedMessageInfoFactory.instance;
    MessageInfoFactory descriptorFactory;
    // Falls back when the descriptor-based factory cannot be loaded.
    try {
      // Looked up by name and obtained from its static getInstance, invoked with a null receiver;
      // any reflective error ends in the catch.
      descriptorFactory = (MessageInfoFactory) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
          .getDeclaredMethod("getInstance").invoke(null);
    } catch (Exception e) {
      descriptorFactory = fallbackInfoFactory;
    }
    factories[1] = descriptorFactory;
    // Index 0 holds the generated-message factory and index 1 holds the descriptor or fallback
    // one.
    final CompositeMessageInfoFactory compositeFactory = new CompositeMessageInfoFactory(factories);
    ProtoChecks.checkNotNull(compositeFactory, "messageInfoFactory");
    this.messageInfoFactory = compositeFactory;
  }

  @Override
  public final <T> Schema<T> createSchema(Class<T> messageType) {
    SchemaUtil.requireGeneratedMessage(messageType);
    final MessageTypeInfo messageInfo = messageInfoFactory.messageInfoFor(messageType);
    if (messageInfo.isMessageSetWireFormat()) {
      if (GeneratedLiteMessage.class.isAssignableFrom(messageType)) {
        return new MessageSetSchema<>(
            SchemaUtil.liteUnknownFieldSchema,
            ExtensionSchemas.liteSchema,
            messageInfo.getDefaultInstance());
      }
      // Full message sets use the proto2 unknown-field schema and need a non-null full extension
      // schema, or creation fails with IllegalStateException.
      final UnknownFieldSchema unknownFieldSchema = SchemaUtil.proto2UnknownFieldSchema;
      final ExtensionSchema extensionSchema = ExtensionSchemas.fullSchema;
      if (extensionSchema == null) {
        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
      }
      return new MessageSetSchema<>(
          unknownFieldSchema,
          extensionSchema,
          messageInfo.getDefaultInstance());
    }

    final NewInstanceSchema newInstanceSchema;
    final ListFieldSchema listFieldSchema;
    final UnknownFieldSchema unknownFieldSchema;
    // Remains null for lite messages whose syntax is not 1 and for full messages whose syntax is
    // not 1, and is passed to newSchema that way.
    ExtensionSchema extensionSchema = null;
    final MapFieldSchema mapFieldSchema;
    if (GeneratedLiteMessage.class.isAssignableFrom(messageType)) {
      // Only syntax 1 gets an extension schema.
      if (messageInfo.getSyntax() == 1) {
        extensionSchema = ExtensionSchemas.liteSchema;
      }
      newInstanceSchema = NewInstanceSchemas.liteSchema;
      listFieldSchema = ListFieldSchema.lite;
      unknownFieldSchema = SchemaUtil.liteUnknownFieldSchema;
      mapFieldSchema = MapFieldSchemas.liteSchema;
    } else {
      newInstanceSchema = NewInstanceSchemas.fullSchema;
      listFieldSchema = ListFieldSchema.full;
      // Example: a full message reporting syntax 1 gets proto2 unknown fields plus the full
      // extension schema. Any other syntax gets proto3 unknown fields and a null extension schema.
      if (messageInfo.getSyntax() == 1) {
        unknownFieldSchema = SchemaUtil.proto2UnknownFieldSchema;
        extensionSchema = ExtensionSchemas.fullSchema;
        if (extensionSchema == null) {
          throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        }
      } else {
        unknownFieldSchema = SchemaUtil.proto3UnknownFieldSchema;
      }
      mapFieldSchema = MapFieldSchemas.fullSchema;
    }
    return MessageSchema.newSchema(
        messageType,
        messageInfo,
        newInstanceSchema,
        listFieldSchema,
        unknownFieldSchema,
        extensionSchema,
        mapFieldSchema);
  }
}
