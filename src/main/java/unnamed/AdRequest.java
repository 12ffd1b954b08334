/*
 * Builds signed POST requests whose JSON bodies are filled in by a list of AdParamWriter objects,
 * sends them, and applies the server's reply to shared static state. Each instance starts from a
 * copy of the static defaultWriters, which cover device, identifier, connection, location, user
 * and session fields. The factory methods then add request-specific writers, explicit params and
 * an internal result callback. send() attaches a body binder built from this object and a wrapper
 * callback, then fires the request. The wrapper turns an unexpected null body into RequestError
 * and reports every outcome to both callback and externalListener. handleResponse copies user
 * data, the matched segment and placements from a response into UserInfo, SegmentManager and
 * PlacementManager.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.pda;
import android.text.TextUtils;
import android.util.Pair;

import com.appodeal.ads.AdNetwork;
import com.appodeal.ads.AdType;
import com.appodeal.ads.Appodeal;
import com.appodeal.ads.ConnectionData;
import com.appodeal.ads.ExtraData;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.LocationData;
import com.appodeal.ads.NetworkRequest$Method;
import com.appodeal.ads.NetworkRequest$b;
import com.appodeal.ads.NetworkRequest$b$a;
import com.appodeal.ads.RestrictedData;
import com.appodeal.ads.UserSettings$Gender;
import com.appodeal.ads.utils.EventsTracker;
import com.appodeal.ads.utils.EventsTracker$EventType;
import com.appodeal.ads.utils.Log;
import com.appodeal.ads.utils.Log$LogLevel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the ad loading request.
 */
public class AdRequest {
    /**
     * Per-request writer list, copied from defaultWriters in the constructor, so writers added by
     * a factory reach only this request.
     */
    public final List<AdParamWriter> writers;
    public final Context context;
    /**
     * Explicit key/value pairs set through putParam, kept apart from the writers' output; null
     * until the first putParam call.
     */
    public JSONObject params;
    /**
     * Shared default writers, filled once by the static initializer; each new AdRequest copies the
     * list, so later changes affect only requests created afterwards.
     */
    public static List<AdParamWriter> defaultWriters;
    /**
     * Internal result handler chosen by the factory method; it stays null for a plain constructor
     * call, and send() then skips it.
     */
    public SignedNetworkRequest.ErrorCallback<JSONObject> callback;
    /**
     * Optional outside listener, notified after callback for both success and failure.
     */
    public LoadCallback externalListener;
    public SignedNetworkRequest<JSONObject, JSONObject> request;
    /**
     * Level used when send() logs the response; get requests raise it to verbose.
     */
    public Log$LogLevel logLevel = Log$LogLevel.debug;

    static {
        defaultWriters = new ArrayList<>();
        defaultWriters.add(new AdRequest.DeviceParams());
        defaultWriters.add(new AdRequest.IdentifierParams());
        defaultWriters.add(new AdRequest.ConnectionParams());
        defaultWriters.add(new AdRequest.LocationParams());
        defaultWriters.add(new AdRequest.UserParams());
        defaultWriters.add(new AdRequest.SessionParams());
    }

    /**
     * Creates a POST request under the given name with the default writers only; no callback is
     * set, so results reach only externalListener if one is assigned.
     */
    public AdRequest(Context context, String adRequestName) {
        this.context = context;
        this.writers = new ArrayList<>(defaultWriters);
        this.request = new SignedNetworkRequest<>(
                adRequestName, NetworkRequest$Method.Post, null
        );
    }

