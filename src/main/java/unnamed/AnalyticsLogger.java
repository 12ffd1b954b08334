/*
 * Writes a job's diagnostic messages to the log store of its config service, and logs discarded
 * hits together with a description of their data. logWithLevel clamps the level and prefixes the
 * formatted message with a short header and the tag. It then caps the result at 1024 characters
 * and writes it only when the context holds an initialized config service. describeValue reduces
 * each argument to a coarse form: small numbers appear as they are, larger ones only as the range
 * of their digit count.
 */
package unnamed;

import java.util.Map;

public class AnalyticsLogger extends BaseLogger {
  public static AnalyticsLogger instance;

  public AnalyticsLogger(JobContext jobContext) {
    super(jobContext);
  }

  @Override
  public final void onInitialize() {
    // The class lock guards the static field, so concurrent initializations publish one logger at
    // a time and the last one to run wins.
    synchronized (AnalyticsLogger.class) {
      instance = this;
    }
  }

  public final void logDiscardedHit(HitData hitData, String str) {
    String hitDescription;
    if (hitData != null) {
      hitDescription = hitData.toString();
    } else {
      hitDescription = "no hit data";
    }
    // String.valueOf turns a null reason into "null", so the message reads "Discarding hit. null";
    // an empty reason leaves just the prefix.
    String valueOf = String.valueOf(str);
    logWithData(valueOf.length() != 0 ? "Discarding hit. ".concat(valueOf) : new String("Discarding hit. "), hitDescription);
  }

  public final synchronized void logWithLevel(int i, String str, Object obj, Object obj2, Object obj3) {
    da0.a((Object) str);
    // Clamps the level into 0..8: -3 becomes 0 and 12 becomes 8.
    int i2 = i < 0 ? 0 : i;
    if (i2 >= 9) {
      i2 = 8;
    }
    int i4 = this.jobContext.settings.isEnabled() ? 67 : 99;
    char charAt = "".charAt(i2);
    String str2 = LogConstants2.tag;
    String formatMessage = LogWrapper.formatMessage(str, describeValue(obj), describeValue(obj2), describeValue(obj3));
    StringBuilder sb = new StringBuilder(String.valueOf(str2).length() + 4 + String.valueOf(formatMessage).length());
    sb.append("3");
    sb.append(charAt);
    sb.append((char) i4);
    sb.append(str2);
    sb.append(":");
    sb.append(formatMessage);
    String sb2 = sb.toString();
    // Messages longer than 1024 characters are cut, keeping the header and the start of the text.
    if (sb2.length() > 1024) {
      sb2 = sb2.substring(0, 1024);
    }
    ConfigService configService = null;
    JobContext context = this.jobContext;
    // When there is no config service, or it is not yet initialized, the message is dropped
    // without any error.
    if (context.configService != null && context.configService.isInitialized()) {
      configService = context.configService;
    }
    if (configService != null) {
      configService.logStore.write(sb2);
    }
  }

  public final void logDiscardedHitParams(Map<String, String> map, String str) {
    String str2;
    if (map != null) {
      StringBuilder sb = new StringBuilder();
      // Entries are joined as key=value and separated by commas, in the map's iteration order; a
      // map iterating a=1 then b=2 gives "a=1,b=2".
      for (Map.Entry<String, String> entry : map.entrySet()) {
        if (sb.length() > 0) {
          sb.append(',');
        }
        sb.append(entry.getKey());
        sb.append('=');
        sb.append(entry.getValue());
      }
      str2 = sb.toString();
    } else {
      str2 = "no hit data";
    }
    String valueOf = String.valueOf(str);
    logWithData(valueOf.length() != 0 ? "Discarding hit. ".concat(valueOf) : new String("Discarding hit. "), str2);
  }

  public static String describeValue(Object obj) {
    if (obj == null) {
      return null;
    }
    // Integers are widened to Long first, so both types share the rounding rule below.
    if (obj instanceof Integer) {
      obj = Long.valueOf((long) ((Integer) obj).intValue());
    }
    if (obj instanceof Long) {
      // Magnitudes below 100 are returned exactly; larger ones reveal only their digit count. For
      // 12345, five digits give 10^4 and 10^5-1, which yields "10000...99999". For -250, the sign
      // is kept on both ends, which yields "-100...-999".
      if (Math.abs(((Long) obj).longValue()) < 100) {
        return String.valueOf(obj);
      }
      String str = "";
      String str2 = String.valueOf(obj).charAt(0) == '-' ? "-" : str;
      String valueOf = String.valueOf(Math.abs(((Long) obj).longValue()));
      long round = Math.round(Math.pow(10.0d, valueOf.length() - 1));
      long round2 = Math.round(Math.pow(10.0d, valueOf.length()) - 1.0d);
      return StringBuilders.startingWith(str2).append(round).append("...").append(str2).append(round2).toString();
    } else if (obj instanceof Boolean) {
      return String.valueOf(obj);
    } else {
      if (obj instanceof Throwable) {
        return obj.getClass().getCanonicalName();
      }
      return "-";
    }
  }
}
