/*
 * Logger2 that writes to standard error. log drops levels below 900, and error turns messages into
 * thrown exceptions.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A {@link Logger2} implementation that writes to {@link System#err}.
 */
public final class StderrLogger extends Logger2 {

  @Override
  public void error(
      final Object cause, final CharSequence message, final Throwable e, final Object[] args) {
    // error either returns silently or always ends by throwing; it never returns normally once the
    // level check passes.
    if (!isLoggable(1000)) {
      return;
    }
    Throwable cause2 = extractThrowable(cause, e, args);
    CharSequence text = formatMessage(cause2, message, args);
    // The message is "<tag> Error: <text>", with the extracted throwable kept as the cause. It is
    // recorded as a crash before being thrown.
    IllegalStateException exceptionToThrow =
        new IllegalStateException(
            new StringBuilder().append(getTag(cause)).append(" Error: ").append(text).toString(),
            cause2);
    recordCrash(exceptionToThrow);
    throw exceptionToThrow;
  }

  @Override
  public void log(
      final Object o,
      final int level,
      final CharSequence message,
      final Throwable cause,
      final Object[] args) {
    // This matches getMinLevel, which returns 900.
    if (level < 900) {
      return;
    }
    Throwable cause2 = extractThrowable(o, cause, args);
    final CharSequence text = formatMessage(cause2, message, args);
    // A null formatted message suppresses the whole line, even when a throwable is present.
    if (text == null) {
      return;
    }
    String formattedCaller = new StringBuilder("[L]").append(getTag(o)).toString();
    StringWriter stringWriter = new StringWriter(128);
    // The line reads minutes:seconds.millis, a space, the level label, '/', "[L]" plus the tag, a
    // space, then the text.
    stringWriter
        .append(new SimpleDateFormat("mm:ss.SSS", Locale.US).format(new Date()))
        .append(' ')
        .append(priorityLabel(level))
        .append('/')
        .append(formattedCaller)
        .append(' ')
        .append(text);
    if (cause2 != null) {
      StringWriter sw = stringWriter.append('\n');
      // The PrintWriter wraps the same StringWriter, so the stack trace lands after the newline.
      // The flush is needed before toString reads the buffer.
      PrintWriter printWriter = new PrintWriter(sw, false);
      cause2.printStackTrace(printWriter);
      printWriter.flush();
    }
    System.err.println(stringWriter.toString());
  }

  @Override
  public int getMinLevel() {
    return 900;
  }

}
