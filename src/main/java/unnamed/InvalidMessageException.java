/*
 * Checked exception whose message must be non-null when it is constructed.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class InvalidMessageException extends Exception {
    public InvalidMessageException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
