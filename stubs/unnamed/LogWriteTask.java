package unnamed;

/** Stand-in for the crash reporting SDK's task that writes one line to its log (run on the controller's worker). */
public final class LogWriteTask implements Runnable {
  public final CrashReporterController controller;
  public final long timestamp;
  public final String message;

  public LogWriteTask(CrashReporterController controller, long timestamp, String message) {
    this.controller = controller;
    this.timestamp = timestamp;
    this.message = message;
  }

  @Override public void run() {
    controller.writeToLog(timestamp, message);
  }
}
