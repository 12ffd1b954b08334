/*
 * Runnable that hands a tag, a message and an offerwall listener to the owner's controller manager
 * by posting a ProviderDispatchTask onto that manager's call queue, so the dispatch runs when the
 * queue processes it rather than inside run().
 */
package unnamed;

public class DispatchTask2 implements Runnable
{
    public final OfferwallListener callback;
    public final String message;
    public final ControllerHost owner;
    public final String tag;
    
    public DispatchTask2(final ControllerHost owner, final String tag, final String message, final OfferwallListener callback) {
        this.owner = owner;
        this.tag = tag;
        this.message = message;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // The manager is read when run() executes, not when the task is built.
        final MobileControllerManager manager = this.owner.controllerManager;
        final String tag = this.tag;
        final String message = this.message;
        final OfferwallListener callback = this.callback;
        manager.callQueue.post(new ProviderDispatchTask(manager, tag, message, callback));
    }
}
