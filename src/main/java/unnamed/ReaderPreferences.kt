/*
 * Persists reader settings in a private SharedPreferences file through PrefsStore. Some values are
 * stored as plain entries, and the rest are packed into one JSON object kept under "hash".
 * getHashObject loads that object lazily (Base64-decoded, decrypted with AesCrypto, then parsed)
 * and caches it. put4 changes one field on the cached object, and saveHashObject encrypts and
 * writes the whole object back. onMigrate rewrites entries stored under lower version numbers into
 * their current keys and types.
 */
package unnamed

import android.content.Context
import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject

/**
 * The value 11 is passed to PrefsStore, and getVersion also returns it when no version is stored.
 */
class ReaderPreferences(context: Context) : PrefsStore(context.getSharedPreferences("internal", Context.MODE_PRIVATE), 11) {
    companion object {
        private val cipherKey: CharArray = "CIPHER_KEY_PLACEHOLDER".toCharArray()
    }

    private var givenPremiumDatesCache: ArrayList<Int>? = null

    private var adsEpochDateCache: Int? = null // not reset till app restarts

    override fun getVersion(): Int {
            // When "version" is stored as a String, getInt throws ClassCastException. The string
            // is then parsed, removed and rewritten as an Int under the same key, so "9" becomes
            // 9.
            return try {
                prefs.getInt("version", 11)
            } catch(e: ClassCastException) {
                Logger.error(this, "Version number is migrating (String -> Int)")

                val tempVersionStr = prefs.getString("version", 11.toString())
                val tempVersionInt = tempVersionStr!!.toInt()

                remove("version")
                editor.putInt("version", tempVersionInt).apply()

                return tempVersionInt
            }
        }
    override fun setVersion(value: Int) {
            putInt("version", value)
        }

    var uuid: String
        get() = getString("uuid", "")
        public set(value) { putString("uuid", value) }

    var appVersionCode: Int
        get() = getInt("appVersionCode", 0)
        public set(value) { putInt("appVersionCode", value) }

    var installedDate: Int
        get() = getInt("installedDate", 0)
        public set(value) { putInt("installedDate", value) }

    var lastLaunchDate: Int
        get() = getInt("lastLaunchDate", 0)
        public set(value) { putInt("lastLaunchDate", value) }

    /**
     * Values read through getHashObject live inside the encrypted hash rather than as separate
     * preference entries; a missing key reads as 0.
     */
    var realDateDiff: Int
        get() = getHashObject().optInt("realDateDiff", 0)
        public set(value) = put4("realDateDiff", value)

    var premiumPurchaseCount: Int
        get() = getHashObject().optInt("premiumPurchaseCount", 0)
        public set(value) = put4("premiumPurchaseCount", value)

    /**
     * The first read caches the value for the life of the process, and the setter updates the
     * cache and the hash together.
     */
    var adsEpochDate: Int
        get() = adsEpochDateCache ?: getHashObject().optInt("adsEpochDate", 0).also { adsEpochDateCache = it }
        public set(value) {
            adsEpochDateCache = value
            put4("adsEpochDate", value)
        }

    var premiumPurchaseDates: JSONArray
        get() = getJsonArray("premiumPurchaseDates")
        /**
         * Only the last 10 entries are kept, and the array is stored as a JSON string inside the
         * hash, which getJsonArray parses back.
         */
        public set(value) = put4("premiumPurchaseDates", JSONArray(UriUtils.toArrayList<Any?>(value).takeLast(10)).toString())

    var premiumMissCount: Int
        get() = getHashObject().optInt("premiumMissCount", 0)
        public set(value) = put4("premiumMissCount", value)

    var givenPremiumDates: ArrayList<Int>
        get() {
            return givenPremiumDatesCache ?: UriUtils.toArrayList<Int>(getJsonArray("givenPremiumDates")).also { givenPremiumDatesCache = it }
        }
        /**
         * The cache keeps the whole list, but only its last 10 items are persisted: setting 12
         * dates keeps 12 in memory, while a new process reads back 10.
         */
        public set(value) {
            givenPremiumDatesCache = value
            put4("givenPremiumDates", JSONArray(value.takeLast(10)).toString())
        }

    /**
     * Held only in memory and never persisted; it stays null until assigned.
     */
    @JvmField var isPremium: Boolean? = null // not reset till app restarts

    var lastLocalDate: Int
        get() = getHashObject().optInt("lastLocalDate", 0)
        public set(value) = put4("lastLocalDate", value)

    var syncDate: Int
        get() = getHashObject().optInt("syncDate", 0)
        public set(value) = put4("syncDate", value)

    var givenPremiumCount: Int
        get() = getHashObject().optInt("givenPremiumCount", 0)
        public set(value) = put4("givenPremiumCount", value)

    var lastPremiumSku: String
        get() = getString("lastPremiumSku", "")
        public set(value) { putString("lastPremiumSku", value) }

    var configSentDate: Int
        get() = getInt("configSentDate", 0)
        public set(value) { putInt("configSentDate", value) }

