/*
 * Wraps a Bundle as an AbstractRequest with the given response type and the constant 1.
 */
package unnamed;

import android.os.Bundle;

public final class BundleMessage extends AbstractRequest<Bundle> {
    public BundleMessage(int responseType, Bundle request) {
        super(responseType, 1, request);
    }

}
