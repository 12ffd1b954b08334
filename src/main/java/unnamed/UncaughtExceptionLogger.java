/*
 * Thread uncaught-exception handler that reports the throwable through
 * CrashHandler.reportException and then passes it on to CrashHandler's previousHandler.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
    public final CrashHandler crashHandler;

    public UncaughtExceptionLogger(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable th) {
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        this.crashHandler.reportException(th, true);
        Thread.UncaughtExceptionHandler previousHandler = this.crashHandler.previousHandler;
        // Skipping a previous handler that equals this one prevents this method from calling
        // itself without end.
        if (previousHandler != null && !previousHandler.equals(this)) {
            try {
                this.crashHandler.previousHandler.uncaughtException(thread, th);
            } catch (Exception e) {
                // Failures of the previous handler are ignored
            }
        }
    }
}
