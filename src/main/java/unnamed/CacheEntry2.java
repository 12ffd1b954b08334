/*
 * A plain record of one cached response: body bytes, content type, link pairs, headers, request
 * and response times, and two TTL values.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CacheEntry2 {
    public byte[] body;
    public String contentType;
    public List<HeaderPair> links;
    public long requestTime;
    /**
     * Starts as Collections.emptyMap, which cannot be modified, so callers must assign a new map
     * rather than put into this one.
     */
    public Map<String, String> responseHeaders = Collections.emptyMap();
    public long responseTime;
    public long softTtl;
    public long ttl;
}
