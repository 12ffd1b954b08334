/*
 * Turns a key into a content URI under the phenotype provider authority. Each key's URI is cached
 * in uriCache, and the method is synchronized so the lookup and insert are not interleaved.
 */
package unnamed;

import android.net.Uri;

public final class PhenotypeUris {

    public static final l3<String, Uri> uriCache = new l3<>();

    public static synchronized Uri getUri(String str) {
        Uri uri = uriCache.getOrDefault(str, null);
        if (uri == null) {
            String valueOf = String.valueOf(Uri.encode(str));
            // The key is percent-encoded before it is appended. For example, "a b" becomes
            // ".../phenotype/a%20b", and an empty key gives the bare base URI.
            uri = Uri.parse(valueOf.length() != 0 ? "content://com.google.android.gms.phenotype/".concat(valueOf) : new String("content://com.google.android.gms.phenotype/"));
            uriCache.put(str, uri);
        }
        return uri;
    }
}
