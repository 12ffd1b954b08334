package unnamed;

import java.util.Locale;

/** A buffer could not be grown (HPPC BufferAllocationException); the message is formatted with the arguments. */
public class ArraySizeException extends RuntimeException {
    public ArraySizeException(String message, Throwable cause, Object... args) {
        super(String.format(Locale.ROOT, message, args), cause);
    }
}
