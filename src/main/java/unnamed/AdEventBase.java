/*
 * Builds JSON text for ad events from a base eventData object, adding timestamp, ad unit and an
 * events array. Subclasses supply the event name, the ad unit text and the final message.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AdEventBase {
    public int adUnit;
    public String eventName;
    public JSONObject eventData;

    public abstract String adEvent();
    public abstract String getAdUnit();
    public abstract String buildMessage(ArrayList<JsonRecord> events, JSONObject header);


    public String buildPayload(JSONArray events) {
        String result = "";
        try {
            if(eventData != null) {
                // eventData is copied by reparsing its text, so the added keys never change
                // eventData itself. A null eventData or any exception yields an empty string.
                JSONObject payload = new JSONObject(eventData.toString());
                payload.put("timestamp", System.currentTimeMillis());
                payload.put("adUnit", adUnit);
                // ad unit 2 reports its events under a separate key
                payload.put((this.adUnit == 2) ? "InterstitialEvents" : "events", events);
                result = payload.toString();
            }
        } catch (Exception ignore) {

        }

        return result;
    }

    public JSONObject buildEventJson(JsonRecord record) {
        JSONObject json = null;

        try {
            // The record's own JSON gets its type as eventId plus its timestamp. A JSONException
            // yields null.
            json = new JSONObject(record.toJsonString());
            json.put("eventId", record.type);
            json.put("timestamp", record.timestamp);
        }
        catch(JSONException e) {
            json = null;
        }

        return json;
    }

}
