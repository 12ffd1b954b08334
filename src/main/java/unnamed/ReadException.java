package unnamed;

import java.nio.charset.Charset;

/**
 * The data turned out to need another charset than the one it was being read with; it has to be
 * read again from the start with {@link #charset}.
 */
public class ReadException extends RuntimeException {
    public final Charset charset;

    public ReadException(String message, Charset charset) {
        super(message);
        this.charset = charset;
    }
}
