/*
 * Android helper functions: reading intent extras, resolving Uris, referrers, random numbers,
 * rounding and dates. Intent extras are read through getSafeExtra, which never throws. Typed
 * readers build on it and pass values of an unexpected type to reportUnexpectedExtra, which logs
 * them with the best referrer it can find. File paths come from toFilePath, which calls
 * resolveFilePath, which may query a content provider through queryDataColumn. One Random instance
 * is shared, and every caller locks on it.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import java.io.File
import java.math.BigInteger
import java.text.DateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern
import kotlin.math.pow
import kotlin.math.roundToLong
import org.json.JSONArray

object UriUtils {

    fun formatDate(time: Long) = dateFormat.format(Date(time))

    /**
     * start must come from System.nanoTime. The result is rounded up, so 1,200,000 ns elapsed
     * gives 1.2 and then 2 ms, and any positive elapsed time gives at least 1.
     */
    fun elapsedMillis(start: Long): Long {
        val elapsed = System.nanoTime() - start
        val millis = Math.ceil(elapsed / 1E6)
        return millis.toLong()
    }

    /**
     * An empty scheme counts as absent. The scheme is lowercased in the default locale, so callers
     * can compare it against "content", "file" and similar.
     */
    fun getSafeScheme(uri: Uri): String? =
        emptyToNull(uri.scheme)?.lowercase(Locale.getDefault())

    @JvmStatic fun getSafeExtraString(intent: Intent, key: String): String? =
        getSafeExtraCharSequence(intent, key)?.toString()

    /**
     * Tries in order: a Uri as is, text parsed with Uri.parse, then the first element of a
     * collection or array, handled the same way. A parse failure is logged with the referrer and
     * gives null.
     */
    fun getSafeExtraUri(intent: Intent, key: String): Uri? {
        val extra = getSafeExtra(intent, key) ?: return null
        if (extra is Uri) {
            return extra
        }
        if (extra is CharSequence) {
            return try {
                Uri.parse(extra.toString())
            } catch (t: Throwable) {
                reportUriParseError(intent, key, extra, t)
                null
            }
        }
        // Collections and arrays: only their first element is used
        val first = when (extra) {
            is Iterable<*> -> extra.firstOrNull()
            is Array<*> -> extra.firstOrNull()
            else -> null
        }
        // An empty collection or array, or an extra of any other type, gives null without a
        // report.
        if (first != null) {
            if (first is Uri) {
                return first
            }
            if (first is CharSequence) {
                return try {
                    Uri.parse(first.toString())
                } catch (t: Throwable) {
                    reportUriParseError(intent, key, first, t)
                    null
                }
            }
            // Only a non-null first element that is neither Uri nor text gets here and is
            // reported.
            reportUnexpectedExtra(intent, key, extra)
        }
        return null
    }

    /**
     * Whole seconds, truncated. dateFromSeconds turns the value back into a Date.
     */
    @JvmStatic fun currentUnixSeconds(): Int = (System.currentTimeMillis() / 1000L).toInt()

    /**
     * Empty text is treated the same as missing text.
     */
    fun getExtraText(intent: Intent): CharSequence? =
        getSafeExtraCharSequence(intent, Intent.EXTRA_TEXT)?.takeIf { it.isNotEmpty() }

    /**
     * EXTRA_REFERRER holds a Uri and EXTRA_REFERRER_NAME usually a string. getSafeExtraUri accepts
     * both forms.
     */
    @SuppressLint("InlinedApi")
    fun getReferrerUri(intent: Intent): Uri? =
        getSafeExtraUri(intent, Intent.EXTRA_REFERRER)
            ?: getSafeExtraUri(intent, Intent.EXTRA_REFERRER_NAME)

    /**
     * Any exception on the way, for example a document id that is not a number, is logged and
     * gives null. Paths under app-specific folders are dropped as well.
     */
    fun toFilePath(fileUri: Uri, allowContentUri: Boolean, context: Context): String? {
        return try {
            resolveFilePath(context, fileUri, allowContentUri)?.let { emptyToNull(it) }
                ?.takeIf { !isInternalAppPath(it) }
        } catch (t: Throwable) {
            Logger.error(fileUri, "Can't get file path from Uri [$fileUri]", t)
            null
        }
    }

    /**
     * Matches both android-app Uris, like the one setReferrer writes, and content Uris whose
     * authority or host equals this app's package name.
     */
    fun isOwnAppUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        val scheme = getSafeScheme(uri)
        val match = ("android-app" == scheme || "content" == scheme) &&
                AppContext.get().packageName == getAuthorityOrHost(uri)
        return match
    }

    /** True for schemes whose data is read through a content provider or the network, so a copy is worth caching. */
    fun isLoadable(scheme: String): Boolean =
        scheme.lowercase(Locale.ROOT).let { it == "content" || it == "http" || it == "https" }

    /**
     * The fraction is scaled to percent and then rounded. Example: 0.4567 with 1 decimal gives
     * 45.67, then 456.7 rounds to 457, which gives 45.7. With decimals of 0 or less the percent is
     * not rounded at all.
     */
    fun toRoundedPercent(value: Double, decimals: Int): Double {
        val percent = value * 100.0
        return if (decimals > 0) {
            roundToDecimals(percent, decimals)
        } else {
            percent
        }
    }

    /**
     * A missing extra gives an empty list. A single value of another type is reported and wrapped
     * in a one-element list.
     */
    fun getSafeExtraCharSequenceList(intent: Intent, key: String): List<CharSequence> {
        val extra = getSafeExtra(intent, key)
        if (extra != null) {
            if (extra is ArrayList<*>) {
                // Fails if any element is not a CharSequence
                val count = extra.size
                for (i in 0 until count) {
                    val element = extra[i]
                    element as CharSequence
                }
                @Suppress("UNCHECKED_CAST")
                return extra as List<CharSequence>
            }
            // Elements that are not text become their toString, and a null element becomes the
            // text "null".
            if (extra is Collection<*>) {
                val destination = ArrayList<CharSequence>(extra.size)
                for (element in extra) {
                    destination.add(element as? CharSequence ?: element.toString())
                }
                return destination
            }
            // An array that holds only text is returned as a list view of the array itself.
            // Otherwise each element is converted into a new list.
            if (extra is Array<*>) {
                val hasNonCharSequence = extra.any { it !is CharSequence }
                if (hasNonCharSequence) {
                    val list = ArrayList<CharSequence>(extra.size)
                    for (element in extra) {
                        list.add(element as? CharSequence ?: element.toString())
                    }
                    return list
                }
                @Suppress("UNCHECKED_CAST")
                return extra.asList() as List<CharSequence>
            }
            reportUnexpectedExtra(intent, key, extra)
            val charSequence = extra as? CharSequence
            return listOf(charSequence ?: extra.toString())
        }
        return Collections.emptyList()
    }

    /** Seconds rounded up to a bucket, as roundUpMagnitude does for any count. */
    @JvmStatic fun roundSeconds(seconds: Int): Int = roundUpMagnitude(seconds)

    /**
     * Rounds up to one significant digit, and anything above 5 in the leading place goes to the
     * next power of ten. Example: 37 has 2 digits, so scale is 10 and 3.7 rounds up to 40. 73
     * gives 7.3, which is above 5, so the result is 100. 5 stays 5 and 0 stays 0.
     */
    fun roundUpMagnitude(value: Int): Int {
        val len = value.toString().length
        val scale = 10.0.pow(len.toDouble() - 1.0)
        val rounded = Math.ceil(if (value / scale > 5.0) {
            10.0
        } else {
            value / scale
        }) * scale
        return rounded.toInt()
    }

    /**
     * The result lies in [min, max) because nextDouble never returns 1.0.
     */
    fun randomDouble(min: Double, max: Double): Double {
        if (min >= max) {
            throw IllegalArgumentException("random: $min >= $max")
        }
        val value = synchronized(random) {
            random.nextDouble()
        }
        return (max - min) * value + min
    }

    fun getFileName(uri: Uri): String? {
        val segments = uri.pathSegments
        return segments.lastOrNull()?.let { emptyToNull(it) }
    }

    fun getExtraStream(intent: Intent): Uri? = getSafeExtraUri(intent, Intent.EXTRA_STREAM)

    @JvmStatic fun getSafeExtraCharSequence(intent: Intent, key: String): CharSequence? {
        val extra = getSafeExtra(intent, key) ?: return null
        if (extra is CharSequence) {
            return extra
        }
        if (extra is Number) {
            return extra.toString()
        }
        reportUnexpectedExtra(intent, key, extra)
        return when (extra) {
            is Array<*> -> extra.asList().toString()
            is IntArray -> extra.asList().toString()
            is LongArray -> extra.asList().toString()
            is FloatArray -> extra.asList().toString()
            is DoubleArray -> extra.asList().toString()
            else -> extra.toString()
        }
    }

    /**
     * Both bounds are inclusive, so range adds 1. Equal bounds return that value without using the
     * random source.
     */
    @JvmStatic fun randomInt(min: Int, max: Int): Int {
        if (min >= max) {
            if (min != max) {
                throw IllegalArgumentException("randomInt: $min >= $max")
            }
            return max
        }
        val range = max - min + 1
        val r = synchronized(random) {
            random.nextInt(range)
        }
        return r + min
    }

    /**
     * Each hex digit mixes Math.random with the current time, which is divided by 16 after each
     * digit so that later digits take higher time digits.
     */
    fun generateUuid(): String {
        var rand = randomSeed()

        val uuidBuilder = StringBuilder(32)
        val matcher = Pattern.compile("[xy]").matcher(UUID_TEMPLATE)
        var uuid = ""
        var offset = 0
        while (matcher.find()) {
            uuidBuilder.append(UUID_TEMPLATE, offset, matcher.start())
            val group = matcher.toMatchResult()
            var acc = ((Math.random() * 16.0 + rand) % 16.0).toInt()
            rand = Math.floor(rand / 16.0)
            // y positions are masked into 8..f. Example: 3 becomes 3 and 7, or 8, which is 0xb.
            if (group.group() != "x") {
                acc = (acc and 0x7) or 0x8
            }
            uuidBuilder.append(Integer.toHexString(acc))
            offset = matcher.end()
        }
        if (offset != 0) {
            // The rest of the template after the last placeholder is copied without change.
            uuid = uuidBuilder.append(UUID_TEMPLATE, offset, 32).toString()
        }
        // Hex digits re-encoded in base 36 for a shorter id
        return BigInteger(uuid, 16).toString(36)
    }

    /**
     * The cast to T is unchecked, so an element of the wrong type only fails where the caller uses
     * it.
     */
    fun <T> toArrayList(jsonArray: JSONArray): ArrayList<T> {
        val list = ArrayList<T>(jsonArray.length())
        val length = jsonArray.length()
        for (i in 0 until length) {
            val value = jsonArray[i]
            @Suppress("UNCHECKED_CAST")
            list.add(value as T)
        }
        return list
    }

    fun toFile(fileUri: Uri, allowContentUri: Boolean, context: Context): File? =
        toFilePath(fileUri, allowContentUri, context)?.let { File(it) }

    fun dateFromMillis(time: Long): Date = Date(time)

    /**
     * Both checks ignore case, so "/android/DATA/" also matches.
     */
    fun isInternalAppPath(path: String): Boolean =
        path.contains("/Android/data/", true) ||
                path.contains("Telegram/Telegram Documents", true)

    /**
     * Tries in order: document Uris of the external storage, downloads and media providers, then
     * content Uris when allowed, then file Uris, then a bare path. null means no local path was
     * found.
     */
    fun resolveFilePath(
        context: Context,
        fileUri: Uri,
        allowContentUri: Boolean,
    ): String? {
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, fileUri)) {
            if ("com.android.externalstorage.documents" == fileUri.authority) {
                val fileUriPath = DocumentsContract.getDocumentId(fileUri)
                val split = fileUriPath.split(*charArrayOf())
                if (split.firstOrNull().equals("primary", ignoreCase = true)) {
                    // Paths on the primary volume are built under the external storage directory
                    // without checking that the file exists.
                    val relativePath = Environment.getExternalStorageDirectory().path + "/" + split[1]
                    return relativePath
                }
                // Look for the document on the other storage volumes
                val state = AndroidFsStorage.storageStateData.data!! as ExternalStorageInfo
                val roots = state.storageDirs
                for (root in roots) {
                    val path = root.path() + "/" + split[1]
                    if (File(path).exists()) {
                        return path
                    }
                }
                // No volume had the file, so the content-scheme step below still gets a chance.
                Logger.warn(
                    context,
                    "Non primary ExternalStorage document: $fileUriPath [$fileUri]"
                )
            }
            if ("com.android.providers.downloads.documents" == fileUri.authority) {
                val downloadDocumentId = DocumentsContract.getDocumentId(fileUri)
                // The document id is parsed as a number. If it is not one, the
                // NumberFormatException reaches toFilePath.
                val id = downloadDocumentId.toLong()
                val uri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    id
                )
                return queryDataColumn(context, uri, null, null)
            }
            if ("com.android.providers.media.documents" == fileUri.authority) {
                val mediaDocumentId = DocumentsContract.getDocumentId(fileUri)
                val mediaSplit = mediaDocumentId.split(*charArrayOf())
                val type: String? = mediaSplit.firstOrNull()
                val contentUri: Uri? = when (type) {
                    "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    else -> {
                        Logger.warn(context, "Unknown MediaDocument type: $mediaDocumentId [$fileUri]")
                        null
                    }
                }
                // An unknown media type falls through to the generic content handling below.
                if (contentUri != null) {
                    return queryDataColumn(
                        context,
                        contentUri,
                        "",
                        arrayOf(mediaSplit[1])
                    )
                }
            }
        }
        val scheme: String? = getSafeScheme(fileUri)
        if (allowContentUri && "content" == scheme) {
            // For this provider the last path segment is returned as the path, without a query.
            return if ("com.google.android.apps.photos.content" == fileUri.authority) {
                fileUri.lastPathSegment
            } else {
                queryDataColumn(context, fileUri, null, null)
            }
        }
        val path = fileUri.path
        if ("file" == scheme) {
            return path
        }
        // A plain path that was parsed as an Uri
        if (path!!.contains('/') && path == fileUri.toString()) {
            return path
        }
        return null
    }

    @JvmStatic fun dateFromSeconds(seconds: Int): Date = Date(seconds.toLong() * 1000L)

    /**
     * Reads the "_data" column of the first row only. A missing cursor, no rows, no such column, a
     * bad argument or a denied permission all give null.
     */
    fun queryDataColumn(
        context: Context,
        uri: Uri,
        selection: String?,
        selectionArgs: Array<String>?,
    ): String? {
        val resolver = context.contentResolver ?: return null
        var cursor = null as Cursor?
        try {
            cursor = resolver.query(uri, arrayOf("_data"), selection, selectionArgs, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex("_data")
                if (columnIndex >= 0) {
                    return cursor.getString(columnIndex)
                }
            }
            return null
        } catch (e: IllegalArgumentException) {
            return null
        } catch (e: SecurityException) {
            return null
        } finally {
            // Errors while closing the cursor are ignored so that they cannot replace the result.
            cursor?.let {
                try {
                    it.close()
                } catch (th: Throwable) {}
            }
        }
    }

    @JvmStatic fun toUri(url: ParsedUrl): Uri = Uri.parse(url.toUnicodeString())!!

    fun getAuthorityOrHost(uri: Uri): String? =
        emptyToNull(uri.authority) ?: emptyToNull(uri.host)

    /**
     * Produces the intent's own text, then " / ", then a list of key='value' items or "(no
     * extras)". Arrays are shown element by element, for example ids='[1, 2]'.
     */
    @JvmStatic fun dumpIntent(intent: Intent): String {
        val message = StringBuilder().append(intent.toString())
            .append(" / ")
        val extras = intent.extras
        val keys = extras?.keySet()
        val extrasMessage = if (keys != null && keys.isNotEmpty()) {
            val messages = keys.map { key ->
                var value = extras!!.get(key)
                val message = StringBuilders.newBuilder(key, "='")
                if (value is Array<*>) {
                    value = value.asList()
                } else if (value is IntArray) {
                    value = value.joinToString(", ", "[", "]")
                } else if (value is LongArray) {
                    value = value.joinToString(", ", "[", "]")
                } else if (value is FloatArray) {
                    value = value.joinToString(", ", "[", "]")
                } else if (value is DoubleArray) {
                    value = value.joinToString(", ", "[", "]")
                }
                message.append(value)
                    .append('\'')
                    .toString()
            }
            messages.toString()
        } else {
            "(no extras)"
        }
        return message.append(extrasMessage)
            .toString()
    }

    /**
     * The value is taken as a fraction and written as a percent with one decimal before
     * formatting. Example: 0.12345 gives 123.45, which rounds to 123, and 12.3 is passed to the
     * pattern.
     */
    @JvmStatic fun formatWithPattern(value: Double, pattern: String): String {
        val rounded = (value * 1000.0).roundToLong() / 10.0
        return String.format(pattern, rounded)
    }

    /**
     * Any Throwable while reading extras, such as a failure to unparcel the bundle, is logged and
     * gives null, so callers only have to handle null.
     */
    fun getSafeExtra(intent: Intent, key: String): Any? {
        try {
            return intent.extras?.get(key)
        } catch (t: Throwable) {
            Logger.error(intent, "Error with $key intent extra", t)
            return null
        }
    }

    fun reportUnexpectedExtra(
        intent: Intent,
        key: String,
        o: Any,
    ) {
        // The referrer in the intent is preferred. The current activity's referrer is the
        // fallback.
        var referrerUri = getReferrerUri(intent)
        if (referrerUri == null) {
            referrerUri = AppContext.currentActivity()?.let { getActivityReferrer(it) }
        }
        val extraType = o.javaClass.simpleName
        Logger.warn(
            intent,
            "Unexpected data in $key intent extra (referrer=$referrerUri): $extraType [$o]"
        )
    }

    fun reportUriParseError(intent: Intent, key: String, s: CharSequence, t: Throwable) {
        var activityReferrer = getReferrerUri(intent)
        if (activityReferrer == null) {
            activityReferrer = AppContext.currentActivity()?.let { getActivityReferrer(it) }
        }
        val extraClass = s.javaClass.simpleName
        Logger.error(
            intent,
            "Error in $key Uri parsing (referrer=$activityReferrer): $extraClass [$s]",
            t
        )
    }

    /**
     * Activity.getReferrer needs API 22 and can throw. Its errors are logged, and the activity's
     * own intent extras are the fallback.
     */
    fun getActivityReferrer(activity: Activity): Uri? {
        if (Build.VERSION.SDK_INT >= 22) {
            try {
                val referrer = activity.referrer
                if (referrer != null) {
                    return referrer
                }
            } catch (t: Throwable) {
                Logger.error(activity, "Error in Activity.getReferrer: $t", t)
            }
        }
        val intent = activity.intent
        return intent?.let { getReferrerUri(it) }
    }

    fun setReferrer(intent: Intent, context: Context? = null) {
        val builder = StringBuilder(64)
            .append(SCHEME)
            .append("://")
            .append(AppContext.get().packageName)
        if (context != null && context is Activity) {
            builder.append("/context/")
                .append(context.javaClass.simpleName)
        }
        val refUrlString = builder.toString()
        try {
            val refUri = Uri.parse(refUrlString)
            if (refUri != null && !intent.hasExtra(Intent.EXTRA_REFERRER)) {
                intent.putExtra(Intent.EXTRA_REFERRER, refUri)
            }
        } catch (t: Throwable) {
            Logger.report(intent, "Can't parse referrer Uri: $refUrlString", t)
        }
    }

    private const val SCHEME = "android-app"

    /** 32 hex digits of a version 4 UUID: each x random, y one of 8..f. */
    private const val UUID_TEMPLATE = "xxxxxxxxxxxx4xxxyxxxxxxxxxxxxxxx"

    /**
     * The current time in milliseconds. generateUuid takes one hex digit of it per placeholder.
     */
    private fun randomSeed(): Double = System.currentTimeMillis().toDouble()

    private fun emptyToNull(s: String?): String? = if (s.isNullOrEmpty()) null else s

    /**
     * Example: 45.67 with 1 decimal gives 456.7, which rounds to 457, which gives 45.7.
     */
    private fun roundToDecimals(value: Double, decimals: Int): Double {
        val scale = 10.0.pow(decimals)
        return (value * scale).roundToLong() / scale
    }

    /**
     * Shared by randomDouble and randomInt, which each lock on it around every draw.
     */
    val random = Random()

    @JvmField val ntpServers = arrayOf(
        "0.pool.ntp.org",
        "time-nw.nist.gov",
        "utcnist.colorado.edu",
        "time.nist.gov",
        "1.pool.ntp.org",
    )

    /**
     * Date style of the default locale, as it was when the object was first used. formatDate
     * formats through it.
     */
    val dateFormat: DateFormat = DateFormat.getDateInstance()
}
