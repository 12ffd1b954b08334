/*
 * Holds a key/value pair with an enabled flag, a timestamp that can be changed later, a ttl that
 * is always 0, and its own copy of optional extras.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CacheEntry {
	public long timestamp;
	public final long ttl;
	public final boolean enabled;
	public final String key;
	public final String value;

	public final Map<String, String> extras;

	/**
	 * Throws on a null key or value; a null extras map becomes an empty map, otherwise its entries
	 * are copied so later changes to the argument don't show here.
	 */
	public CacheEntry(String key, String value, boolean enabled, long timestamp, Map extras) {
		Intrinsics.checkNotNull(key);
		Intrinsics.checkNotNull(value);
		this.ttl = 0;

		this.key = key;
		this.value = value;
		this.enabled = enabled;
		this.timestamp = timestamp;
		if (extras != null) {
			this.extras = new HashMap<>(extras);
		} else {
			this.extras = Collections.emptyMap();
		}
	}
}