    /**
     * Builds the "get" request. It takes a cache provider keyed on the label and an
     * AppDataCallback that applies app settings from the reply. It adds writers for adapters, ad
     * stats and config, the last flagged by label.useAlternate.
     */
    public static AdRequest createGetRequest(Context context, AdRequester requester, AdValidator adValidator, DualLabel label) {
        AdRequest adRequest = createRequest(context, "get", adValidator);
        adRequest.request.setCacheProvider(new AdRequest.CacheKeys(context, label.getLabel()));
        adRequest.callback = new AdRequest.AppDataCallback(context);
        adRequest.logLevel = Log$LogLevel.verbose;
        final AdRequest.AdParamWriter[] paramWriters = {
                new AdRequest.AdaptersParams(requester),
                new AdRequest.AdStatsParams(adValidator.getType()),
                new AdRequest.ConfigParams(label.useAlternate)
        };
        adRequest.writers.addAll(Arrays.asList(paramWriters));
        // Only required labels replace the request URL, with a value derived from the label text.
        if (label.isRequired) {
            adRequest.request.overrideUrl = ConnectivityUtils.getSignature(label.getLabel());
        }

        // Only the presence of the label key in the "Appodeal" preferences matters, not its stored
        // value; when present, both timeouts become 10000.
        if (PreferencesCache
                .getInstance(context, "Appodeal")
                .preferences.contains(label.getLabel())) {
            adRequest.request.connectTimeout = 10000;
            adRequest.request.readTimeout = 10000;
        }

        return adRequest;
    }

    /**
     * Builds the "finish" report for one ad: its id, its ecpm when positive, and the running ad
     * stats, with RefreshCallback handling the reply.
     */
    public static AdRequest createFinishRequest(Context context, AdValidator adValidator, AdObject adObject) {
        final AdRequest adRequest = createRequest(context, "finish", adValidator);
        adRequest.withAdInfo(adObject);
        final AdRequest.AdParamWriter[] paramWriters = {
                new AdRequest.AdStatsParams(adValidator.getType())
        };
        adRequest.writers.addAll(Arrays.asList(paramWriters));
        adRequest.callback = new AdRequest.RefreshCallback();
        // With empty responses allowed, a null body is passed to the callbacks as success instead
        // of being turned into RequestError in send().
        adRequest.request.setEmptyResponseAllowed(true);

        return adRequest;
    }

    /**
     * Base for every factory method: adds AdTypeParams, so each request they build carries type,
     * main id, segment id and any recorded event timestamps for the validator.
     */
    public static AdRequest createRequest(Context context, String adRequestName, AdValidator adValidator) {
        final AdRequest adRequest = new AdRequest(context, adRequestName);
        final AdRequest.AdParamWriter[] paramWriters = {
                new AdRequest.AdTypeParams(adValidator)
        };
        adRequest.writers.addAll(Arrays.asList(paramWriters));
        return adRequest;
    }

    /**
     * A null placement adds nothing, and the builder is still returned for chaining.
     */
    public AdRequest withPlacement(Placement placement) {
        if (placement != null) {
            putParam("placement_id", placement.id);
        }
        return this;
    }

    /**
     * Creates params on first use. A JSONException, which org.json raises for a null key or a
     * non-finite number, is logged and the pair is dropped, but the builder is still returned so
     * chained calls go on.
     */
    public AdRequest putParam(String key, Object value) {
        try {
            if (this.params == null) {
                this.params = new JSONObject();
            }
            this.params.put(key, value);
        } catch (JSONException e) {
            Log.log(e);
        }
        return this;
    }

