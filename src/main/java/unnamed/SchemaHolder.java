package unnamed;

/** A holder class for retrieving the schema instances. */
public final class SchemaHolder {
    /** Schema loaded from the full runtime, or null if it is not available. */
    public static final InstanceSchema DYNAMIC_SCHEMA;

    public static final InstanceSchema LITE_SCHEMA;

    static {
        InstanceSchema schema = null;
        try {
            schema = (InstanceSchema) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // the full runtime is not available
        }
        DYNAMIC_SCHEMA = schema;
        LITE_SCHEMA = new LiteSchema();
    }
}
