package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is one implementation per result type, and malformed input surfaces as JSONException.
 */
public interface JsonParser<T> {
    /**
     * The custom parse logic for type [T].
     *
     * @throws JSONException when json parse error
     */
    public abstract T parse(JSONObject obj) throws JSONException;
}
