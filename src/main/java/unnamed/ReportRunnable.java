/*
 * When run, calls the shared interstitial manager's request handler with null for every argument;
 * the constructor ignores its owner.
 */
package unnamed;

public class ReportRunnable implements Runnable {


    public ReportRunnable(DispatchOwner dispatchOwner) {

    }

    @Override
    public void run() {
        InterstitialManager.getInstance().interstitialRequestHandler.handleRequest(null, null, null);

    }
}
