/*
 * A Runnable that, when run, wraps the payload and its owner in a JsonCallbackTask2 and adds that
 * task to the owner's controller call queue, so it runs through that queue rather than at once.
 */
package unnamed;

import org.json.JSONObject;

public class JsonDispatchTask2 implements Runnable {
	public final ControllerHolder owner;
	public final JSONObject payload;

	public JsonDispatchTask2(ControllerHolder owner, JSONObject payload) {
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public void run() {
		JsonCallbackTask2 callback = new JsonCallbackTask2(this.owner.controller, this.payload, this.owner);
		this.owner.controller.callQueue.add(callback);
	}
}
