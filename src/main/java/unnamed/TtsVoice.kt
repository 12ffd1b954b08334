/*
 * Describes one text-to-speech voice, built either from a platform Voice or from a locale plus an
 * optional engine. Both constructors normalize the locale to two-letter codes. applyFeatures then
 * reads the engine's feature strings and the voice name to set the network, install, legacy,
 * variant, gender and suffix fields, and it finishes by calling buildLabel. compareTo sorts by
 * that label first, so the label has to be built before voices are sorted. toKey writes a six-part
 * key split on '|', and VoiceTag splits it back, with empty parts becoming null.
 */
package unnamed

import briretro.reedy.R
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import java.util.Locale
import java.util.regex.Pattern

@SuppressLint("InlinedApi")
open class TtsVoice : Comparable<TtsVoice> {

    enum class Gender { UNKNOWN, MALE, FEMALE }

    val locale: Locale
    val voiceName: String
    /**
     * Null for voices built from a locale; on API 21 and later, applyFeatures marks such a voice
     * as legacy when it is installed.
     */
    var voice: Voice? = null
    var label: String

    var variant: String? = null
    var gender: Gender = Gender.UNKNOWN
    /**
     * The locale constructor sets latency and quality to 300, and toString leaves out either one
     * while it still equals 300.
     */
    var latency: Int
    var quality: Int
    var suffix: String? = null
    var useRegionName: Boolean = false
    var networkRequired: Boolean = false
    var installed: Boolean = true
    var legacy: Boolean = false
    var languageName: String = ""
    /**
     * Set only by the Voice constructor, from the voice name; applyFeatures takes the variant from
     * it when none is found elsewhere.
     */
    var nameLocale: Locale? = null

    val language: String
        get() = this.locale.language

    @TargetApi(21)
    constructor(voice: Voice) {
        this.voice = voice
        // The locale is normalized before label and language read it, but the fallback voiceName
        // below uses the raw locale string.
        this.locale = normalizeLocale(voice.locale)
        this.label = this.locale.displayName
        val name: String? = voice.name
        this.voiceName = name ?: voice.locale.toString()
        if (!name.isNullOrEmpty())
            nameLocale = LocaleParser.parseLocale(name, false)
        this.latency = voice.latency
        this.quality = voice.quality
        this.networkRequired = voice.isNetworkConnectionRequired
        val features: Set<String>? = voice.features
        // A null feature set is treated as empty.
        applyFeatures(features ?: emptySet())
    }

    @SuppressLint("ObsoleteSdkInt")
    constructor(locale: Locale, tts: TextToSpeech?, installed: Boolean) {
        this.locale = normalizeLocale(locale)
        this.label = this.locale.displayName
        // voiceName keeps the raw locale, so "eng_USA" stays as the name while locale becomes
        // en_US.
        this.voiceName = locale.toString()
        this.latency = 300
        this.quality = 300
        this.installed = installed

        var features: Set<String>? = null
        if (tts != null) {
            // getFeatures may throw, so catch everything
            try {
                features = tts.getFeatures(this.locale)
            } catch (e: Throwable) {
                Logger.error("TtsVoice", "TextToSpeech.getFeatures error: $e", e)
            }
        }
        // A failed lookup and an empty result both reach applyFeatures as an empty set.
        if (features.isNullOrEmpty()) {
            features = emptySet()
        }
        applyFeatures(features)
    }

    /**
     * Example: locale en_US, gender FEMALE (ordinal 2), variant "lee" and no suffix give
     * "en|US||2|lee|", which splits into the six parts VoiceTag expects.
     */
    fun toKey(): String {
        return StringBuilder()
            .append(language).append('|')
            .append(locale.country).append('|')
            .append(locale.variant).append('|')
            .append(gender.ordinal).append('|')
            .append(variant ?: "").append('|')
            .append(suffix ?: "")
            .toString()
    }

    fun buildLabel() {
        val locale = this.locale
        var language: String
        // With useRegionName and a country, the country is dropped from the name, leaving the
        // language plus the locale variant.
        if (useRegionName && !locale.country.isNullOrEmpty()) {
            val lang = locale.language
            val langSplit = Locale(lang, "", locale.variant)
            language = langSplit.displayName
            // a bare two-letter code that equals the language keeps the full locale name
            if (language.length == 2 && language == lang)
                language = locale.displayName
        } else {
            language = locale.displayName
        }

        language = capitalizeFirst(language).toString()

        var s = language
        // Example: "English (United States)" with variant "lee", FEMALE and suffix "2" becomes
        // "English (United States), Lee" followed by the localized female word and "2".
        if (variant != null || gender != Gender.UNKNOWN || suffix != null) {
            s = StringBuilder(s.length + 16).apply {
                append(s).append(',')
                if (variant != null) {
                    append(' ').append(capitalizeFirst(variant!!))
                }
                if (gender != Gender.UNKNOWN) {
                    val genderStr =
                        if (gender == Gender.MALE)
                            AppContext.context.getString(R.string.tr_voice_male)
                        else
                            AppContext.context.getString(R.string.tr_voice_female)
                    append(' ').append(capitalizeFirst(genderStr))
                }
                if (suffix != null) {
                    append(' ').append(suffix)
                }
            }.toString()
        }
        label = s
    }

