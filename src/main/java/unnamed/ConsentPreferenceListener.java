/*
 * Watches shared preferences for changes to the stored consent entry. It decodes the entry from
 * Base64 into JSON and then into a ConsentData, and passes a complete result to ConsentManager.
 * Changes to other keys, and empty or unparseable entries, are ignored, so the current consent
 * stays as it was.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONObject;

public final class ConsentPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

  public final PreferenceListenerHolder.Listener callback;

  public ConsentPreferenceListener(PreferenceListenerHolder holder, PreferenceListenerHolder.Listener callback) {
    this.callback = callback;
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    if ("stack_consent_data".equals(key)) {
      String base64Consent = sharedPreferences.getString("stack_consent_data", "");

      // Convert the consent `String`, into a `ConsentData` instance.
      ConsentData consentData = null;

      if (!TextUtils.isEmpty(base64Consent)) {
        byte[] consent = base64Consent.getBytes();
        byte[] decodedConsent = Base64.decode(consent, 0);
        String json = new String(decodedConsent);
        try {
          consentData = ConsentData.fromJson(new JSONObject(json));
          boolean valid = consentData != null && consentData.status != null && consentData.version != null;
          // A parsed object without a status or a version is treated the same as input that failed
          // to parse.
          if (!valid) {
            consentData = null;
          }
        } catch (Exception ex) {
          consentData = null;
        }
      }

      if (consentData != null) {
        if (this.callback == null) {
          throw null;
        }
        // Consent is forwarded only while ConsentManager.storageListener is set; otherwise the
        // decoded value is discarded.
        if (ConsentManager.storageListener != null) {
          ConsentManager.setConsentInfo(consentData);
        }
      }
    }
  }
}
