package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * A log tree: it decides which levels pass and writes the lines. Levels are ints: 300 and 400
 * verbose, 500 debug, 700 info, 800 notice, 900 warn, 1000 error, 1100 and above assert (WTF).
 * This plain tree writes to android.util.Log; {@link CrashlyticsTree} replaces it at start.
 */
public class Logger2 implements Logger5, LogWriter, LogSink, LogTree {

  public int getMinLevel() {
    return 500;
  }

  public boolean isLoggable(int level) {
    return level >= getMinLevel();
  }

  public boolean isEnabled(int level) {
    return isLoggable(level);
  }

  public void log(Object tag, int level, CharSequence message, Throwable t) {
    log(tag, level, message, t, LogExtras.EMPTY);
  }

  public void write(Object tag, int level, CharSequence message, Throwable t, Object[] args) {
    log(tag, level, message, t, args);
  }

  public void error(Object tag, CharSequence message, Throwable t, Object[] args) {
    log(tag, 1000, message, t, args);
  }

  public void log(Object tag, int level, CharSequence message, Throwable t, Object[] args) {
    if (!isLoggable(level)) return;
    Throwable throwable = extractThrowable(tag, t, args);
    CharSequence text = formatMessage(throwable, message, args);
    if (text == null) return;
    String line = throwable == null ? text.toString() : text + "\n" + Logger.getStackTraceString(throwable);
    Log.println(androidLevel(level), getTag(tag), line);
  }

  /** The given throwable, else a Throwable last in args, else the tag when it is one. */
  protected Throwable extractThrowable(Object tag, Throwable t, Object[] args) {
    if (t != null) return t;
    if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
      return (Throwable) args[args.length - 1];
    }
    return tag instanceof Throwable ? (Throwable) tag : null;
  }

  /** The message with args put in (String.format); without message, the throwable's text. */
  protected CharSequence formatMessage(Throwable throwable, CharSequence message, Object[] args) {
    if (message == null) return throwable != null ? throwable.toString() : null;
    if (args == null || args.length == 0) return message;
    try {
      return String.format(Locale.US, message.toString(), args);
    } catch (RuntimeException e) {
      return message;
    }
  }

  /** A CharSequence tag as is; for any other object its class's simple name. */
  protected String getTag(Object tag) {
    if (tag == null) return "null";
    if (tag instanceof CharSequence) return tag.toString();
    Class<?> cls = tag instanceof Class ? (Class<?>) tag : tag.getClass();
    String name = cls.getSimpleName();
    return name.length() > 0 ? name : cls.getName();
  }

  protected String priorityLabel(int level) {
    if (level >= 1100) return "A";
    if (level >= 1000) return "E";
    if (level >= 900) return "W";
    if (level >= 800) return "N";
    if (level >= 700) return "I";
    if (level >= 500) return "D";
    return "V";
  }

  /** The android.util.Log priority for a level. */
  protected int androidLevel(int level) {
    if (level >= 1100) return Log.ASSERT;
    if (level >= 1000) return Log.ERROR;
    if (level >= 900) return Log.WARN;
    if (level >= 700) return Log.INFO;
    if (level >= 500) return Log.DEBUG;
    return Log.VERBOSE;
  }

  /** Called with an error that is about to be thrown; subclasses may keep or report it. */
  protected void recordCrash(Throwable t) {
  }
}
