/*
 * Copies the elements of a JSON array, read as strings, into a new ArrayList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

@KeepAnnotation
public final class JsonListUtils {
    public static List<String> toStringList(JSONArray jSONArray, List<String> fallback) throws JSONException {
        ArrayList arrayList = new ArrayList();
        // A null array yields an empty list, never null.
        if (jSONArray == null) {
            return arrayList;
        }
        for (int i = 0; i < jSONArray.length(); i++) {
            arrayList.add(jSONArray.getString(i));
        }
        return arrayList;
    }
}
