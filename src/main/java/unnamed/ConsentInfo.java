/*
 * Holds one consent entry built from JSON. A helper turns a JSON array into integers, and a
 * builder records name, status and policy URL both in the model's value map and in its typed
 * fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class ConsentInfo extends JsonModel {
    public String name;
    public List<Integer> intList1;
    public List<Integer> intList2;
    public List<Integer> intList3;
    public String policyUrl;
    public String status;

    public ConsentInfo(byte marker) {}

    public ConsentInfo() {}

    public static List<Integer> parseIntList(JSONArray array) {
        // Capacity is the array length, but the result is shorter when entries are skipped.
        ArrayList<Integer> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            try {
                list.add(Integer.valueOf(array.getInt(i)));
            } catch (JSONException e) {
                // entries that are not integers are skipped
            }
        }
        return list;
    }

    public static final class Builder extends JsonModel.Builder {
        public Builder(Integer id, String name, String status, String policyUrl, byte marker) {
            if (id == null) {
                // With no id given, one is derived from the status text, so equal statuses give
                // equal ids. Status "s" has hash 115 and gives -115, and a null status throws
                // NullPointerException here.
                id = Integer.valueOf(-status.hashCode());
            }
            ensureMutable();
            this.model.values.put("", id);
            ensureMutable();
            this.model.values.put("name", name);
            ((ConsentInfo) this.model).name = name;
            ensureMutable();
            this.model.values.put("status", status);
            ((ConsentInfo) this.model).status = status;
            ensureMutable();
            this.model.values.put("policyUrl", policyUrl);
            ((ConsentInfo) this.model).policyUrl = policyUrl;
        }

        @Override // unnamed.JsonModel.Builder
        public final JsonModel build() {
            return new ConsentInfo((byte) 0);
        }
    }
}
