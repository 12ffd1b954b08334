/*
 * Logs that the service took too long on the intent's action, then calls finish on the completion.
 */
package unnamed;

public final class ServiceTimeoutTask implements Runnable {
  public final IntentCompletion service;

  public ServiceTimeoutTask(IntentCompletion service) {
    this.service = service;
  }

  @Override
  public final void run() {
    IntentCompletion completion = service;
    String action = completion.intent.getAction();
    // 61 is the combined length of the two fixed text pieces placed around the action.
    StringBuilder sb = new StringBuilder(StringSizes.lengthPlus(action, 61));
    sb.append("Service took too long to process intent: ").append(action).append(" App may get closed.").toString();
    fix.log();
    completion.finish();
  }
}
