package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

import kotlin.jvm.functions.Function0;

/**
 * The app's logging facade. Calls go to {@link #instance}, which hands each line to the planted
 * {@link #tree} (a logcat tree at first; ReedyApp plants a {@link CrashlyticsTree}). Levels:
 * 300/400 verbose, 500 debug, 700 info, 800 notice, 900 warn, 1000 error, 1100 assert.
 * {@link AppLog}, {@link Logs}, {@link Log}, {@link LogHelpers} and {@link ErrorLogger} are the same
 * facade under other names.
 */
public class Logger {
  /** No throwable. */
  public static final Throwable NO_THROWABLE = null;
  public static final Throwable NO_EXTRA = null;
  public static final Throwable NONE = null;
  public static final Throwable DEFAULT_TAG = null;

  /** The planted tree. */
  public static volatile Logger2 tree = new Logger2();

  /** Forwards to whatever tree is planted at the time of the call. */
  public static final Logger2 instance = new Logger2() {
    @Override public int getMinLevel() {
      return tree.getMinLevel();
    }

    @Override public boolean isLoggable(int level) {
      return tree.isLoggable(level);
    }

    @Override public void log(Object tag, int level, CharSequence message, Throwable t, Object[] args) {
      tree.log(tag, level, message, t, args);
    }

    @Override public void error(Object tag, CharSequence message, Throwable t, Object[] args) {
      tree.error(tag, message, t, args);
    }
  };
  public static final Logger2 writer = instance;
  public static final Logger2 logger = instance;
  public static final Logger2 current = instance;
  public static final Logger2 sink = instance;
  public static final Logger2 DEFAULT = instance;

  protected Logger() {
  }

  private static void at(int level, Object tag, CharSequence message, Throwable t) {
    if (instance.isLoggable(level)) instance.log(tag, level, message, t, LogExtras.EMPTY);
  }

  public static void verbose(Object tag, CharSequence message, Throwable t) { at(300, tag, message, t); }

  public static void log(Object tag, CharSequence message) { at(400, tag, message, null); }

  public static void log(Object tag, CharSequence message, int level) { at(level, tag, message, null); }

  public static void logText(Object tag, CharSequence message) { at(400, tag, message, null); }

  public static void logMessage(Object tag, CharSequence message) { at(400, tag, message, null); }

  public static void debug(Object tag, CharSequence message) { at(500, tag, message, null); }

  public static void debug(Object tag, CharSequence message, Throwable t) { at(500, tag, message, t); }

  /** The message is built only when level 500 passes. */
  public static void debug(Object tag, Function0<? extends CharSequence> message) {
    if (instance.isLoggable(500)) instance.log(tag, 500, message.invoke(), null, LogExtras.EMPTY);
  }

  public static void d(Object tag, CharSequence message) { at(500, tag, message, null); }

  public static void d(Object tag, CharSequence message, Throwable t) { at(500, tag, message, t); }

  public static void logDebug(Object tag, CharSequence message) { at(500, tag, message, null); }

  public static void logDebugFor(Object tag, CharSequence message) { at(500, tag, message, null); }

  public static void info(Object tag, CharSequence message) { at(700, tag, message, null); }

  public static void info(Object tag, CharSequence message, Throwable t) { at(700, tag, message, t); }

  public static void i(Object tag, CharSequence message) { at(700, tag, message, null); }

  public static void logInfoFor(Object tag, CharSequence message) { at(700, tag, message, null); }

  public static void logInfoDebug(Object tag, CharSequence message) { at(700, tag, message, null); }

  public static void notice(Object tag, CharSequence message) { at(800, tag, message, null); }

  public static void warn(Object tag, CharSequence message) { at(900, tag, message, null); }

  public static void warn(Object tag, CharSequence message, Throwable t) { at(900, tag, message, t); }

  public static void w(Object tag, CharSequence message) { at(900, tag, message, null); }

  public static void w(Object tag, Throwable t) { at(900, tag, null, t); }

  public static void logErrorInfo(Object tag, CharSequence message) { at(900, tag, message, null); }

  /** Logged at 1000 (reported), without the error path that may throw. */
  public static void severe(Object tag, CharSequence message) { at(1000, tag, message, null); }

  public static void report(Object tag, Throwable t) { at(1000, tag, null, t); }

  public static void report(Object tag, CharSequence message, Throwable t) { at(1000, tag, message, t); }

  public static void unexpected(Object tag, CharSequence message) { at(1100, tag, message, null); }

  /** Errors go through the tree's error path (a debug tree may throw). */
  public static void error(Object tag, CharSequence message, Throwable t) {
    instance.error(tag, message, t, LogExtras.EMPTY);
  }

  public static void error(Object tag, CharSequence message) { error(tag, message, null); }

  public static void error(Object tag, Throwable t) { error(tag, null, t); }

  public static void e(Object tag, CharSequence message) { error(tag, message, null); }

  public static void e(Object tag, CharSequence message, Throwable t) { error(tag, message, t); }

  public static void logError(Object tag, Throwable t) { error(tag, null, t); }

  public static void logError(Object tag, CharSequence message, Throwable t) { error(tag, message, t); }

  public static void logThrowable(Object tag, Throwable t) { error(tag, null, t); }

  public static void exception(Object tag, Throwable t) { error(tag, null, t); }

  /** Logs prefix + throwable as an error of tag. */
  public static void logError(String prefix, Throwable t, Object tag, Throwable cause) {
    error(tag, prefix + t, cause);
  }

  public static void logFailure(String prefix, Throwable t, Object tag, Throwable cause) {
    error(tag, prefix + t, cause);
  }

  /**
   * Drops the top stack frames up to and including the last one of the class named, so the trace
   * starts at the caller of the logging code.
   */
  public static void attach(Throwable t, String className) {
    StackTraceElement[] trace = t.getStackTrace();
    int last = -1;
    for (int i = 0; i < trace.length; i++) {
      if (className.equals(trace[i].getClassName())) last = i;
    }
    if (last >= 0) {
      StackTraceElement[] rest = new StackTraceElement[trace.length - last - 1];
      System.arraycopy(trace, last + 1, rest, 0, rest.length);
      t.setStackTrace(rest);
    }
  }

  /** Like android.util.Log.getStackTraceString: the whole trace, empty for UnknownHostException. */
  public static String getStackTraceString(Throwable t) {
    if (t == null) return "";
    for (Throwable c = t; c != null; c = c.getCause()) {
      if (c instanceof UnknownHostException) return "";
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    t.printStackTrace(pw);
    pw.flush();
    return sw.toString();
  }
}
