/*
 * Checked exception type that can be built with or without a detail message.
 */
package unnamed;

@KeepAnnotation
public final class LoadException extends Exception {
    public LoadException() {
    }

    public LoadException(String message) {
        super(message);
    }
}
