/*
 * An unchecked exception type that adds no fields, constructors or message of its own.
 */
package unnamed;

public class InternalRuntimeException extends RuntimeException {
}
