package unnamed;

/** The data is not of the format its parser reads; format names the one it seems to be, if known. */
public class FormatMismatchException extends CoreException {
    public final Format format;

    public FormatMismatchException(String message, Format format) {
        super(message, null, format, 0);
        this.format = format;
    }
}
