/*
 * Passes an already parsed JSONObject through unchanged, serving as both the response converter
 * and the value parser.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonConverter implements ResponseConverter, JsonValueParser<JSONObject> {

    @Override
    public final Object parse(JSONObject jsonObject) throws JSONException {
        return jsonObject;
    }

}