    /**
     * Ties on label are broken in this order: offline voices before network ones, installed before
     * not installed, larger quality minus latency first, then voiceName. Example: q=400, l=300 and
     * q=300, l=200 both give 100, so the names decide.
     */
    override fun compareTo(other: TtsVoice): Int {
        var `val` = label.compareTo(other.label)
        if (`val` == 0) {
            `val` = java.lang.Boolean.compare(networkRequired, other.networkRequired)
        }
        if (`val` == 0) {
            `val` = java.lang.Boolean.compare(other.installed, installed)
        }
        if (`val` == 0) {
            `val` = Integer.compare(other.quality - other.latency, quality - latency)
        }
        if (`val` == 0) {
            `val` = this.voiceName.compareTo(other.voiceName)
        }
        return `val`
    }

    override fun toString(): String {
        val s = StringBuilder(64).apply {
            append("Voice(")
            append(label)
            val variant = this@TtsVoice.variant
            // Parts the label already shows are not repeated; the variant and gender checks ignore
            // case, the suffix check does not.
            if (variant != null && !label.contains(variant, true)) {
                append(' ').append(variant)
            }
            if (gender != Gender.UNKNOWN && !label.contains(gender.toString(), true)) {
                append(' ').append(gender.name)
            }
            if (suffix != null && !label.contains(suffix!!)) {
                append(' ').append(suffix)
            }
            val localeStr = locale.toString()
            append(", locale=").append(localeStr)
            // The name is shown only when it differs from the locale string once hyphens become
            // underscores, so "en-US" next to en_US is hidden.
            if (voiceName.replace('-', '_') != localeStr) {
                append(", name=").append(voiceName)
            }
            if (quality != 300) {
                append(", q=").append(quality)
            }
            if (latency != 300) {
                append(", l=").append(latency)
            }
            if (networkRequired) {
                append(", ").append("networkTts")
            }
            if (!installed) {
                append(", ").append("notInstalled")
            }
            if (legacy) {
                append(", ").append("legacy")
            }
            append(')')
        }
        return s.toString()
    }

    fun applyFeatures(features: Set<String>) {
        this.languageName = Locale(language).displayName

        // An engine that reports both the network and the embedded feature counts as usable
        // offline.
        if (features.contains("networkTts") && !features.contains("embeddedTts"))
            networkRequired = true
        if (features.contains("notInstalled"))
            installed = false

        if (features.contains("legacySetLanguageVoice")
            || features.contains("LegacySetLanguageVoice")
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && voice == null && installed))
            legacy = true

        var gender: String? = null
        // If several gender= features are present, the last one wins.
        for (feature in features) {
            if (feature.startsWith("gender=")) {
                gender = feature.substring("gender=".length)
            }
        }

        // Set labels
        var suffix: String? = null

        // A namePattern match replaces the feature gender, with null if the name has no gender
        // part. Example: "en-us-x-abc-female-2" gives variant "abc", gender "female" and suffix
        // "2".
        val m = namePattern.matcher(voiceName)
        if (m.find()) {
            val variant = m.group(1)
            if (!variant.isNullOrEmpty()) {
                this.variant = variant
            }
            gender = m.group(2)
            suffix = m.group(3)
        } else {
            // Example: "VoiceFemale3" matches at the case change before "Female", which gives
            // gender "Female" and suffix "3".
            val genderMatcher = genderPattern.matcher(voiceName)
            if (genderMatcher.find()) {
                gender = genderMatcher.group(1)
                suffix = genderMatcher.group(2)
            }
        }

        // A voice that is no legacy one ranks above the legacy voices of its label, and toString
        // then shows the quality.
        if (quality <= 300) {
            if (!legacy)
                quality += 100
        }

