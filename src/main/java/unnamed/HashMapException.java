package unnamed;

import java.util.IllegalFormatException;
import java.util.Locale;

/** A hash map could not (re)allocate its tables; the message is a format string over args. */
public class HashMapException extends RuntimeException {
    public HashMapException(String message, Throwable cause, Object... args) {
        super(format(message, args), cause);
    }

    private static String format(String message, Object... args) {
        try {
            return String.format(Locale.ROOT, message, args);
        } catch (IllegalFormatException e) {
            return message;
        }
    }
}
