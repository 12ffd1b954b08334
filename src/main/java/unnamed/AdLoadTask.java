/*
 * Loads an ad as a Runnable. performLoad does the work, then an AdLoadRunnable wrapping this task
 * is passed to TaskScheduler, and any exception is logged and reported through onError.
 */
package unnamed;

import com.appodeal.ads.LoadingError;
import com.appodeal.ads.utils.Log;

import org.json.JSONException;

public abstract class AdLoadTask<AdRequestType extends AdRequest2, AdObjectType extends AdObject> implements Runnable {

    public AdRequestType request;
    public AdObjectType adObject;
    public int state = 1;

    public AdLoadTask(AdRequestType request, AdObjectType adObject, int state) {
        this.request = request;
        this.adObject = adObject;
        this.state = state;
    }

    public abstract void performLoad();

    public abstract void onError(LoadingError loadingError);

    @Override
    public void run() {
        try {
            performLoad();
            TaskScheduler.execute(new AdLoadRunnable(this));
        } catch (Exception e) {
            Log.log(e);
            // JSONException becomes IncorrectAdunit and anything else InternalError; a failure in
            // performLoad skips scheduling the follow-up.
            onError(e instanceof JSONException ? LoadingError.IncorrectAdunit : LoadingError.InternalError);
        }
    }

    /**
     * Applies the same error mapping to failures caught outside run.
     */
    public static void handleError(AdLoadTask task, Throwable e) {
        Log.log(e);
        task.onError(e instanceof JSONException ? LoadingError.IncorrectAdunit : LoadingError.InternalError);
    }
}
