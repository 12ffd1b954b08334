package unnamed;

import java.io.IOException;

/** A web server answered with an error status. */
public class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }
}
