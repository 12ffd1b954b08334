/*
 * Holds two map schemas: a full one created reflectively from a class name, and a lite one created
 * directly.
 */
package unnamed;

public final class MapSchemas {
  public static final MapSchema FULL_SCHEMA = loadSchemaForFullRuntime();
  public static final MapSchema LITE_SCHEMA = new LiteMapSchema();

  private static MapSchema loadSchemaForFullRuntime() {
    try {
      Class<?> oneofClass = Class.forName("com.google.protobuf.MapFieldSchemaFull");
      return (MapSchema) oneofClass.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      // Any failure, such as the class being absent, leaves FULL_SCHEMA null.
      return null;
    }
  }
}
