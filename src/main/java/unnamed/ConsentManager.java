package unnamed;

import android.content.Context;
import android.pda;
import android.text.TextUtils;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RestrictedData;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class is responsible for storing and providing data from Consent SDK.
 */
public class ConsentManager {

    public static JSONObject configJson;

    /**
     * Consent and personalized ads start out allowed until config or consent data say otherwise.
     */
    public static boolean consentGiven = true;

    public static boolean userOptOut;

    public static String consentString;

    public static boolean ccpaOptOut;

    /**
     * Both defaults are used only while consentInfo is null. loadConfig sets both from whether the
     * server config has a gdpr section.
     */
    public static boolean gdprDefault = true;

    public static boolean ccpaDefault = true;

    /**
     * These keys are stripped for GDPR-protected users when the config has a gdpr section but
     * gives no do_not_collect list.
     */
    public static Set<String> defaultDoNotCollect = new HashSet<String>() {{
        add("lt");
        add("lat");
        add("lon");
        pda.kitkat();
        add("user_settings");
        add("inapps");
    }};

    /**
     * This working copy is cleared and refilled by loadConfig, so the default set itself stays
     * unchanged.
     */
    public static Set<String> doNotCollectKeys = new HashSet<>(defaultDoNotCollect);

    public static final PreferenceListenerHolder consentStorage = new PreferenceListenerHolder();

    public static final PreferenceListenerHolder.Listener storageListener = new PreferenceListenerHolder.Listener() {};

    public static ConsentData consentInfo;

    public static Boolean personalizedAdsConsent = true;

    /**
     * Applies new consent data and returns true if this changed whether GDPR or CCPA restrictions apply.
     * @param consentData consent data from Consent SDK
     */
    public static boolean updateFromConsent(ConsentResult.Update consentData) {
        boolean updated = false;
        // Only a change in the opt-out flag or the consent string counts. Null data returns false.
        // TextUtils.equals treats two nulls as equal.
        if (consentData != null && (consentData.optedOut != ConsentManager.userOptOut || !TextUtils.equals(consentData.consentString, ConsentManager.consentString))) {
            // The result reports a change in restriction, not in data. Example: a new consent
            // string while still opted out is stored, but false is returned.
            boolean oldState = isGdprRestricted() || isCcpaRestricted();
            updated = true;
            ConsentManager.userOptOut = consentData.optedOut;
            ConsentManager.consentString = consentData.consentString;
            boolean newState = isGdprRestricted() || isCcpaRestricted();
            if (oldState == newState) {
                updated = false;
            }
        }
        return updated;
    }

    /**
     * Stores the initial consent data and listens for changes of the stored consent preferences.
     * @param context the activity or application context
     * @param error consent result holding the opt-out flag and the consent string
     * @param consentInfo consent data from Consent SDK
     * @param personalizedAdsConsent whether the user allowed personalized ads
     */
    public static void initialize(Context context, ConsentResult.Update error, ConsentData consentInfo, Boolean personalizedAdsConsent) {
        // error must not be null. Its fields are stored before the setters run, so any refresh
        // they trigger sees the new opt-out state.
        ConsentManager.userOptOut = error.optedOut;
        ConsentManager.consentString = error.consentString;
        setConsentInfo(consentInfo);
        setPersonalizedFlag(personalizedAdsConsent);
        PreferenceListenerHolder storage = ConsentManager.consentStorage;
        PreferenceListenerHolder.Listener listener = ConsentManager.storageListener;
        // One listener instance is created and kept in a static field. SharedPreferences holds
        // listeners only weakly, so without that reference it could be collected.
        if (PreferenceListenerHolder.preferenceListener == null) {
            PreferenceListenerHolder.preferenceListener = new ConsentPreferenceListener(storage, listener);
        }
        context.getSharedPreferences("stack_consent_file", 0).registerOnSharedPreferenceChangeListener(PreferenceListenerHolder.preferenceListener);
    }

