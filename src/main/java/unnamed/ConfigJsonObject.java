/*
 * Wraps a holder's configuration in a JSON object under the key "configs". The holder's data is
 * copied and gets a "visibilityParams" entry taken from the holder's visibility settings.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigJsonObject extends JSONObject {

    public final ConfigHolder config;
    
    public ConfigJsonObject(ConfigHolder config) throws RuntimeException, Error {
        super();
        this.config = config;
        try {
            JSONObject map = this.config.data;
            JSONObject visibilityParams = this.config.visibility.getParams();
            if (this.config == null)
                throw null;
            JSONObject configs;
            try {
                // Copying through toString and a reparse keeps the holder's own data object free
                // of the added entry. If the copy or the put throws JSONException, the original
                // data object is stored instead.
                configs = new JSONObject(map.toString());
                configs.put("visibilityParams", visibilityParams);
            } catch (JSONException e) {
                configs = map;
            }
            // If this put throws, the exception is caught below and the object stays empty.
            put("configs", configs);
        } catch (JSONException exception) {
        }
    }
    
}
