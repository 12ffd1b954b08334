/*
 * Routes log and error calls to a crash reporter, to logcat and to on-screen toasts, according to
 * three flags fixed at construction. log() filters by getMinLevel, formats the message, may record
 * an exception and a breadcrumb line with the crash reporter, and then, only in throwOnError mode,
 * writes to logcat in chunks and may show a toast. error() either forwards to log() at priority
 * 1000 or, in throwOnError mode, records and throws an IllegalStateException.
 */
package unnamed;

import android.util.Log;

/**
 * A {@link Logger2} implementation used to report app error to Crashlytics.
 */
public final class CrashlyticsTree extends Logger2 {

  public final Logger2 delegate;

  public final boolean reportToCrashlytics;

  public final boolean throwOnError;

  public final boolean useLowerThreshold;

  /**
   * The lowest priority log() accepts. It is Integer.MIN_VALUE when throwOnError is set, so
   * nothing is dropped; otherwise it is 500, so priorities such as 300 or 400 are ignored.
   */
  public final int minLevel;

  public CrashlyticsTree(Logger2 delegate, boolean throwOnError, boolean useLowerThreshold, boolean reportToCrashlytics) {
    this.delegate = delegate;
    this.throwOnError = throwOnError;
    this.useLowerThreshold = useLowerThreshold;
    this.reportToCrashlytics = reportToCrashlytics;
    this.minLevel = throwOnError ? Integer.MIN_VALUE : 500;
  }

  @Override public int getMinLevel() {
    return minLevel;
  }

  /**
   * Without throwOnError, the error is logged at priority 1000. With throwOnError, an
   * IllegalStateException goes through recordCrash and is then thrown on the caller's thread, so
   * callers in that mode must expect error() to throw.
   */
  @Override public void error(Object tag, CharSequence message, Throwable t, Object[] args) {
    if (!throwOnError) {
      log(tag, 1000, message, t, args);
      return;
    }
    Throwable throwable = extractThrowable(tag, t, args);
    CharSequence formatted = formatMessage(throwable, message, args);
    IllegalStateException exception = new IllegalStateException(getTag(tag) + " Error: " + formatted, throwable);
    recordCrash(exception);
    throw exception;
  }

