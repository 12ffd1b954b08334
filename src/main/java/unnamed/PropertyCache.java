/*
 * Static holder for one shared instance reference and a class-wide string-to-string map.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class PropertyCache {
    public static PropertyCache instance;

    public static Map<String, String> values = new HashMap<>();
}
