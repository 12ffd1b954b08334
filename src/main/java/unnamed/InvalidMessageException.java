package unnamed;

public final class InvalidMessageException extends Exception {
    public InvalidMessageException(String message) {
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
    }
}
