/*
 * Holds string keys mapped to nested string-to-string maps, stored as passed in.
 */
package unnamed;

import java.util.Map;

public final class StringMapHolder {
    public final Map<String, Map<String, String>> values;

    public StringMapHolder(Map<String, Map<String, String>> values) {
        this.values = values;    
    }  
}
