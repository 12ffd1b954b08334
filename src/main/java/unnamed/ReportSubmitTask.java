package unnamed;

import org.json.JSONObject;

/**
 * Queues a dispatch of the given JSON command on the controller's call queue.
 */
public class ReportSubmitTask implements Runnable {

    public final ControllerClient owner;
    public final JSONObject payload;

    public ReportSubmitTask(ControllerClient owner, JSONObject payload) {
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public void run() {
        // The manager is read when the task runs, not at construction, and the dispatch happens
        // later on its call queue.
        MobileControllerManager manager = owner.manager;
        JSONObject command = payload;

        manager.callQueue.enqueue(new JsonDispatchTask(manager, command, owner));
    }
}
