/*
 * A source of a Uri that can also have a UriCallback attached to it.
 */
package unnamed;

import android.net.Uri;

public interface UriSource {
    void attach(UriCallback callback);

    Uri getUri();
}
