/*
 * Posts a JSON array to a URL on a background thread and hands the parsed reply to a listener on
 * the UI thread. doInBackground encodes the first provider's array as UTF-8 and sends it with
 * 5-second connect and read timeouts. On HTTP 200 it pairs the response headers with the body
 * parsed by readJson in an AdRequestParams. Any other status or any exception yields null.
 * onPostExecute then calls the listener's success callback, or its error callback with NoFill when
 * the result, its j field or the listener's activity is null.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;

import com.appodealx.sdk.AdError;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a JSON POST request and parses the JSON response.
 */

public class HttpPostTask extends AsyncTask<HttpPostTask.JsonProvider, Void, AdRequestParams> {

    /**
     * Parsed into a URL on each run, so a malformed value throws inside the try and the run ends
     * with null.
     */
    public final String url;
    public final Listener listener;

    public HttpPostTask(String url, Listener listener) {
        this.url = url;
        this.listener = listener;
    }

    /**
     * Only jsonProviders[0] is read; more providers are ignored, and an empty array throws inside
     * the try and leads to null.
     */
    @Override
    public AdRequestParams doInBackground(HttpPostTask.JsonProvider... jsonProviders) {
        HttpURLConnection connection = null;
        DataOutputStream outputStream = null;
        try {
            URL postUrl = new URL(url);

            connection = (HttpURLConnection) postUrl.openConnection();

            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Output must be enabled before getOutputStream so the connection can carry a request
            // body.
            connection.setDoOutput(true);

            outputStream = new DataOutputStream(connection.getOutputStream());
            outputStream.write(jsonProviders[0].toJsonArray().toString().getBytes(Charset.forName("UTF-8")));

            // Getting the response code completes the request and blocks for at most the timeouts
            // set above.
            int code = connection.getResponseCode();
            // Any other code, including other 2xx codes such as 201, falls through to the null
            // return.
            if (code == HttpURLConnection.HTTP_OK) {
                Map<String, List<String>> adapterResponseMap = connection.getHeaderFields();
                return new AdRequestParams(adapterResponseMap, readJson(connection.getInputStream()));
            }
        } catch (Exception e) {
            fix.onException();
        } finally {
            // Cleanup errors are swallowed so they cannot replace the value already being
            // returned.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (Exception e) {
                // just ignore
            }
        }
        return null;
    }

    /**
     * Joins the stream's lines with newlines and parses the text as a single JSON object,
     * returning null on a read error or invalid JSON. available() only sizes the builder's
     * starting capacity.
     */
    public final JSONObject readJson(InputStream inputStream) {
        BufferedReader in = null;
        try {
            StringBuilder sb = new StringBuilder(inputStream.available());
            in = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line).append('\n');
            }
            // Removes the newline added after the last line, e.g. lines "{" and "}" give "{\n}".
            // An empty stream leaves an empty string, which fails to parse and returns null.
            if (sb.length() > 0) {
                sb.setLength(sb.length() - 1);
            }
            return new JSONObject(sb.toString());
        } catch (Exception e) {
            fix.onException();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                fix.onException();
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread after doInBackground and calls exactly one of the two listener
     * callbacks.
     */
    @Override
    public void onPostExecute(AdRequestParams adapterResponses) {
        super.onPostExecute(adapterResponses);
        Activity activity = this.listener.getActivity();
        // A request that succeeded still reports NoFill when the listener has no activity to give.
        if (adapterResponses == null || adapterResponses.j == null || activity == null) {
            this.listener.onResultReceived(AdError.NoFill);
            return;
        }
        this.listener.onResultReceived(activity, adapterResponses);

    }

    /**
     * Supplies the request body; doInBackground calls it once, off the UI thread.
     */
    public interface JsonProvider {
        JSONArray toJsonArray();
    }

    public interface Listener {
        Activity getActivity();

        void onResultReceived(Activity activity, AdRequestParams adapterResponses);

        void onResultReceived(AdError error);
    }
}
