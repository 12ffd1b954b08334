/*
 * Record of a type code, a millisecond timestamp and a JSON payload; toJsonString serializes only
 * the payload. One constructor takes the given time, and the other reads the current clock.
 */
package unnamed;

import org.json.JSONObject;

public class JsonRecord {
    public int type;
    public long timestamp;
    public JSONObject payload;

    public JsonRecord(int type, long timeMills,  JSONObject data) {
        this.type = -1;
        this.timestamp = -1L;
        this.type = type;
        this.timestamp = timeMills;

        // A null payload becomes an empty object, so toJsonString yields "{}" instead of failing.
        if (data == null) {
            this.payload = new JSONObject();
        } else {
            this.payload = data;
        }
    }

    public String toJsonString() {
        return this.payload.toString();
    }

    public JsonRecord(int type,  JSONObject data) {
        this.type = -1;
        this.timestamp = -1L;

        this.type = type;
        this.timestamp = System.currentTimeMillis();

        if (data == null) {
            this.payload = new JSONObject();
        } else {
            this.payload = data;
        }
    }
}
