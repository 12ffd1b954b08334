package unnamed;

public final class MapFieldSchemas
{
    public static final MapSchemaOps fullSchema;
    public static final MapSchemaOps liteSchema;
    
    static {
        // Stays null when the full protobuf runtime cannot be loaded, so callers of fullSchema
        // must handle null.
        MapSchemaOps schema = null;
        try {
            schema = (MapSchemaOps)Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
        }
        catch (final Exception ex) {
            // The full runtime is not present; only the lite schema is available.
        }
        fullSchema = schema;
        liteSchema = new MapFieldOps();
    }
}
