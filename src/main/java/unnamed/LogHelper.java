package unnamed;

/**
 * Logs an exception a background or UI task let escape.
 */
public final class LogHelper {
    private LogHelper() {}

    public static void logUncaught(String message, Throwable cause, String tag, Throwable throwable) {
        Logger.e(tag, message + cause, throwable);
    }
}
