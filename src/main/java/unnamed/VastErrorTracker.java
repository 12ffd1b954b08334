/*
 * Collects VAST error-tracking URLs for an error code, along with an enabled flag and an optional
 * ad reference.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.explorestack.iab.vast.VastUrlProcessorRegistry;
import com.explorestack.iab.vast.processor.VastAd;

import java.util.ArrayList;
import java.util.List;

public class VastErrorTracker {
    public final List<String> errorUrls = new ArrayList();
    /**
     * Stays -1 until collectErrorUrls sets a code.
     */
    public int errorCode = -1;
    public boolean enabled = true;
    public VastAd vastAd;

    /**
     * Each URL is run through the registry with the code in a Bundle under "params_error_code".
     * Empty results are dropped, and new URLs are appended to any already collected.
     */
    public void collectErrorUrls(VastErrorEvent vastErrorEvent, int code) {
        this.errorCode = code;
        Bundle bundle = new Bundle();
        bundle.putInt("params_error_code", this.errorCode);
        List<String> urls = vastErrorEvent.urls;
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                String processedUrl = VastUrlProcessorRegistry.a(url, bundle);
                if (!TextUtils.isEmpty(processedUrl)) {
                    this.errorUrls.add(processedUrl);
                }
            }
        }
    }

    public boolean hasVastAd() {
        return this.vastAd != null;
    }
}
