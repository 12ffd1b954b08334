/*
 * Receives either a loaded JSON object or a LoadingError.
 */
package unnamed;

import com.appodeal.ads.LoadingError;

import org.json.JSONObject;

public interface LoadCallback
{
    void onJsonLoaded(final JSONObject p0);

    void onLoadingError(final LoadingError p0);
}
