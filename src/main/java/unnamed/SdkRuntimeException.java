/*
 * Unchecked exception built from a message or a cause; getMessage just returns the inherited
 * message.
 */
package unnamed;

public class SdkRuntimeException extends RuntimeException {
    @Override
    public String getMessage() {
        return super.getMessage();
    }

    public SdkRuntimeException(String message) {
        super(message);
    }

    public SdkRuntimeException(Throwable cause) {
        super(cause);
    }
}
