/*
 * Unchecked exception for a message that lacks required fields. Its text is fixed because the
 * fields are not identified.
 */
package unnamed;

public final class MissingFieldsException extends RuntimeException {
    public MissingFieldsException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