    /**
     * Reads GDPR and consent settings from a server config.
     * @param context the activity or application context
     * @param configObject config from server
     */
    public static void loadConfig(Context context, JSONObject configObject) {
        // With a null context or config, every setting stays as it was.
        if (context != null && configObject != null) {
            // The list is cleared first, so a config without gdpr leaves it empty and nothing gets
            // stripped.
            doNotCollectKeys.clear();
            if (configObject.has("gdpr")) {
                ConsentManager.gdprDefault = true;
                ConsentManager.ccpaDefault = true;
                JSONObject gdprJsonObject = configObject.optJSONObject("gdpr");
                // A gdpr section without do_not_collect restores the defaults. A value that is not
                // an array leaves the list empty.
                if (gdprJsonObject != null && gdprJsonObject.has("do_not_collect")) {
                    JSONArray keysArray = gdprJsonObject.optJSONArray("do_not_collect");
                    if (keysArray != null) {
                        for (int i = 0; i < keysArray.length(); i++) {
                            String key = keysArray.optString(i, null);
                            if (key != null) {
                                doNotCollectKeys.add(key);
                            }
                        }
                    }
                } else {
                    doNotCollectKeys.addAll(defaultDoNotCollect);
                }
            } else {
                ConsentManager.gdprDefault = false;
                ConsentManager.ccpaDefault = false;
            }

            // consent is read only when present. Otherwise the previous value is kept.
            if (configObject.has("consent")) {
                consentGiven = configObject.optBoolean("consent");
            }
        }
    }

    /**
     * Updates current flag showing if user gave consent to use personalized ads.
     * @param personalized new state we want to set flag to
     */
    public static void setPersonalizedFlag(Boolean personalized) {
        boolean updated = false;
        if (ConsentManager.personalizedAdsConsent != personalized) {
            ConsentManager.personalizedAdsConsent = personalized;
            updated = true;
        }
        // A refresh runs only when the value changed, Appodeal.c holds, and GDPR or CCPA applies.
        if (updated && Appodeal.c && (isGdprApplicable() || isCcpaApplicable())) {
            ConsentRefresher.refresh();
        }
    }

    /**
     * Removes the keys that shouldn't be collected from the data when the user is GDPR protected.
     * @param currentConsentData data to strip
     * @param data restrictions of the current user
     */
    public static void stripRestrictedData(JSONObject currentConsentData, RestrictedData data) {
        // data must not be null. Keys are removed in place, and only for GDPR-protected users with
        // a non-null object.
        if (data.isUserGdprProtected()) {
            if (currentConsentData != null) {
                for (String key : doNotCollectKeys) {
                    currentConsentData.remove(key);
                }
            }
        }
    }

    /**
     * This function updates current consent information for this module based on new data
     * from Consent SDK.
     * @param consentInfo new consent information
     */
    public static void setConsentInfo(ConsentData consentInfo) {
        boolean updated = false;
        if (ConsentManager.consentInfo != consentInfo) {
            ConsentManager.consentInfo = consentInfo;
            updated = true;
        }
        // The refresh rule is the same as in setPersonalizedFlag.
        if (updated && Appodeal.c && (isGdprApplicable() || isCcpaApplicable())) {
            ConsentRefresher.refresh();
        }
    }

    /**
     * Returns true if user is allowed to enjoy personalized ads.
     * @return true if user is allowed to use personalized ads
     */
    public static boolean canUsePersonalizedAds() {
        // All three must hold: server consent, no user opt-out, and personalization consent.
        return consentGiven && !userOptOut && isPersonalizedConsentGiven();
    }

    /**
     * Returns true if user lives in GDPR consent protected area.
     * @return value based on consent info, otherwise the config default
     */
    public static boolean isGdprApplicable() {
        // The region from consent data takes priority. The config default is used only without
        // consent data.
        if (consentInfo != null) {
            return consentInfo.getRegion() == ConsentData.Region.GDPR;
        }
        return gdprDefault;
    }

    /**
     * Returns true if user lives in CCPA consent protected area.
     * @return value based on consent info, otherwise the config default
     */
    public static boolean isCcpaApplicable() {
        if (consentInfo != null) {
            return consentInfo.getRegion() == ConsentData.Region.CCPA;
        }
        return ccpaDefault;
    }

    /**
     * Returns true if GDPR applies and personalized ads are not allowed.
     */
    public static boolean isGdprRestricted() {
        return isGdprApplicable() && !canUsePersonalizedAds();
    }

    /**
     * Returns true if user gave consent for personalized ads.
     * @return true when user gave consent for personalized ads
     */
    public static boolean isPersonalizedConsentGiven() {
        if (consentInfo != null) {
            // Partly personalized consent counts as consent. Without consent data, a null flag
            // means no consent.
            return consentInfo.getPersonalization() == ConsentData.Personalization.PERSONALIZED
                    || consentInfo.getPersonalization() == ConsentData.Personalization.PARTLY_PERSONALIZED;
        }
        return personalizedAdsConsent != null ? personalizedAdsConsent : false;
    }

    /**
     * Returns true if CCPA applies and personalized ads are not allowed.
     */
    public static boolean isCcpaRestricted() {
        return isCcpaApplicable() && !canUsePersonalizedAds();
    }

}
