/*
 * Runnable that, when run, enqueues a PostCommand carrying the key, value, params and callback on
 * the call queue of its host's manager.
 */
package unnamed;

import java.util.Map;

public class PostTask implements Runnable {

    public final Map params;
    public final String value;
    public final String key;
    public final OfferCallback callback;
    public final ControllerHost owner;


    public PostTask(ControllerHost verefd, String dsfsf, String sdf, Map is, OfferCallback mx) {

        this.owner = verefd;
        this.key = dsfsf;
        this.value = sdf;
        this.params = is;
        this.callback = mx;

    }

    @Override
    public void run() {
        // The manager is read from the host at run time, not when the task is constructed.
        ControllerManager xv = owner.manager;
        xv.callQueue.enqueue(new PostCommand(xv, key, value, params, callback));
    }
}
