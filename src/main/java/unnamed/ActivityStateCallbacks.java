/*
 * Adapts the activity lifecycle callbacks into two abstract hooks. Every activity transition is
 * forwarded to dispatchState with the matching AppState value, and configuration changes go to
 * dispatchConfiguration. Saving instance state and low-memory notices are ignored. A subclass only
 * supplies the two dispatch methods.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.appodeal.ads.utils.app.AppState;

public abstract class ActivityStateCallbacks implements AppLifecycleCallbacks {

    /**
     * Receives each lifecycle event with the activity it concerns; onActivityCreated sends
     * Created, and the others send the state named by their callback.
     */
    public abstract void dispatchState(Activity activity, AppState state);

    public abstract void dispatchConfiguration(Configuration configuration);

    @Override
    public void onActivityStarted(Activity activity) {
        dispatchState(activity, AppState.Started);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        dispatchState(activity, AppState.Resumed);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        dispatchState(activity, AppState.Paused);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        dispatchState(activity, AppState.Stopped);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        dispatchState(activity, AppState.Destroyed);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        dispatchState(activity, AppState.Created);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        dispatchConfiguration(newConfig);
    }

    @Override
    public void onLowMemory() {
    }
}
