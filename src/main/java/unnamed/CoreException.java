package unnamed;

/**
 * Runtime exception with an optional {@link Format}; each set bit of {@code i} leaves the matching argument null.
 */
public class CoreException extends RuntimeException {

    public final Format details;

    public CoreException(String message, Throwable cause, Format details, int i) {
        super(((i & 1) != 0) ? null : message, (i & 2) != 0 ? null : cause);
        details = (i & 4) != 0 ? null : details;
        this.details = details;
    }
}
