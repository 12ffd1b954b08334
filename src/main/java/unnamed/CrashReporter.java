/*
 * Uncaught-exception handler that reports each throwable to ErrorTracker under the NATIVE
 * category, labelled with the failing thread's name.
 */
package unnamed;

public class CrashReporter implements Thread.UncaughtExceptionHandler
{
    @Override
    public void uncaughtException(Thread thread, Throwable e)
    {
        ErrorTracker.getInstance().report(ErrorEvent.Category.NATIVE,
                StringBuilders.builder("Thread name =").append(thread.getName()).toString(), e);
    }
}
