/*
 * Contract for gathering view-related signal strings: a token for a context, signals for a view
 * with or without an activity, and recording of root dimensions, touches and registered views.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface ViewSignalCollector {

    String getToken(Context context);

    String collectSignals(Context context, String str, View view);

    String collectSignalsWithActivity(Context context, String str, View view,
                               Activity activity);

    void recordDimensions(int rootWidth, int rootHeight, int density);

    void recordTouch(MotionEvent event);

    void registerView(View view);
}