    /**
     * Merges a server reply into shared state; a null response changes nothing. Gender and age are
     * filled only while unset locally, and only from values of 0 or more. A missing or non-numeric
     * "age" reads as -1 and is ignored, so {"age":"x"} leaves age null, while {"age":25} sets 25.
     */
    public static void handleResponse(Context context, JSONObject response) {
        if (response != null) {
            final JSONObject userData = response.optJSONObject("user_data");
            if (userData != null) {
                UserInfo userInfo = UserInfo.getInstance();
                final JSONObject userSettings = userData.optJSONObject("user_settings");
                if (userSettings != null) {
                    if (userInfo.gender == null && userSettings.has("gender")) {
                        int intValue = userSettings.optInt("gender", -1);
                        if (intValue > -1) {
                            // An integer with no matching gender gives null, and the gender stays
                            // unset.
                            UserSettings$Gender fromInteger = UserSettings$Gender.fromInteger(intValue);
                            if (fromInteger != null) {
                                userInfo.gender = fromInteger;
                            }
                        }
                    }
                    if (userInfo.age == null && userSettings.has("age")) {
                        int optInt = userSettings.optInt("age", -1);
                        if (optInt > -1) {
                            userInfo.age = optInt;
                        }
                    }
                    // Unlike gender and age, coordinates are overwritten on every response. Only
                    // numeric values are stored; a missing key keeps the old value.
                    if (userSettings.has("lat")) {
                        // optDouble yields NaN for a missing or non-numeric value, so "lat":"abc"
                        // keeps the previous latitude; valid values are narrowed to float.
                        final float lat = (float) userSettings.optDouble("lat", Double.NaN);
                        if (!Float.isNaN(lat)) {
                            userInfo.lat = lat;
                        }
                    }
                    if (userSettings.has("lon")) {
                        final float lon = (float) userSettings.optDouble("lon", Double.NaN);
                        if (!Float.isNaN(lon)) {
                            userInfo.lon = lon;
                        }
                    }

                    // The current value is passed as the default, so a reply without these keys
                    // leaves city and zip as they were.
                    userInfo.city = ConnectivityUtils.getStringOrDefault(userSettings, "city", userInfo.city);
                    userInfo.zip = ConnectivityUtils.getStringOrDefault(userSettings, "zip", userInfo.zip);
                }

                // ip, ipv6, country id and address come from user_data itself, not from
                // user_settings, and are read even when user_settings is absent.
                userInfo.ip = ConnectivityUtils.getStringOrDefault(userData, "ip", userInfo.ip);
                userInfo.ipv6 = ConnectivityUtils.getStringOrDefault(userData, "ipv6", userInfo.ipv6);
                userInfo.countryId = ConnectivityUtils.getStringOrDefault(userData, "country_id", userInfo.countryId);
                userInfo.address = ConnectivityUtils.getStringOrDefault(userData, "address", userInfo.address);
            }

            // Segments are processed only for a non-empty array; the raw array is stored
            // statically before matching, so it is replaced even when the match result changes
            // nothing.
            final JSONArray array = response.optJSONArray("segments");
            if (array != null && array.length() != 0) {
                final SegmentManager segmentManager = new SegmentManager(context, response.optJSONObject("user_data"));
                SegmentManager.segments = array;
                final Segment match = segmentManager.match(array);
                // No matching segment means the default: the current segment is cleared, and so
                // are all placements.
                if (match == null) {
                    Log.log("Segment", "Set", "matched default segment");
                    SegmentManager.currentSegment = null;
                    PlacementManager.placements.clear();
                } else if (match.id != SegmentManager.getCurrentSegment().id) {
                    try {
                        match.activate();
                    } catch (JSONException e) {
                        Log.log(e);
                    }
                    SegmentManager.setCurrentSegment(match);
                }
            }

            // Placements are parsed on every non-null reply, whether or not segments were present.
            // Each registered listener with a name whose placement is still empty is then handed
            // the freshly looked-up placement. A parse failure skips that notification loop.
            try {
                PlacementManager.parsePlacements(response.optJSONArray("placements"));
                for (final PlacementManager.PlacementListener placementListener : PlacementManager.callbacks) {
                    final String getName = placementListener.getName();
                    if (getName != null && PlacementManager.isEmptyPlacement(placementListener.getPlacement())) {
                        placementListener.onPlacementChanged(PlacementManager.getPlacement(getName));
                    }
                }
            } catch (JSONException e2) {
                Log.log(e2);
            }
        }
    }

    /**
     * Same as the finish request, except for the request name "show".
     */
    public static AdRequest createShowRequest(Context context, AdValidator adValidator, AdObject adObject) {
        final AdRequest adRequest = createRequest(context, "show", adValidator);
        adRequest.withAdInfo(adObject);
        final AdRequest.AdParamWriter[] paramWriters = {
                new AdRequest.AdStatsParams(adValidator.getType())
        };
        adRequest.writers.addAll(Arrays.asList(paramWriters));
        adRequest.callback = new AdRequest.RefreshCallback();
        adRequest.request.setEmptyResponseAllowed(true);
        return adRequest;
    }