  @Override public void log(Object tag, int priority, CharSequence message, Throwable t, Object[] args) {
    if (priority < getMinLevel()) return;

    Throwable throwable = extractThrowable(tag, t, args);
    message = formatMessage(throwable, message, args);
    if (message != null) {
      String text = message.toString();
      if (text != null) {
        // This threshold depends on whether the caller passed t, not on the throwable taken from
        // args: it is 900 with t and 1000 without. For example, priority 900 with t null is not
        // reported.
        if (reportToCrashlytics && priority >= (t == null ? 1000 : 900)) {
          Throwable report;
          if (throwable != null && text.length() == 0) { // Nothing useful can be added to the Throwable message, use the Throwable as is
            report = throwable;
          } else if (priority >= 1100) { // Add the throwable as the cause
            // Priorities of 1100 and above also go to recordCrash, in addition to the
            // recordException call below.
            report = new IllegalStateException(StringBuilders.concat("WTF: ", text), throwable);
            recordCrash(report);
          } else {
            report = new WrappedRuntimeException(priorityLabel(priority) + ": " + text, throwable);
          }
          // Any Throwable from the reporter is swallowed, so logging never fails the caller.
          try {
            CrashReporter2.getInstance()
                .recordException(report);
          } catch (Throwable tt) { // Don't fail the app if somehow reporting fails
          }
        }

        String tag2 = getTag(tag);
        String fullText;
        if (throwable != null) {
          // If the throwable's stack trace string is empty, the cause's trace is used instead.
          String stackTrace = Logger.getStackTraceString(throwable);
          if (stackTrace.length() == 0) {
            Throwable cause = throwable.getCause();
            if (cause != null) {
              stackTrace = Logger.getStackTraceString(cause);
            }
          }
          fullText = text + "\n" + stackTrace;
        } else {
          fullText = text;
        }

        // Map the priority to a log level
        int logLevel;
        // Maps to android.util.Log levels 2 (VERBOSE) through 7 (ASSERT). For example, 900 gives 5
        // (WARN), and unlisted values such as 600 fall back to 2.
        if (priority == 300 || priority == 400) {
          logLevel = 2;
        } else if (priority == 500) {
          logLevel = 3;
        } else if (priority == 700 || priority == 800) {
          logLevel = 4;
        } else if (priority == 900) {
          logLevel = 5;
        } else if (priority == 1000) {
          logLevel = 6;
        } else if (priority >= 1100) {
          logLevel = 7;
        } else {
          logLevel = 2;
        }

        // A breadcrumb for each priority of 500 and above. It is queued as "LABEL/tag: text" with
        // a timestamp in milliseconds since the reporter core's startTime and written on the
        // controller's background worker. Exceptions are ignored.
        if (reportToCrashlytics && priority >= 500) {
          try {
            CrashReporter2 crashlytics = CrashReporter2.getInstance();
            String msg = new StringBuilder(text.length() + tag2.length() + 3)
                .append(priorityLabel(priority))
                .append('/')
                .append(tag2)
                .append(':')
                .append(' ')
                .append(text)
                .toString();

            CrashReporterCore core = crashlytics.core;
            long timestamp = System.currentTimeMillis() - core.startTime;
            CrashReporterController controller = core.controller;
            controller.backgroundWorker.submit(new LogWriteTask(controller, timestamp, msg));
          }
          catch (Exception ignored) {
          }
        }

        // Logcat output happens only in throwOnError mode. The tag gets a "[L]" prefix and is cut
        // to 23 characters.
        if (throwOnError) {
          String effectiveTag = StringBuilders.concat("[L]", tag2);
          if (effectiveTag.length() > 23) {
            effectiveTag = effectiveTag.substring(0, 23);
          }

          // Level 7 goes through Log.wtf instead of Log.println.
          boolean shouldShout = logLevel >= 7;
          if (fullText.length() < 4000) {
            if (shouldShout) {
              Log.wtf(effectiveTag, fullText);
            } else {
              Log.println(logLevel, effectiveTag, fullText);
            }
          } else {
            // Cut long messages into chunks of at most 4000 characters
            int length = fullText.length();
            // Splits at newlines, which are dropped, and cuts any longer line into 4000-character
            // pieces. Example: a single 9000-character line prints [0,4000), [4000,8000) and
            // [8000,9000); lineStart then becomes 9001 and the loop ends.
            int lineStart = 0;
            while (lineStart < length) {
              int lineEnd = fullText.indexOf('\n', lineStart);
              if (lineEnd == -1) {
                lineEnd = length;
              }
              while (true) {
                int chunkEnd = Math.min(lineEnd, lineStart + 4000);
                String chunk = fullText.substring(lineStart, chunkEnd);
                if (shouldShout) {
                  Log.wtf(effectiveTag, chunk);
                } else {
                  Log.println(logLevel, effectiveTag, chunk);
                }
                if (chunkEnd >= lineEnd) {
                  break;
                }
                lineStart = chunkEnd;
              }
              lineStart = lineEnd + 1; // Skip \n
            }
          }
        }

        // The toast threshold is 900 when useLowerThreshold is set and 1000 otherwise. Toast
        // failures are ignored.
        if (throwOnError && priority >= (useLowerThreshold ? 900 : 1000)) {
          try {
            StringBuilder debugMessage = new StringBuilder(text.length() + tag2.length() + 3)
                .append(priorityLabel(priority))
                .append('/')
                .append(tag2)
                .append(':')
                .append(' ')
                .append(text);
            AppUtilsKt.showToastWhenReady(AppContext.getContext(), debugMessage, 1);
          } catch (Exception ignored) {
          }
        }
      }
    }
  }
}
