/*
 * Holds two maps, one keyed by arbitrary objects and one by task holders, each mapping to a
 * Boolean, next to a completion method that takes a status.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.Map;

public final class ApiResultTracker {
    public Map<Object, Boolean> resultsByObject;
    public Map<TaskCompletionHolder<?>, Boolean> resultsByTask;

    public final void complete(boolean z, Status status) {
        throw null;
    }
}