    /**
     * The key is cipherKey followed by the uuid chars, so the hash must be decrypted with the same
     * uuid it was encrypted under.
     */
    private fun buildCipherKey(): CharArray = cipherKey + (uuid as String).toCharArray()

    /**
     * Synchronized so that concurrent put4 calls do not interleave. getHashObject returns the
     * cached object itself, so the put changes the cache before the save.
     */
    @Synchronized
    fun put4(key: String, value: Any) {
        val hash = getHashObject()
        
        // Skips the encrypt-and-write step when the stored value already equals the new one, for
        // example Int 5 against 5.
        if(hash.opt(key) == value) return

        if(Logger.logger.isLoggable(400)) {
            Logger.logger.log(this, 400, "Saving $key=$value", LogPrinter.TAG, LogFormat.DEFAULT)
        }

        hash.put(key, value)

        saveHashObject(hash)
    }

    val lastReadingMode: String
        get() = getString("lastReadingMode", "")

    @Volatile
    private var hashObject: JSONObject? = null

    fun getHashObject(): JSONObject {
        // Decoding happens once per process. A blank string, or any failure while decoding,
        // decrypting or parsing, caches an empty object, so a later put4 saves an object that
        // holds only the keys written since.
        return hashObject ?: getString("hash", "").let { str ->
            if (str.isBlank()) {
                return JSONObject().also { hashObject = it }
            } else {
                try {
                    if (Logger.logger.isLoggable(400)) {
                        Logger.logger.log(this, 400, "Starting decoding: $str", LogPrinter.TAG, LogFormat.DEFAULT)
                    }

                    val hashByteArray = Base64.decode(str, Base64.DEFAULT)
                    val decryptedHashByteArray = AesCrypto.decrypt(hashByteArray, buildCipherKey())
                    val realHash = String(decryptedHashByteArray)

                    if (Logger.logger.isLoggable(400)) {
                        Logger.logger.log(this, 400, "Decoded: $realHash", LogPrinter.TAG, LogFormat.DEFAULT)
                    }

                    return JSONObject(realHash).also { hashObject = it }
                } catch (t: Throwable) {
                    Logger.error(this, "Cannot convert string to JSONObject // key=hash / str=$str", t)
                    return JSONObject().also { hashObject = it }
                }
            }
        }
    }

    private fun saveHashObject(json: JSONObject) {
        try {
            // The cache is updated before encoding, so reads see the new values even if encryption
            // or the write fails.
            hashObject = json

            if (Logger.logger.isLoggable(400)) {
                Logger.logger.log(this, 400, "Starting encoding: $json", LogPrinter.TAG, LogFormat.DEFAULT)
            }

            val jsonByteArray = json.toString().toByteArray()
            val encryptedJsonByteArray = AesCrypto.encrypt(jsonByteArray, buildCipherKey())
            // Whitespace from the line wrapping of Base64.DEFAULT and the '=' padding are stripped
            // before storing.
            val realJson = Base64.encodeToString(encryptedJsonByteArray, Base64.DEFAULT).trim().trimEnd('=')

            putString("hash", realJson)

            if (Logger.logger.isLoggable(400)) {
                Logger.logger.log(this, 400, "Encoded: $realJson", LogPrinter.TAG, LogFormat.DEFAULT)
            }
        } catch (t: Throwable) {
            Logger.error(this, "Cannot save hash // json=$json", t)
        }
    }

    private fun getJsonArray(key: String): JSONArray {
        val hashObject = getHashObject()
        val str = hashObject.optString(key, "")

        // A blank or unparsable string yields an empty array, so callers never receive null.
        try {
            return if (str.isBlank()) {
                JSONArray()
            } else {
                JSONArray(str)
            }
        } catch (t: Throwable) {
            Logger.warn(this, "Cannot convert string to JSONArray // key=$key / str=$str")
            return JSONArray()
        }
    }

    override fun onMigrate(version: Int, oldVersion: Int) {
        // The blocks run in order, and a later block can consume what an earlier one wrote: from
        // oldVersion 7, "installed_date" "1234" becomes the String "installedDate", which the <=9
        // block turns into Int 1234.
        if(oldVersion <= 7) {
            val installedDateStr = getString("installed_date", "0").toInt()
            remove("installed_date")
            if(installedDateStr > 0) putString("installedDate", installedDateStr.toString())
        }

        if(oldVersion <= 9) {
            // The old version number becomes appVersionCode, except when it is 0.
            if(oldVersion > 0) putInt("appVersionCode", oldVersion)
            putString("lastReadingMode", ContextHolder.defaultReadingMode())

            // These keys are read as Strings, removed and rewritten as Ints; a value of 0 is
            // dropped.
            for (key in setOf("installedDate", "lastLaunchDate", "configSentDate")) {
                val str = getString(key, "0").toInt()
                remove(key)
                if (str > 0) {
                    putInt(key, str)
                }
            }
        }

        if(oldVersion <= 10) {
            // Moves adsEpochDate from a plain entry into the hash through the property setter,
            // which also fills adsEpochDateCache.
            val date = getInt("adsEpochDate", 0) // Migrated
            remove("adsEpochDate")
            if(date > 0) adsEpochDate = date
        }
    }
}
