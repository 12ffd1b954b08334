package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class NotificationStore extends PrefsStore {
    public NotificationStore(Context context) {
        super(sharedPreferencesOf(context), 10);
    }

    private static SharedPreferences sharedPreferencesOf(Context context) {
        NullChecks.checkParameterNotNull(context, "context");
        SharedPreferences sharedPreferences = context.getSharedPreferences("notifications", 0);
        NullChecks.checkExpressionNotNull(sharedPreferences, "context.getSharedPrefere\u2026ON, Context.MODE_PRIVATE)");
        return sharedPreferences;
    }

    public void onChanged(int i, int i1) {
        if (i1 > 0) {
            putBoolean("", true);
        }
    }
}
