/*
 * init stores the play request and creates the platform engine, whose callback lands in onInit. On
 * success, onInit marks the engine ready, makes the worker its utterance listener, and applies the
 * stored rate and pitch. It then loads the voices, restores the chosen voice, tells the worker,
 * and on the UI thread either starts playing or reprocesses the current item. On failure it
 * reports an error for the worker's current item instead. checkConnection asks the worker to
 * rebuild when the service is lost, and release resets the engine and then shuts it down.
 */
package unnamed

import android.content.Intent
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * One TTS engine as the worker uses it: the platform TextToSpeech object, its voices grouped by
 * language, the chosen voice, and the install and settings intents of the engine package.
 */
class TtsEngine(val worker: TtsWorker, @JvmField val info: TtsEngineInfo)
{
	@Volatile
	@JvmField var tts: TextToSpeech? = null
	@Volatile
	var inited = false
	@Volatile
	@JvmField var initializing = false
	@Volatile
	var isReleasing = false
	@Volatile
	var pendingPlay = false
	// Set while an activity of the engine (install, settings) is open, so onResume does not
	// rebuild the engine behind it.
	@Volatile
	@JvmField var requestingActivity = false
	// The engine speaks through its own output instead of synthesizing files for the player.
	var directSpeech = false

	// Work waiting for the engine; the head is dropped when the engine is rebuilt.
	val pendingTasks = ConcurrentLinkedQueue<Runnable>()
	// Utterance ids handed to the engine and not finished yet, with their text length.
	val utterances = ConcurrentHashMap<String, Int>()

	@JvmField val voices = LiveData2<Array<TtsVoice>>(AsyncKt.cpuPool)
	@Volatile
	@JvmField var voicesByLanguage: Map<TtsLanguage, List<TtsVoice>>? = null
	@Volatile
	var currentVoice: TtsVoice? = null

