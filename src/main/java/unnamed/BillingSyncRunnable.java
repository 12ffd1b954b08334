/*
 * When run, passes three null arguments to the shared InterstitialManager's video request handler.
 */
package unnamed;

public class BillingSyncRunnable implements Runnable {

    public BillingSyncRunnable(VideoDisabledController videoDisabledController) {
    }

    @Override
    public void run() {
        InterstitialManager.getInstance().videoRequestHandler.handleRequest(null, null, null);
    }
}
