package unnamed

import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * A language of the current engine, shown in the language menu and used as the key of
 * TtsEngine.voicesByLanguage. Two entries with the same locale are the same language.
 */
class TtsLanguage(locale: Locale, tts: TextToSpeech?) : TtsVoice(locale, tts, true)
{
	override fun equals(other: Any?) = other is TtsLanguage && other.locale == locale

	override fun hashCode() = locale.hashCode()
}
