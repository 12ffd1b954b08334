package unnamed;

/**
 * Implementations choose the schema variants for each message class.
 */
public interface SchemaProvider {

  /**
   * Creates the schema for the given message class.
   */
  <T> Schema<T> createSchema(Class<T> messageType);
}
