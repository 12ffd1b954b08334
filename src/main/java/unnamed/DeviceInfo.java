/*
 * Records the device manufacturer, model, OS release and SDK level from Build, plus the network
 * operator name from TelephonyManager. It does this once, in a lazily created shared instance.
 * getVolume reads the current media volume on every call instead of caching it.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Holds system specific meta data.
 */
public class DeviceInfo {

    public String os = "android";
    /**
     * Set by the first getInstance call; later calls return it and ignore the context they pass.
     */
    public static DeviceInfo instance;
    public String osVersion;
    public int sdkVersion;
    public String manufacturer;
    public String networkOperator;
    public String model;

    public DeviceInfo(Context appContext) {
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.osVersion = Build.VERSION.RELEASE;
        this.sdkVersion = Build.VERSION.SDK_INT;
        TelephonyManager manager = (TelephonyManager) (appContext.getSystemService(Context.TELEPHONY_SERVICE));
        // Read once at construction, so a later change of operator is not reflected in this field.
        this.networkOperator = manager.getNetworkOperatorName();
    }

    public static DeviceInfo getInstance(Context appContext) {
        if ( instance == null) {
            instance = new DeviceInfo(appContext);
        }
        return instance;
    }

    public float getVolume(Context appContext) {
        AudioManager audioManager = (AudioManager) (appContext.getSystemService(Context.AUDIO_SERVICE));
        float currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Float division gives a fraction from 0 to 1; for example, level 6 of a maximum of 15
        // gives 0.4.
        return currentVolume / maxVolume;
    }

}
