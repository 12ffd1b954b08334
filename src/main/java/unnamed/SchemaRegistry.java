package unnamed;

/**
 * Static registry for schemas of the message extensions.
 */
public final class SchemaRegistry {
    /** The singleton instance. */
    public static final BaseExtensionSchema<?> LITE_SCHEMA = new LiteExtensionSchema();

    /** The singleton instance, or null if the full runtime is not available. */
    public static final BaseExtensionSchema<?> FULL_SCHEMA;

    static {
        BaseExtensionSchema schema = null;
        try {
            schema = (BaseExtensionSchema) Class.forName("com.google.protobuf.ExtensionSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // the full runtime is not available
        }
        FULL_SCHEMA = schema;
    }
}