    /**
     * ecpm is sent only when above zero, so an ad with ecpm 0.0 reports just its id.
     */
    public final AdRequest withAdInfo(AdObject adObject) {
        this.putParam("id", adObject.getId());
        if (adObject.getEcpm() > 0.0) {
            this.putParam("ecpm", adObject.getEcpm());
        }
        return this;
    }

    /**
     * A floor of 0.0 or below is left out of the body entirely.
     */
    public AdRequest withPriceFloor(AdRequester adRequester) {
        final double getPriceFloor = adRequester.getPriceFloor();
        if (getPriceFloor > 0.0) {
            this.putParam("price_floor", getPriceFloor);
        }
        return this;
    }

    /**
     * Wires the request and starts it. The encoder, body binder and callback are all attached
     * before request() runs, so they are in place when the body is built and the reply comes back.
     */
    public void send() {
        request.addContentEncoder(new NetworkRequest$b(NetworkRequest$b$a.In));
        request.setDataBinder(new SignedNetworkRequest.RequestBodyBinder(this));
        request.setCallback(new SignedNetworkRequest.ErrorCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, boolean isHit) {
                Log.logObject("SDK", "Response", response, logLevel);
                // A null body fails with RequestError only when empty responses are not allowed.
                // Otherwise a null or non-null body is treated as success, and the internal
                // callback always runs before the external listener.
                if (response == null && !AdRequest.this.request.isEmptyResponseAllowed()) {
                    final LoadingError requestError = LoadingError.RequestError;
                    if (AdRequest.this.callback != null) {
                        AdRequest.this.callback.onFail(requestError);
                    }
                    if (AdRequest.this.externalListener != null) {
                        AdRequest.this.externalListener.onLoadingError(requestError);
                    }
                } else {
                    if (AdRequest.this.callback != null) {
                        AdRequest.this.callback.onSuccess(response, isHit);
                    }
                    if (AdRequest.this.externalListener != null) {
                        AdRequest.this.externalListener.onJsonLoaded(response);
                    }
                }

            }

            @Override
            public void onFail(LoadingError error) {
                // Failures go to both handlers in the same order, skipping whichever is null.
                if (callback != null) {
                    callback.onFail(error);
                }

                if (externalListener != null) {
                    externalListener.onLoadingError(error);
                }
            }
        });
        request.request();
    }

    /**
     * Applies a non-null reply through handleResponse; failures are ignored.
     */
    public static class UserDataCallback implements SignedNetworkRequest.ErrorCallback<JSONObject> {
        public final Context context;

        public UserDataCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(JSONObject response, boolean isHit) {
            if (response != null) {
                AdRequest.handleResponse(this.context, response);
            }
        }

        @Override
        public void onFail(LoadingError error) {

        }
    }

    /**
     * Applies a get reply. The context and app_data fields are read only when both are present,
     * but AppConfig.load, the corona flag and handleResponse run for every non-null reply.
     */
    public static class AppDataCallback implements SignedNetworkRequest.ErrorCallback<JSONObject> {
        public final Context context;

        public AppDataCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onSuccess(JSONObject response, boolean isHit) {
            if (response != null) {
                if (this.context != null) {
                    final JSONObject appData = response.optJSONObject("app_data");
                    if (appData != null) {
                        // A server-supplied store_url wins; without the key, a store link is built
                        // from this app's package name.
                        AppConfig.storeUrl = (appData.has("store_url")) ? appData.optString("store_url", AppConfig.storeUrl) : "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                        // optString without a fallback gives an empty string for a missing key,
                        // which sends control into the label fallback below. Errors reading the
                        // label are logged and leave the name empty.
                        AppConfig.name = appData.optString("name");
                        if (TextUtils.isEmpty(AppConfig.name)) {
                            try {
                                final PackageManager packageManager = context.getPackageManager();
                                AppConfig.name = (String) packageManager.getApplicationLabel(context.getApplicationInfo());
                            } catch (Exception e) {
                                Log.log(e);
                            }
                        }
                        if (pda.kitkat()) {
                            appData.optInt("paid");
                        }
                        appData.optString("publisher", null);
                        if (appData.has("id")) {
                            appData.optInt("id");
                        }
                        // Missing keys give null ext and an ad box size of 0, while hr defaults to
                        // true.
                        AppConfig.ext = appData.optJSONObject("ext");
                        AppConfig.adBoxSize = appData.optInt("ad_box_size");
                        AppConfig.hr = appData.optBoolean("hr", true);
                    }
                }

                AppConfig.load(response);
                AppConfig.corona = response.optBoolean("corona");
                AdRequest.handleResponse(this.context, response);
                Log.logObject("SDK", "Response", response, Log$LogLevel.verbose);
            }
        }

        @Override
        public void onFail(LoadingError error) {

        }
    }

    /**
     * Holds the context and the label used as key prefix. The static helpers derive preference key
     * names by suffixing the prefix, so the prefix "cfg" gives "cfg_timestamp" and "cfg_wst".
     */
    public static class CacheKeys implements SignedNetworkRequest.ResultListener<JSONObject> {
        public final Context context;
        public final String prefix;

        public CacheKeys(Context context, String prefix) {
            this.context = context;
            this.prefix = prefix;
        }

        public static String timestampKey(String cacheKeyPrefix) {
            return String.format("%s_timestamp", cacheKeyPrefix);
        }

        public static String wstKey(String cacheKeyPrefix) {
            return String.format("%s_wst", cacheKeyPrefix);
        }
    }

    /**
     * Hands the reply, even a null one, straight to SegmentManager.processResponse; failures are
     * ignored.
     */
    public static class SegmentCallback implements SignedNetworkRequest.ErrorCallback<JSONObject> {
        public final Context context;

        @Override
        public void onSuccess(JSONObject response, boolean isHit) {
            SegmentManager.processResponse(this.context, response);
        }

        public SegmentCallback(Context context) {
            this.context = context;
        }

        @Override
        public void onFail(LoadingError error) {

        }
    }

    /**
     * Refreshes the shared session before reading it, so the id and both uptimes reflect the
     * moment the body is built.
     */
    public static class SessionParams implements AdParamWriter {
        @Override
        public void apply(AdRequest adRequest, JSONObject target) throws Exception {
            Session session = Appodeal.getSession();
            session.refresh(adRequest.context);
            target.put("session_id", session.getSessionId(adRequest.context));
            target.put("session_uptime", session.getUptime());
            target.put("app_uptime", session.getAppUptime(adRequest.context));
            target.put("session_uuid", session.uuid);
        }
    }

    /**
     * Writes app, OS, package, device and SDK-state fields. A missing appKey in the default
     * preferences throws IllegalArgumentException before any field is written.
     */
    public static class DeviceParams implements AdParamWriter {
        @Override
        public void apply(AdRequest adRequest, JSONObject json) throws Exception {
            final Context context = adRequest.context;
            final PreferencesCache preferencesCache = PreferencesCache.getDefault(context);
            final String appKey = preferencesCache.preferences.getString("appKey", null);
            if (appKey == null) {
                throw new IllegalArgumentException("App key not found");
            } else {
                json.put("app_key", appKey);
                json.put("sdk", "2.7.1");
                json.put("os", "Android");
                json.put("os_version", Build.VERSION.RELEASE);
                json.put("osv", Build.VERSION.RELEASE);
                json.put("platform", StoreVendor.vendor);
                json.put("android", Build.VERSION.RELEASE);
                json.put("android_level", Build.VERSION.SDK_INT);
                final String packageName = context.getPackageName();
                json.put("package", packageName);
                final PackageManager packageManager = context.getPackageManager();
                // If the package lookup fails, only these four fields are left out; the rest of
                // the body is still written.
                try {
                    final PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                    json.put("package_version", packageInfo.versionName);
                    json.put("package_code", packageInfo.versionCode);
                    // Milliseconds to whole seconds by integer division, so 1700000000123 becomes
                    // 1700000000.
                    json.put("install_time", packageInfo.firstInstallTime / 1000L);
                    json.put("target_sdk_version", packageManager.getApplicationInfo(packageName, 0).targetSdkVersion);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.log(e);
                }
                try {
                    String installerPackageName = packageManager.getInstallerPackageName(packageName);
                    // A null installer, for example a sideloaded install, is reported as "unknown"
                    // rather than dropping the key.
                    if (installerPackageName == null) {
                        installerPackageName = "unknown";
                    }
                    json.put("installer", installerPackageName);
                } catch (Exception e2) {
                    Log.log(e2);
                }
                // Framework and plugin fields are written only when they have been set.
                if (Appodeal.i != null) {
                    json.put("framework", Appodeal.i);
                }
                if (Appodeal.k != null) {
                    json.put("framework_version", Appodeal.k);
                }
                if (Appodeal.j != null) {
                    json.put("plugin_version", Appodeal.j);
                }
                json.put("pxratio", ConnectivityUtils.getPixelRatio(context));
                json.put("device_type", ConnectivityUtils.isTablet(context) ? "tablet" : "phone");
                // Computed on first use and cached in SdkConfig, so later requests reuse the same
                // answer.
                if (SdkConfig.httpAllowed == null) {
                    SdkConfig.httpAllowed = ConnectivityUtils.getHttpAllowed();
                }
                json.put("http_allowed", SdkConfig.httpAllowed.booleanValue());
                json.put("manufacturer", Build.MANUFACTURER);
                json.put("model", String.format("%s %s", Build.MANUFACTURER, Build.MODEL));
                json.put("rooted", ConnectivityUtils.isRooted());
                json.put("webview_version", ConnectivityUtils.getWebViewVersion(context));
                json.put("multidex", ConnectivityUtils.isMultidex());
                final Pair<Integer, Integer> screenSize = ConnectivityUtils.getScreenSize(context);
                json.put("width", screenSize.first);
                json.put("height", screenSize.second);
                json.put("crr", ConnectivityUtils.getCarrier(context));
                json.put("battery", ConnectivityUtils.getBatteryLevel(context));
                json.put("coppa", AppConfig.isCoppa());
                if (SdkConfig.test) {
                    json.put("test", true);
                }
                // The extra data object is sent only when it has at least one key.
                if (ExtraData.a.length() > 0) {
                    json.put("ext", ExtraData.a);
                }
            }
        }
    }

    /**
     * Writes the advertising id and tracking state. advertising_tracking is the inverse of the
     * limit flag: "1" when tracking is allowed, "0" when it is limited.
     */
    public static class IdentifierParams implements AdParamWriter {
        @Override
        public void apply(AdRequest adRequest, JSONObject json) throws Exception {
            final RestrictedData restrictedData = RestrictedDataHolder.data;
            final String ifa = restrictedData.getIfa();
            final boolean limitAdTrackingEnabled = restrictedData.isLimitAdTrackingEnabled();
            String advertisingTracking = "1";
            if (limitAdTrackingEnabled) {
                advertisingTracking = "0";
            }
            json.put("ifa", ifa);
            json.put("advertising_tracking", advertisingTracking);
            json.put("adidg", ConsentManager.ccpaOptOut);
        }
    }

    /**
     * When no connection data is available, all three connection keys are left out.
     */
    public static class ConnectionParams implements AdParamWriter {
        @Override
        public void apply(AdRequest adRequest, JSONObject json) throws Exception {
            final ConnectionData connectionData = RestrictedDataHolder.data.getConnectionData(adRequest.context);
            if (connectionData != null) {
                json.put("connection", connectionData.type);
                json.put("connection_subtype", connectionData.subType);
                json.put("connection_fast", connectionData.isFast);
            }
        }
    }

    /**
     * Location fields are always written, using whatever type and coordinates the restricted data
     * supplies for this context.
     */
    public static class LocationParams implements AdParamWriter {
        @Override
        public void apply(AdRequest adRequest, JSONObject json) throws Exception {
            final RestrictedData restrictedData = RestrictedDataHolder.data;
            final Context context = adRequest.context;

            final LocationData location = restrictedData.getLocation(context);
            json.put("lt", location.getDeviceLocationType());
            json.put("lat", location.obtainLatitude());
            json.put("lon", location.obtainLongitude());
        }
    }

    /**
     * Writes user identity, locale, consent, token, user agent, time fields and, when allowed,
     * user settings.
     */
    public static class UserParams implements AdParamWriter {
        @Override
        public void apply(AdRequest adRequest, JSONObject target) throws Exception {
            Context context = adRequest.context;
            RestrictedData data = RestrictedDataHolder.data;
            target.put("user_id", data.getUserId());
            target.put("locale", Locale.getDefault().toString());
            target.put("consent", ConsentManager.isPersonalizedConsentGiven());
            JSONObject cachedResponse = InitResponseHandler.loadCachedResponse();
            // Prefer the "token" object, fall back to "fingerprint"
            target.put("token", cachedResponse != null ? cachedResponse.optJSONObject("token") != null ? cachedResponse.optJSONObject("token") : cachedResponse.optJSONObject("fingerprint") : (JSONObject) null);
            target.put("user_agent", data.getHttpAgent(context));
            // The pattern "Z" is formatted with the formatter's own default time zone, not the
            // calendar's GMT, so a device at UTC+2 sends "+0200".
            Calendar instance = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.ENGLISH);
            target.put("timezone", new SimpleDateFormat("Z", Locale.ENGLISH).format(instance.getTime()));
            // Device clock in whole seconds since the epoch.
            target.put("local_time", System.currentTimeMillis() / 1000L);
            // user_settings is added only when the restricted data allows it. A null gender or age
            // puts null, which drops that key, so an unset gender leaves only age.
            if (data.canSendUserSettings()) {
                JSONObject userSettings = new JSONObject();
                try {
                    UserSettings$Gender gender = data.getGender();
                    userSettings.put(
                            "gender",
                            gender != null ? Integer.valueOf(gender.getIntValue()) : null
                    );
                    userSettings.put("age", data.getAge());
                } catch (JSONException e) {
                    Log.log(e);
                }
                target.put("user_settings", userSettings);
            }
        }
    }

    /**
     * Maps the ad type to the server's type string. Interstitial becomes "banner", Video "video",
     * and Rewarded "video" plus rewarded_video. Banner becomes "banner_320" plus large_banners
     * when large banners are enabled, Mrec "banner_mrec" and Native "native". Any other type
     * writes no type key.
     */
    public static class AdTypeParams implements AdParamWriter {
        public final AdValidator request;

        public AdTypeParams(AdValidator request) {
            this.request = request;
        }

        @Override
        public void apply(AdRequest adRequest, JSONObject json) throws Exception {
            final AdType type = request.getType();
            if (type == AdType.Interstitial) {
                json.put("type", "banner");
            } else if (type == AdType.Video || type == AdType.Rewarded) {
                json.put("type", "video");
                if (type == AdType.Rewarded) {
                    json.put("rewarded_video", true);
                }
            } else if (type == AdType.Banner) {
                json.put("type", "banner_320");
                if (BannerConfig.isLargeBannersEnabled()) {
                    json.put("large_banners", true);
                }
            } else if (type == AdType.Mrec) {
                json.put("type", "banner_mrec");
            } else if (type == AdType.Native) {
                json.put("type", "native");
            }
            json.put("main_id", request.mainId);
            json.put("segment_id", request.getSegmentId());

            // A zero timestamp means the event has not happened and is omitted; otherwise
            // milliseconds become whole seconds.
            if (request.showTimestamp != 0) {
                json.put("show_timestamp", request.showTimestamp / 1000L);
            }

            if (request.clickTimestamp != 0) {
                json.put("click_timestamp", request.clickTimestamp / 1000L);
            }

            if (request.finishTimestamp != 0) {
                json.put("finish_timestamp", request.finishTimestamp / 1000L);
            }

            if (request.impressionId != null) {
                json.put("impid", request.impressionId);
            }

            if (request.adProperties != null) {
                json.put("ad_properties", request.adProperties);
            }
        }
    }

    /**
     * Initializes the requester's network registry with this context, then lists each network's
     * name in show_array and its adapter and SDK versions under adapters. A null requester still
     * sends an empty array and an empty object.
     */
    public static class AdaptersParams implements AdParamWriter {
        public final AdRequester request;

        public AdaptersParams(AdRequester request) {
            this.request = request;
        }

        @Override
        public void apply(AdRequest adRequest, JSONObject json) throws Exception {
            final JSONArray showArray = new JSONArray();
            final JSONObject adapters = new JSONObject();
            if (request != null) {
                AdNetworkRegistry registry = request.networkRegistry;
                registry.initialize(adRequest.context);
                for (AdNetwork network : registry.networks.values()) {
                    showArray.put(network.getName());
                    adapters.put(network.getName(),
                            new JSONObject()
                                .put("ver", network.getAdapterVersion())
                                .put("sdk", network.getVersion())
                    );
                }
            }
            json.put("show_array", showArray);
            json.put("adapters", adapters);
        }
    }

    /**
     * Adds debug only when constructed with true, the encoded "sa" value when encoding succeeds,
     * and check_sdk_version only while SdkConfig.checkSdk is still null.
     */
    public static class ConfigParams implements AdParamWriter {
        public final boolean debug;

        public ConfigParams(boolean debug) {
            this.debug = debug;
        }

        @Override
        public void apply(AdRequest adRequest, JSONObject json) throws Exception {
            final Context context = adRequest.context;

            if (this.debug) {
                json.put("debug", true);
            }

            // An encoding failure is logged and only "sa" is left out; the following field is
            // still written.
            try {
                json.put("sa", StatsEncoder.encode(context));
            } catch (Exception e) {
                Log.log(e);
            }

            if (SdkConfig.checkSdk == null) {
                json.put("check_sdk_version", true);
            }
        }
    }

    /**
     * Resets the refresh state only when the reply has refresh_period set to true; a missing key
     * reads as false.
     */
    public static class RefreshCallback implements SignedNetworkRequest.ErrorCallback<JSONObject> {
        @Override
        public void onSuccess(JSONObject response, boolean isHit) {
            if (response != null) {
                if (response.optBoolean("refresh_period")) {
                    SdkConfig.resetRefresh();
                }
            }
        }

        @Override
        public void onFail(LoadingError error) {

        }
    }

    /**
     * Writes event counts under ad_stats: overall show and click totals, plus per-type counts
     * under keys built as "<server code>_show" and "<server code>_click". Finish counts are added
     * only for Video and Rewarded.
     */
    public static class AdStatsParams implements AdParamWriter {
        public final AdType adType;

        public AdStatsParams(AdType adType) {
            this.adType = adType;
        }

        @Override
        public void apply(AdRequest adRequest, JSONObject json) throws Exception {
            final JSONObject stats = new JSONObject();
            String adTypeName = this.adType.getCodeName();
            String adTypeServerCodeName = this.adType.getServerCodeName();
            // These overall counts are read outside the try below, so a failure here propagates
            // out of apply. Failures while filling stats are only logged, and whatever was filled
            // is still attached.
            int show = EventsTracker.get().a(EventsTracker$EventType.Impression);
            int click = EventsTracker.get().a(EventsTracker$EventType.Click);
            int finish = EventsTracker.get().a(EventsTracker$EventType.Finish);
            try {
                stats.put("show", show);
                stats.put("click", click);
                stats.put(String.format("%s_%s", adTypeServerCodeName, "show"), EventsTracker.get().a(adTypeName, EventsTracker$EventType.Impression));
                stats.put(String.format("%s_%s", adTypeServerCodeName, "click"), EventsTracker.get().a(adTypeName, EventsTracker$EventType.Click));
                if (adType == AdType.Video || this.adType == AdType.Rewarded) {
                    stats.put("finish", finish);
                    stats.put(String.format("%s_%s", adTypeServerCodeName, "finish"), EventsTracker.get().a(adTypeName, EventsTracker$EventType.Finish));
                }
            } catch (Exception e) {
                Log.log(e);
            }
            json.put("ad_stats", stats);
        }
    }

    /**
     * Contract for body writers: each adds its fields to the JSON object passed in and may throw
     * any exception.
     */
    public interface AdParamWriter {
        void apply(AdRequest adRequest, JSONObject json) throws Exception;
    }
}
