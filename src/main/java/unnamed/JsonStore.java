/*
 * Holds one process-wide JSONObject that collects key/value pairs. Each instance method locks the
 * store, and getInstance locks the class while creating the store lazily.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public class JsonStore {

    public JSONObject data = new JSONObject();
    public static JsonStore instance;


    public synchronized static JsonStore getInstance(){
        if(instance==null){
            instance=new JsonStore();
        }
        return instance;
    }

    public synchronized void putAll(Map<String,Object> map){
        if(map != null){
            for (String key:map.keySet()) {
                put(key,map.get(key));
            }
        }
    }

    public synchronized void put(String key,Object value) {
        try {
            // Any exception is swallowed, so a rejected pair is skipped silently; with org.json, a
            // null value removes the key.
            data.put(key,value);
        }catch (Exception e){}
    }

    public synchronized JSONObject getJson(){
        // Returns the live object rather than a copy, so changes made after this call show up in
        // it.
        return data;
    }
    
}
