/*
 * A contract for a component that can be initialized, started, released, and asked to report its
 * info as a JSONObject.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public interface ServiceController {
    JSONObject collectInfo(Context context);

    void init(Context context);

    void release();

    void start(Context context);
}
