/*
 * Connects Android audio focus and audio-route broadcasts to a weakly held FocusListener, turning
 * focus changes, noisy output, headset plugging and SCO state into onPlaybackChanged,
 * onPausedState and onResumed calls. The constructor builds one AudioFocusRequestCompat from the
 * shared TtsWorker.audioAttributes, with focus callbacks posted to the main looper. requestFocus
 * and abandonFocus both hand that same request object to AudioManagerCompat, so an abandon
 * releases exactly the focus that was requested. Every entry point re-reads the weak reference and
 * skips listener callbacks once the listener has been collected.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import androidx.media.AudioAttributesCompat;
import androidx.media.AudioFocusRequestCompat;
import androidx.media.AudioManagerCompat;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;

@SuppressLint("InlinedApi")
public final class AudioFocusReceiver extends BroadcastReceiver implements AudioManager.OnAudioFocusChangeListener {

	/**
	 * The single request shared by requestFocus and abandonFocus; abandoning with the same object
	 * is what lets the system match the release to the earlier request.
	 */
	public final AudioFocusRequestCompat focusRequest;
	/**
	 * Weak so this receiver does not keep the listener alive; each method calls get() and treats
	 * null as collected.
	 */
	public final WeakReference<FocusListener> listenerRef;

	/**
	 * @param listener Pause/Resume<br>
	 * If the listener has been collected, {@link #requestFocus()} returns {@code false}.
	 */
	public AudioFocusReceiver(final FocusListener listener) {
		super();
		Intrinsics.checkNotNullParameter(listener, "listener");
		this.listenerRef = new WeakReference<FocusListener>(listener);
		// Gain type 1 is AudioManager.AUDIOFOCUS_GAIN, a focus request of unknown duration.
		int INT_MAX = 1;
		if (INT_MAX == 0) {
			throw new IllegalArgumentException(StringBuilders.concat("Illegal audio focus gain type ", INT_MAX));
		}
		// Read from TtsWorker's static field, so constructing this receiver before that field is
		// set throws NullPointerException.
		AudioAttributesCompat audioAttributesCompat = TtsWorker.audioAttributes;
		if (audioAttributesCompat == null) {
			throw new NullPointerException("Illegal null AudioAttributes");
		}
		// The handler makes onAudioFocusChange run on the main thread, whichever thread requested
		// focus.
		Handler handler = new Handler(Looper.getMainLooper());
		// setWillPauseWhenDucked(true) makes the system deliver LOSS_TRANSIENT_CAN_DUCK here
		// instead of lowering volume itself, which is why onAudioFocusChange pauses on that case
		// too.
		focusRequest = new AudioFocusRequestCompat.Builder(INT_MAX).setOnAudioFocusChangeListener(this, handler)
			.setAudioAttributes(audioAttributesCompat).setWillPauseWhenDucked(true).build();
	}

	public interface FocusListener {

		void onResumed();

		void onPlaybackChanged(boolean isPlaying);

		/**
		 * Callback when playback has to pause<br>
		 * onPlaybackChanged() may be called prior to this
		 *
		 * @param hasFocusLost  True if we can resume because
		 *                      the loss is transient. False for
		 *                      permanent losses
		 * @param canTransient  True if the transient loss can
		 *                      be ducked
		 */
		void onPausedState(boolean hasFocusLost, boolean canTransient);
	}


	/**
	 * Focus is abandoned even when the listener was collected; only the onPlaybackChanged(false)
	 * notice is skipped then.
	 */
	public boolean abandonFocus() {
		Logger5 logger = Logger.current;
		if (logger.isLoggable(400))
			logger.log(
				"TtsReceiver"  // $NON-NLS-1$
				,400, "abandonAudioFocus" // $NON-NLS-1$
				, Logger5.DEFAULT, LogExtras.EMPTY
			);

		final FocusListener listener   = listenerRef.get();

		Intrinsics.checkNotNullParameter("audio", "name");
		Context appCtx = CoreUtils.getApplicationContext();
		Object systemService = appCtx.getSystemService("audio");
		AudioManager audioManager = (AudioManager) systemService;
		AudioFocusRequestCompat focusRequest = this.focusRequest;
		if (audioManager == null) {
			throw new IllegalArgumentException("AudioManager must not be null");
		}
		if (focusRequest == null) {
			throw new IllegalArgumentException("AudioFocusRequestCompat must not be null");
		}
		int result = AudioManagerCompat.abandonAudioFocusRequest(audioManager, focusRequest);
		// Only AUDIOFOCUS_REQUEST_GRANTED counts as released; any other result returns false and
		// leaves the listener untouched.
		boolean releaseAudioFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		if (releaseAudioFocus) {
			if (listener != null) {
				listener.onPlaybackChanged(false);
			}
		}
		return releaseAudioFocus;
	}

	public boolean requestFocus() {
		Logger5 logger = Logger.current;
		if (logger.isLoggable(400))
			logger.log(
				"TtsReceiver"
				,400, "requestAudioFocus" // $NON-NLS-1$
				, Logger5.DEFAULT, LogExtras.EMPTY
			);

		final FocusListener listener = listenerRef.get();
		// A collected listener means nothing to play, so focus is not requested at all and false
		// is returned.
		if (listener == null) return false;

		Intrinsics.checkNotNullExpressionValue(listener, "listener.get()\n\t\t\t?: return false");
		Intrinsics.checkNotNullParameter("audio", "name");
		Context context = CoreUtils.getApplicationContext();
		Object systemService = context.getSystemService("audio");
		AudioManager audioManager = (AudioManager) systemService;
		AudioFocusRequestCompat focusRequest = this.focusRequest;
		if (audioManager == null) {
			throw new IllegalArgumentException("AudioManager must not be null");
		}
		if (focusRequest == null) {
			throw new IllegalArgumentException("AudioFocusRequestCompat must not be null");
		}
		int granted = AudioManagerCompat.requestAudioFocus(audioManager, focusRequest);
		// A failed or delayed request gives false with no callback; only a grant tells the
		// listener playback started.
		boolean granted_ = granted == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		if (granted_) {
			listener.onPlaybackChanged(true);
		}
		return granted_;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		final FocusListener listener = listenerRef.get();

		// Logs the change by name, with unrecognised codes shown as UNKNOWN(n), for example
		// UNKNOWN(7).
		Logger.info("TtsReceiver",
			StringBuilders.newBuilder("onAudioFocusChange")
				.append(listener == null ? "(worker=null)" : "")
				.append(": ")
				.append(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
					? "LOSS_TRANSIENT_CAN_DUCK"
					: focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ? "LOSS_TRANSIENT"
					: focusChange == AudioManager.AUDIOFOCUS_GAIN ? "GAIN"
					: focusChange == AudioManager.AUDIOFOCUS_LOSS ? "LOSS"
					: focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT ? "GAIN_TRANSIENT"
					: focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
						? "GAIN_TRANSIENT_MAY_DUCK"
					: focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
						? "GAIN_TRANSIENT_EXCLUSIVE"
					: StringBuilders.concatWithSuffix("UNKNOWN(", focusChange, ')')
				)
				.toString());
		// Each loss clears the playing flag before pausing; onPausedState gets true first for
		// transient losses and true second only when ducking was allowed, so LOSS gives (false,
		// false) and LOSS_TRANSIENT_CAN_DUCK gives (true, true). Codes not listed, such as
		// GAIN_TRANSIENT, are only logged.
		if (listener != null) switch (focusChange) {
				case android.media.AudioManager.AUDIOFOCUS_LOSS:
					listener.onPlaybackChanged(false); // do before stop

					listener.onPausedState(false, false);
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					listener.onPlaybackChanged(false); // do before stop

					listener.onPausedState(true, false);
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					listener.onPlaybackChanged(false); // do before stop

					listener.onPausedState(true, true);
					break;
					// On regaining focus the playing flag is set first, then onResumed runs.
					case AudioManager.AUDIOFOCUS_GAIN:
					listener.onPlaybackChanged(true); // do after resume

					listener.onResumed();
					break;
			}
	}

	@Override
	public void onReceive(Context context, final Intent intent) {
		// The dumped intent is only used in the data-installed log line.
		final String safeIntent = (intent != null) ? UriUtils.dumpIntent(intent) : null;

		final FocusListener listener = listenerRef.get();

		final String action = intent != null ? intent.getAction() : null;
		// Intents without an action, including a null intent, are ignored.
		if (action == null) {
			return;
		}

		switch (action) {
			case TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED: {
				CharSequence dataInstalled =
					UriUtils.getSafeExtraCharSequence(intent, "dataInstalled");
				// Log level is 900 when the extra is present, non-empty and not "0", otherwise
				// 800; "1" gives 900, while "0" or a missing extra gives 800.
				int level = !(dataInstalled == null || dataInstalled.length() == 0)
					&& !Intrinsics.areEqual((Object) dataInstalled, (Object) "0") ? 900
					: 800;
				Logger.log("TtsReceiver", "TextToSpeech.Engine.ACTION_TTS_DATA_INSTALLED: " + safeIntent, level);
				// Only TtsWorker listeners are told that speech data was installed.
				if (listener instanceof TtsWorker)
					((TtsWorker) listener).onDataInstalled();
				break;
			}

			// Output is about to move to the speaker, so playback pauses as a resumable transient
			// loss.
			case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
				Logger.info("TtsReceiver", "AudioManager.ACTION_AUDIO_BECOMING_NOISY");
				if (listener != null)
					listener.onPausedState(true, false);
				break;

				case AudioManager.ACTION_HEADSET_PLUG: {
					// -1 stands for a missing extra; it is logged as UNKNOWN(-1) and triggers no
					// callback.
					int state = intent.getIntExtra("state", -1);

					Logger.info("TtsReceiver",
						StringBuilders.newBuilder("AudioManager.ACTION_HEADSET_PLUG: ")
							.append(
								(state == 0) ?
									"UNPLUGGED"
								: (state == 1) ?
									"PLUGGED"
								: StringBuilders.concatWithSuffix("UNKNOWN(", state, ')')
							)
							.toString());
					// Plugging in (1) resumes and unplugging (0) pauses as a resumable loss; any
					// other value only logs.
					switch (state) {
						case 1:
							if (listener != null) listener.onResumed();
							break;
						case 0:
							if (listener != null) listener.onPausedState(true, false);
							break;
					}
					break;
				}

				case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED: {
					@SuppressWarnings("deprecation")
					final String EXTRA_SCO_AUDIO_STATE = AudioManager.EXTRA_SCO_AUDIO_STATE;

					// -2 keeps a missing extra apart from SCO_AUDIO_STATE_ERROR, which is -1.
					int scoState = intent.getIntExtra(EXTRA_SCO_AUDIO_STATE, -2);

					Logger.info("TtsReceiver",
						StringBuilders.newBuilder("AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED: ")
							  .append((scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED) ?
								"DISCONNECTED"
							: (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTED) ?
								"CONNECTED"
							: (scoState == AudioManager.SCO_AUDIO_STATE_CONNECTING) ?
								"CONNECTING"
							: (scoState == AudioManager.SCO_AUDIO_STATE_ERROR) ?
								"ERROR"
							: StringBuilders.concatWithSuffix("UNKNOWN(", scoState, ')')
						).toString()
					);
					// Only CONNECTED and DISCONNECTED reach the listener; CONNECTING and ERROR are
					// logged only.
					switch (scoState) {
						case AudioManager.SCO_AUDIO_STATE_CONNECTED:
						{
							if (listener != null) listener.onResumed();
							break;
						}
						case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
						{
							if (listener != null) listener.onPausedState(true, false);
							break;
						}
					}
					break;
				}

			default:
				break;
		}
	}
}