	@JvmField val installIntent: Intent? = TtsUtils.getSettingsIntent(info.packageName, Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA))
	@JvmField val settingsIntent: Intent? = TtsUtils.getSettingsIntent(info.packageName, Intent("com.android.settings.TTS_SETTINGS"))
	val defaultInstallIntent: Intent? = TtsUtils.getEngineLaunchIntent(info.packageName)

	/** The voices of the current voice's language, or null before a voice is known. */
	val currentVoiceGroup: Array<TtsVoice>?
		get()
		{
			val voice = currentVoice ?: return null
			// Both sides are reduced to language and country, so a voice in en_US_POSIX matches
			// the group keyed en_US.
			return voicesByLanguage?.entries?.firstOrNull { it.key.locale == languageOf(voice.locale) }?.value?.toTypedArray()
		}

	fun init(play: Boolean)
	{
		pendingPlay = play
		initializing = true
		createTts()
	}

	fun createTts()
	{
		Log.d("TtsEngine", "'${info.packageName}' init")
		tts = TextToSpeech(CoreUtils.getApplicationContext(), { status -> onInit(status) }, info.packageName)
	}

	fun onInit(status: Int)
	{
		initializing = false
		val tts = tts
		if (status != TextToSpeech.SUCCESS || tts == null)
		{
			Log.w("TtsEngine", "'${info.packageName}' init error: ${TtsUtils.getErrorName(status)}")
			// The return skips the report when the worker has no current item.
			AsyncKt.uiThreadRaw(false) { worker.handleQItemError(worker.currentQItem ?: return@uiThreadRaw, "TTS init error", true) }
			return
		}
		inited = true
		info.initialized = true
		@Suppress("DEPRECATION")
		tts.setOnUtteranceCompletedListener(worker)
		val prefs = AppRegistry.imageConfig
		tts.setSpeechRate(prefs.getFloat("TR_rate", 1.0f))
		tts.setPitch(prefs.getFloat("TR_pitch", 1.0f))
		loadVoices()
		restoreVoice()
		worker.onEngineInit()
		// The flag is read and cleared here, so the UI-thread block acts on this init's request
		// alone.
		val play = pendingPlay
		pendingPlay = false
		AsyncKt.uiThreadRaw(false)
		{
			// When play was not requested but the worker is already playing, as after a rebuild,
			// the current item is handed to the engine again.
			if (play) worker.play()
			else if (worker.playing) worker.processQItem(worker.currentQItem)
		}
	}

	/** Picks the stored voice (TR_voice), else the stored language (TR_lang), else the book's language. */
	fun restoreVoice()
	{
		val prefs = AppRegistry.imageConfig
		val key = prefs.getString("TR_voice", "")
		val saved = voices.data?.firstOrNull { it.toKey() == key }
		// Falls through to the language path when the stored key matches no voice or the engine
		// rejects that voice.
		if (saved != null && applyVoice(saved)) return
		val lang = prefs.getString("TR_lang", "")
		// An empty or missing TR_lang falls back to the worker's locale.
		val locale = if (lang.isNullOrEmpty()) worker.locale else Locale.forLanguageTag(lang)
		setEngineLanguage(locale)
	}

	fun loadVoices()
	{
		val tts = tts ?: return
		val list = ArrayList<TtsVoice>()
		if (Build.VERSION.SDK_INT >= 21)
		{
			try
			{
				// A failure here is logged and leaves the list empty, which sends control to the
				// locale scan below.
				tts.voices?.forEach { list.add(TtsVoice(it)) }
			}
			catch (t: Throwable)
			{
				Log.e("TtsEngine", "'${info.packageName}' getVoices error: $t", t)
			}
		}
		if (list.isEmpty())
		{
			for (locale in Locale.getAvailableLocales())
			{
				val result = tts.isLanguageAvailable(locale)
				// A locale is kept when its language is available and either its country is
				// available too or it names no country. For example, a bare "en" at LANG_AVAILABLE
				// is kept, but "en_GB" at only LANG_AVAILABLE is skipped.
				if (result >= TextToSpeech.LANG_AVAILABLE && (result >= TextToSpeech.LANG_COUNTRY_AVAILABLE || locale.country.isEmpty()))
				{
					list.add(TtsVoice(locale, tts, true))
				}
			}
		}
		list.sort()
		// The list is sorted first, so each group keeps the sorted order. Voices whose language
		// and country agree land in one group, because TtsLanguage compares by locale.
		voicesByLanguage = list.groupBy { TtsLanguage(languageOf(it.locale), tts) }
		voices.setValue(list.toTypedArray())
		val current = currentVoice
		// Swaps in the freshly loaded object with the same voice name, and keeps the old one if
		// none matches.
		if (current != null) currentVoice = list.firstOrNull { it.voiceName == current.voiceName } ?: current
	}

	fun ensureVoicesLoaded()
	{
		if (voices.data == null) loadVoices()
	}

	fun applyVoice(voice: TtsVoice): Boolean
	{
		val tts = tts ?: return false
		val platformVoice = voice.voice
		// On API 21 and later, a real platform voice is set directly. Otherwise only the locale is
		// applied, and any result from LANG_AVAILABLE up counts as success.
		val ok = if (Build.VERSION.SDK_INT >= 21 && platformVoice != null)
			tts.setVoice(platformVoice) == TextToSpeech.SUCCESS
		else
			tts.setLanguage(voice.locale) >= TextToSpeech.LANG_AVAILABLE
		if (ok) currentVoice = voice
		return ok
	}

	fun setEngineLanguage(locale: Locale): Boolean
	{
		val tts = tts ?: return false
		if (tts.setLanguage(locale) < TextToSpeech.LANG_AVAILABLE) return false
		val language = languageOf(locale)
		// Takes the first voice of the matching group; when none exists, a voice is built from the
		// locale alone.
		currentVoice = voicesByLanguage?.entries?.firstOrNull { it.key.locale == language }?.value?.firstOrNull()
				?: TtsVoice(locale, tts, true)
		return true
	}

	fun speak(text: String, utteranceId: String): Int
	{
		val tts = tts ?: return TextToSpeech.ERROR
		// The id is registered before speak so that the completion callback can find it, and it is
		// removed again if the engine refuses the text.
		registerUtterance(utteranceId, text.length, true)
		@Suppress("DEPRECATION")
		val result = if (Build.VERSION.SDK_INT >= 21)
			tts.speak(text, TextToSpeech.QUEUE_ADD, paramsBundle(utteranceId), utteranceId)
		else
			tts.speak(text, TextToSpeech.QUEUE_ADD, paramsMap(utteranceId))
		if (result != TextToSpeech.SUCCESS) cancelUtterance(utteranceId)
		return result
	}

	fun registerUtterance(utteranceId: String, length: Int, speaking: Boolean)
	{
		Log.d("TtsEngine", "'${info.packageName}' ${if (speaking) "speak" else "synthesize"}($utteranceId, $length chars)")
		utterances[utteranceId] = length
	}

	fun cancelUtterance(utteranceId: String)
	{
		utterances.remove(utteranceId)
	}

	fun paramsBundle(utteranceId: String): Bundle = Bundle().apply()
	{
		putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC)
		putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId)
	}

	fun paramsMap(utteranceId: String): HashMap<String, String> = hashMapOf(
			TextToSpeech.Engine.KEY_PARAM_STREAM to AudioManager.STREAM_MUSIC.toString(),
			TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID to utteranceId)

	/** The platform object answers null for its voices once the engine service is gone. */
	fun isServiceConnected(): Boolean
	{
		val tts = tts ?: return false
		return try
		{
			if (Build.VERSION.SDK_INT >= 21) tts.voices != null else tts.language != null
		}
		catch (t: Throwable)
		{
			false
		}
	}

	fun isSpeaking(): Boolean = tts?.isSpeaking == true

	fun checkConnection()
	{
		// Skipped before init finishes and during release, so a deliberate shutdown does not
		// trigger a rebuild.
		if (inited && !initializing && !isReleasing && !isServiceConnected()) worker.onEngineRestart()
	}

	/** Drops whatever the engine still has queued. */
	fun reset()
	{
		stop()
		utterances.clear()
	}

	fun stop()
	{
		try
		{
			tts?.stop()
		}
		catch (t: Throwable)
		{
			Log.e("TtsEngine", "'${info.packageName}' stop error: $t", t)
		}
	}

	fun destroyTts()
	{
		val tts = tts
		// The field is cleared before shutdown, so other threads stop using the engine before it
		// goes away.
		this.tts = null
		inited = false
		try
		{
			tts?.shutdown()
		}
		catch (t: Throwable)
		{
			Log.e("TtsEngine", "'${info.packageName}' shutdown error: $t", t)
		}
	}

	fun release()
	{
		// The flag stays set through reset and shutdown, and the finally block clears it even if
		// one of them throws.
		isReleasing = true
		try
		{
			reset()
			destroyTts()
		}
		finally
		{
			isReleasing = false
		}
	}

	companion object
	{
		// Drops the variant and script, so voices and languages compare by language and country
		// alone.
		fun languageOf(locale: Locale): Locale = Locale(locale.language, locale.country)
	}
}
