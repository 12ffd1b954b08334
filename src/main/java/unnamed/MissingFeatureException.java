/*
 * Unsupported-operation exception that carries the absent Feature and reports it as "Missing "
 * plus String.valueOf(feature), so a null feature reads "Missing null".
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class MissingFeatureException extends UnsupportedOperationException {
    public final Feature feature;

    public MissingFeatureException(Feature feature) {
        this.feature = feature;
    }

    @Override
    public final String getMessage() {
        String featureName = String.valueOf(this.feature);
        return (new StringBuilder(8 + featureName.length())).append("Missing ").append(featureName).toString();
    }
}
