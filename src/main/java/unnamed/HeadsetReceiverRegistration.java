/*
 * A zero-argument function that prepares a TtsWorker for speech. It sets up the media session,
 * requests audio focus and registers the focus receiver for noisy-audio, headset, SCO and TTS-data
 * broadcasts. It then subscribes the worker's pitch and speed settings to the stored preferences,
 * switches the engine, and only then marks the worker ready.
 */
package unnamed;

import android.content.IntentFilter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class HeadsetReceiverRegistration extends Lambda implements Function0 {
    public final TtsWorker worker;

    public HeadsetReceiverRegistration(TtsWorker worker) {
        super(0);
        this.worker = worker;
    }

    @Override
    public Object invoke() {
        TtsWorker ttsWorker = this.worker;
        ttsWorker.initMediaSession();
        AudioFocusReceiver audioFocusReceiver = ttsWorker.audioFocusHelper;
        // Focus and receiver registration happen only while the helper's listener reference is
        // still set; if it is cleared, both are skipped but the remaining setup still runs.
        if (audioFocusReceiver.listenerRef.get() != null) {
            audioFocusReceiver.requestFocus();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
            intentFilter.addAction("android.intent.action.HEADSET_PLUG");
            intentFilter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
            intentFilter.addAction("android.speech.tts.engine.TTS_DATA_INSTALLED");
            AppContext.get().registerReceiver(audioFocusReceiver, intentFilter);
        }
        // observeForever attaches these observers with no lifecycle owner, so they stay attached
        // until something removes them.
        AppRegistry.getImageConfig().speechPitchPref.observeForever(ttsWorker.pitchSetting);
        AppRegistry.getImageConfig().speechRatePref.observeForever(ttsWorker.speedSetting);
        ttsWorker.switchEngine();
        // Set last, so ready is true only after the engine switch has returned.
        ttsWorker.ready = true;
        return Unit.INSTANCE;
    }
}
