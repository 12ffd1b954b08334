/*
 * Unchecked exception carrying a message and its underlying cause.
 */
package unnamed;

public class WrappedException extends RuntimeException {

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
