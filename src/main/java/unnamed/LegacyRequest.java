/*
 * Deprecated request type whose constructor accepts and discards every argument.
 */
package unnamed;

import android.location.Location;

import java.util.Date;
import java.util.Set;

@Deprecated
public class LegacyRequest {

    public LegacyRequest(Date expiration, RequestConfig config, Set<String> priorities, boolean firstRequest, Location location) {}
}