        // Example: a voice named "Samantha" with no other variant gets "Samantha" as its variant.
        // A name containing '-' or '_', or one the label already contains, sets nothing.
        if (this.variant.isNullOrEmpty() && locale.variant.isNullOrEmpty()) {
            if (nameLocale != null && !nameLocale!!.variant.isNullOrEmpty()) {
                this.variant = nameLocale!!.variant
            } else if (voiceName.length > 2) {
                if (!Pattern.compile("[_-]").matcher(voiceName).find()
                    // Do not repeat variant twice
                    && !(this.label.contains(voiceName, true))) {
                    this.variant = voiceName
                }
            }
        }

        if (gender != null && gender.isNotEmpty()) {
            // Any gender text other than "female" (ignoring case) counts as MALE.
            this.gender = if (CommonUtils.equalsIgnoreCase("female", gender)) Gender.FEMALE else Gender.MALE
        }

        if (suffix != null && suffix.isNotEmpty()) {
            this.suffix = suffix
        }

        // buildLabel runs last, so the label includes the variant, gender and suffix set above.
        buildLabel()
    }

    /**
     * Reads back a key written by toKey. Any part count other than six leaves every field null and
     * the gender UNKNOWN.
     */
    class VoiceTag(tag: String) {

        val language: String?
        val country: String?
        val variant: String?
        val gender: Gender
        val nameTag: String?
        val featureTag: String?

        init {
            val tags = tag.split('|')

            if (tags.size == 6) {
                language = tags[0].unescapeTagPart()
                country = tags[1].unescapeTagPart()
                variant = tags[2].unescapeTagPart()
                val _gender = tags[3]
                var parsedGender = Gender.UNKNOWN
                // Single number is a key in a gender enum
                if (_gender.length == 1) {
                    // Example: "2" gives index 2, which is FEMALE. A part like "7" falls outside
                    // the enum and stays UNKNOWN, and a part of two or more characters is never
                    // parsed.
                    val index = _gender[0] - '0'
                    val values = Gender.values()
                    if (index in 0..(values.size - 1)) {
                        parsedGender = values[index]
                    }
                }
                gender = parsedGender
                nameTag = tags[4].unescapeTagPart()
                featureTag = tags[5].unescapeTagPart()
            } else {
                // Empty tags are not reported
                if (tag.isNotEmpty()) {
                    Logger.warn("TtsVoice", "Corrupted voice tag: $tag")
                }
                language = null
                country = null
                variant = null
                gender = Gender.UNKNOWN
                nameTag = null
                featureTag = null
            }
        }
    }

    companion object {
        /**
         * Each map goes from three-letter codes to two-letter ones, is built once on first use,
         * and skips any code whose three-letter lookup throws.
         */
        private val iso3Languages by lazy { isoCodes(Locale.getISOLanguages()) { Locale(it).isO3Language } }
        private val iso3Countries by lazy { isoCodes(Locale.getISOCountries()) { Locale("", it).isO3Country } }

        private fun isoCodes(codes: Array<String>, iso3: (String) -> String): Map<String, String> =
            codes.mapNotNull { code -> runCatching { iso3(code) to code }.getOrNull() }.toMap()

        /**
         * Engines may report three-letter codes ("eng_USA"); they become the two-letter ones
         * ("en_US") that Locale names and the saved languages use. Unknown codes stay.
         */
        fun normalizeLocale(locale: Locale): Locale {
            val language = iso3Languages[locale.language] ?: locale.language
            val country = iso3Countries[locale.country] ?: locale.country
            // The same instance comes back when neither code changed; otherwise the locale is
            // rebuilt and the variant is kept, e.g. eng_USA becomes en_US.
            if (language == locale.language && country == locale.country) return locale
            return Locale(language, country, locale.variant)
        }

        /** toKey writes a missing value as an empty part. */
        fun String.unescapeTagPart(): String? = ifEmpty { null }

        /**
         * A pattern which tries to detect gender in name.
         * Number after gender is optional, it helps to distinguish voices among each other.
         */
        val genderPattern: Pattern = Pattern.compile(
            "(?:^|(?<=\\P{L})|(?=\\P{Ll}\\p{Ll})|(?<=\\p{Ll})(?=\\P{Ll}))(?i)" +
                "(male|female)(?-i)" +
                "(?:$|(?=\\P{L})|(?=\\P{Ll}\\p{Ll})|(?<=\\p{Ll})(?=\\P{Ll}))" +
                "(?:[^\\p{L}\\p{N}]?(\\d+))?")

        val namePattern: Pattern = Pattern.compile(
            "[a-z]{2,3}[-_][a-z]{2,3}[-_]x[-_]([\\p{L}\\p{N}]{2,}(?<!male)(?:$|(?=\\P{L})))"
                + "(?:[-_# ](male|female)" +
                "(?:[^\\p{L}\\p{N}]?(\\d+))?" +
                ")?",
            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    }
}
