/*
 * Stores per-app creation times and push tokens in a private SharedPreferences file, and keeps
 * creation times in an in-memory map as well. Keys take the form app|S|subtype and
 * app|T|scope|subtype, so a single prefix matches all of an app's tokens. Every public instance
 * method is synchronized, and writes use commit so they finish before the method returns. The
 * constructor clears stored data when it newly creates a marker file in the no-backup directory
 * while the preferences already hold entries.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public final class InstanceIdStore {
    public final Context context;
    public final Map<String, Long> memoryCache = new CompactMap<>();
    public final SharedPreferences prefs;

    /**
     * The capacity adds 3 for the separator; for app "x" and subtype "cre" the key is "x|S|cre".
     */
    public static String buildSubtypeKey(String app, String subtype) {
        return StringHelper.concat(StringHelper.lengthPlus(subtype, StringHelper.lengthPlus(app, 3)), app, "|S|", subtype);
    }

    /**
     * The extra 4 characters cover "|T|" and the single "|"; app "a", scope "s" and subtype "t"
     * give "a|T|s|t".
     */
    public static String buildTokenKey(String app, String scope, String subtype) {
        int capacity = StringHelper.lengthPlus(subtype, StringHelper.lengthPlus(scope, StringHelper.lengthPlus(app, 4)));
        return new StringBuilder(capacity).append(app).append("|T|").append(scope).append("|").append(subtype).toString();
    }

    public final synchronized void clearAll() {
        this.memoryCache.clear();
        this.prefs.edit().clear().commit();
    }

    public final synchronized void deleteTokens(String app) {
        // Only keys that start with app|T| are removed, so the app's creation-time entry under
        // app|S| is kept.
        String prefix = String.valueOf(app).concat("|T|");
        final SharedPreferences.Editor edit = this.prefs.edit();
        for (Object next : this.prefs.getAll().keySet()) {
            if (((String) next).startsWith(prefix)) {
                edit.remove((String) next);
            }
        }
        edit.commit();
    }

    /**
     * The first call stores the current time as the creation time; later calls return the stored
     * value, or 0 if it is missing or not a number.
     */
    public final synchronized long getCreationTime(String app) {
        String string;
        long currentTimeMillis = System.currentTimeMillis();
        if (!this.prefs.contains(buildSubtypeKey(app, "cre"))) {
            final SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString(buildSubtypeKey(app, "cre"), String.valueOf(currentTimeMillis));
            edit.commit();
        } else {
            string = this.prefs.getString(buildSubtypeKey(app, "cre"), null);
            if (string != null) {
                try {
                    currentTimeMillis = Long.parseLong(string);
                } catch (final NumberFormatException e) {
                    currentTimeMillis = 0;
                }
            } else {
                currentTimeMillis = 0;
            }
        }
        string = app;
        this.memoryCache.put(string, Long.valueOf(currentTimeMillis));
        return currentTimeMillis;
    }

    public final synchronized boolean isStorageEmpty() {
        return this.prefs.getAll().isEmpty();
    }

    public final synchronized PushToken loadToken(String app, String scope, String subtype) {
        return PushToken.parse(this.prefs.getString(buildTokenKey(app, scope, subtype), null));
    }

    public final synchronized void saveToken(String app, String scope, String subtype, String token, String appVersion) {
        String encode = PushToken.encode(token, appVersion, System.currentTimeMillis());
        // If the token cannot be encoded, nothing is written and any earlier token stays in place.
        if (encode != null) {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putString(buildTokenKey(app, scope, subtype), encode);
            edit.commit();
        }
    }

    public InstanceIdStore(final Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("com.google.android.gms.appid", 0);
        final File noBackupFilesDir = ContextCompat.getNoBackupFilesDir(this.context);
        final File file = new File(noBackupFilesDir, "com.google.android.gms.appid-no-backup");
        // Files in the no-backup directory are left out of Android backups, so no marker alongside
        // non-empty preferences means the preferences outlived it, and everything is cleared.
        if (!file.exists()) {
            try {
                if (file.createNewFile() && !isStorageEmpty()) {
                    fix.isLoggable();
                    clearAll();
                    FirebaseInstanceId.h().c();
                }
            } catch (final IOException e) {
                if (fix.isLoggable()) {
                    final String valueOf = String.valueOf(e.getMessage());
                    if (valueOf.length() != 0) {
                        "Error creating file in no backup dir: ".concat(valueOf);
                    } else {
                        new String("Error creating file in no backup dir: ");
                    }
                    fix.isLoggable();
                }
            }
        }
    }
}
