/*
 * Packages a JSON object and its result listener so the manager's web controller dispatches them
 * only when this Runnable is run.
 */
package unnamed;

import org.json.JSONObject;

public class JsonDispatchTask implements Runnable {
  public final MobileControllerManager service;
  public final JSONObject json;
  public final JsonResultListener listener;

  public JsonDispatchTask(MobileControllerManager service, JSONObject json, JsonResultListener listener) {
    this.service = service;
    this.json = json;
    this.listener = listener;
  }

  @Override
  public void run() {
    service.webController.dispatch(this.json, this.listener);
  }
}
