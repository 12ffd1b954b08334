/*
 * Interface for an object that exposes its Activity, starts activities for a result, and registers
 * lifecycle callbacks under a string tag so they can later be found by tag and class.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

public interface ActivityHost {
    void addLifecycleCallback(final String tag, final LifecycleCallback callback);
    
    <T extends LifecycleCallback> T findLifecycleCallback(final String tag, final Class<T> type);
    
    Activity getActivity();
    
    void startActivityForResult(final Intent intent, final int requestCode);
}
