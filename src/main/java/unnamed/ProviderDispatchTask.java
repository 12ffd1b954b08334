/*
 * Runnable that, when run, hands two ids and an OfferwallListener to the manager's webController,
 * deferring that call to whatever thread executes it.
 */
package unnamed;

public class ProviderDispatchTask implements Runnable {
    public final String primaryId;
    public final String secondaryId;
    public final OfferwallListener listener;
    public final MobileControllerManager manager;

    public ProviderDispatchTask(MobileControllerManager mobileControllerManager, String str, String str2, OfferwallListener offerwallListener) {
        this.manager = mobileControllerManager;
        this.primaryId = str;
        this.secondaryId = str2;
        this.listener = offerwallListener;
    }

    @Override
    public void run() {
        // webController is read when the task runs, not when it is built.
        this.manager.webController.a(this.primaryId, this.secondaryId, this.listener);
    }
}
