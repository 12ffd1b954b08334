/*
 * Preference-backed store over the private "notifications" shared preferences file, built through
 * PrefsStore with the value 10. onChanged writes a true flag whenever its second argument is
 * positive and ignores the first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationStore extends PrefsStore {
    public NotificationStore(Context context) {
        super(sharedPreferencesOf(context), 10);
    }

    private static SharedPreferences sharedPreferencesOf(Context context) {
        // A null context fails here with an exception before any preferences are opened.
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("notifications", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026ON, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    public void onChanged(int i, int i1) {
        if (i1 > 0) {
            putBoolean("", true);
        }
    }
}
