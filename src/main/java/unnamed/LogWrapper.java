/*
 * Logging base that sends severity-tagged messages to the AnalyticsLogger of a shared JobContext,
 * and also exposes that context's helpers and services. Every logVerbose, logDebug, logWarn and
 * logError overload funnels into log with level 2, 3, 5 or 6 and fills missing arguments with
 * null. Only levels 5 and 6 reach the logger. formatMessage and stringify build one readable line
 * from a message and up to three arguments.
 */
package unnamed;

import android.text.TextUtils;

public class LogWrapper {
   /**
    * Checked non-null by the constructor. Every getter and log call reads through it.
    */
   public final JobContext logContext;
   
   public LogWrapper(JobContext logContext) {
      Preconditions.checkNotNull(logContext);
      this.logContext = logContext;
   }
   
   public final void logVerbose(String message) {
      this.log(2, message, (Object)null, (Object)null, (Object)null);
   }
   
   public final void logVerbose(String message, Object arg1) {
      this.log(2, message, arg1, (Object)null, (Object)null);
   }
   
   public final void logDebug(String message) {
      this.log(3, message, (Object)null, (Object)null, (Object)null);
   }
   
   public final void logDebug(String message, Object arg1) {
      this.log(3, message, arg1, (Object)null, (Object)null);
   }
   
   public final void logDebug(String message, Object arg1, Object arg2) {
      this.log(3, message, arg1, arg2, (Object)null);
   }
   
   public final void logWarn(String message) {
      this.log(5, message, (Object)null, (Object)null, (Object)null);
   }
   
   public final void logWarn(String message, Object arg1) {
      this.log(5, message, arg1, (Object)null, (Object)null);
   }
   
   public final void logWarn(String message, Object arg1, Object arg2) {
      this.log(5, message, arg1, arg2, (Object)null);
   }
   
   public final void logError(String message) {
      this.log(6, message, (Object)null, (Object)null, (Object)null);
   }
   
   public final void logError(String message, Object arg1) {
      this.log(6, message, arg1, (Object)null, (Object)null);
   }
   
   public final void logError(String message, Object arg1, Object arg2) {
      this.log(6, message, arg1, arg2, (Object)null);
   }
   
   public final ClientHelper getClientHelper() {
      return this.logContext.getClientHelper();
   }
   
   public final ReportingTracker getConfigHelper() {
      return this.logContext.getReportingTracker();
   }
   
   public final AnalyticsHelper getAnalytics() {
      return this.logContext.getAnalyticsHelper();
   }
   
   public final AnalyticsLogger getLogSink() {
      return this.logContext.getLogger();
   }
   
   public final void log(int level, String message, Object arg1, Object arg2, Object arg3) {
      JobContext context = this.logContext;
      AnalyticsLogger logger = context != null ? context.logger : null;
      if(logger != null) {
         String tag = LogTags.ROOT.tag;
         if(DebugFlags.isEnabled()) {
            formatMessage(message, arg1, arg2, arg3);
            DebugFlags.isEnabled();
         }
         
         // Verbose and debug calls (levels 2 and 3) return here. Warnings and errors continue and
         // are sent with the raw message and arguments, not the formatted string.
         if(level < 5) {
            return;
         }
         
         logger.logWithLevel(level, message, arg1, arg2, arg3);
      } else {
         String tag = LogTags.ROOT.tag;
         if(DebugFlags.isEnabled()) {
            formatMessage(message, arg1, arg2, arg3);
            DebugFlags.isEnabled();
         }
      }
   }
   
   /**
    * Joins the message and the non-empty argument texts: ': ' goes after the message and ', '
    * between arguments. For message "load" with arguments 3, null and "x" the result is "load: 3,
    * x". For an empty message with arguments "a" and "b" it is "a, b".
    */
   public static String formatMessage(String message, Object arg1, Object arg2, Object arg3) {
      if(message == null) {
         message = "";
      }
      
      String text1 = stringify(arg1);
      String text2 = stringify(arg2);
      String text3 = stringify(arg3);
      StringBuilder builder = new StringBuilder();
      String separator = "";
      if(!TextUtils.isEmpty(message)) {
         builder.append(message);
         separator = ": ";
      }
      
      if(!TextUtils.isEmpty(text1)) {
         builder.append(separator);
         builder.append(text1);
         separator = ", ";
      }
      
      // Carries the separator forward when the second argument is empty, so a gap in the middle
      // leaves neither a doubled nor a missing separator before the third text.
      String nextSeparator = separator;
      if(!TextUtils.isEmpty(text2)) {
         builder.append(separator);
         builder.append(text2);
         nextSeparator = ", ";
      }
      
      if(!TextUtils.isEmpty(text3)) {
         builder.append(nextSeparator);
         builder.append(text3);
      }
      
      return builder.toString();
   }
   
   /**
    * Turns null into an empty string, so formatMessage skips a null argument. Strings pass through
    * unchanged, Booleans become "true" or "false", and other objects, Throwables included, use
    * toString.
    */
   public static String stringify(Object value) {
      if(value == null) {
         value = "";
      } else if(!(value instanceof String)) {
         if(value instanceof Boolean) {
            if(value == Boolean.TRUE) {
               value = "true";
            } else {
               value = "false";
            }
         } else if(value instanceof Throwable) {
            value = ((Throwable)value).toString();
         } else {
            value = value.toString();
         }
      }
      
      return (String)value;
   }
   
   public final ConfigService getConfigService() {
      JobContext context = this.logContext;
      // The initialization check runs on every call, before the service is returned.
      JobContext.checkInitialized(context.configService);
      return context.configService;
   }
   
   public final MeasurementService getMeasurementService() {
      JobContext context = this.logContext;
      JobContext.checkInitialized(context.measurementService);
      return context.measurementService;
   }
}
