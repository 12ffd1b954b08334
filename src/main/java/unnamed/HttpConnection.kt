/*
 * An HTTP/HTTPS page fetcher built on HttpURLConnection: the constructor opens a connection to the
 * start address, and load or execute sends it and follows redirects by hand. fetchPage sends
 * through sendRequest, scans the response headers and recurses into itself for each Location
 * header, Refresh header or small-HTML meta refresh. Before every hop, openConnection2 resets the
 * per-response fields. The body is wrapped in a counting stream that reports progress through a
 * throttled LiveData2. readBody buffers the body so that it can be read again.
 */
package unnamed

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build

import java.io.BufferedWriter
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStreamWriter
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.Proxy
import java.net.Socket
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.text.DecimalFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream
import org.jsoup.Jsoup

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLSession
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509ExtendedTrustManager
import javax.net.ssl.X509TrustManager

class HttpConnection(val originalUrl: ParsedUrl) : Closeable {
  var referrer: String? = null
  /**
   * Set by the progress stream whenever seekTo runs; the next fetchPage adds it to
   * bytesTransferred and clears it. It is volatile because the reader and the fetcher may run on
   * different threads.
   */
  @Volatile
  private var pendingSkipBytes = 0L
  /**
   * When non-null, sendRequest sends these fields as a URL-encoded POST body; when null, the
   * request keeps the connection's default method.
   */
  var formFields: Map<String, String>? = null
  /**
   * The URL most recently opened; openConnection2 compares against it to detect loops, and
   * redirect targets are resolved relative to it.
   */
  private var lastUrl: String? = null
  var currentRequest: ParsedUrl? = null
  var responseCode: Int = 0
  /**
   * Stays 0 until resolveRedirect first runs, then holds the status code of the response that
   * redirected.
   */
  var lastRedirectCode: Int = 0
  var redirectDepth: Int = 0
  private var stream: BufferedByteSource? = null
  private var bodyBytes: ByteArray? = null
  /**
   * Initialized in the constructor through openConnection2, so the getters that read headers never
   * see it unset.
   */
  private lateinit var connection: HttpURLConnection
  var contentType: MediaType? = null; private set
  var rawContentType: String? = null; private set
  private var temporaryRedirect = false
  var charset: Charset? = null; private set

  /**
   * Each hop calls this before fetchPage sends anything, because it clears the charset, types,
   * lengths and body left by the previous response.
   */
  private fun openConnection2(url: ParsedUrl): Boolean {
    val urlString = url.toAsciiString()
    Logger.debug("HttpConnection") { "openConnection: $urlString" }
    // Opening the same URL twice in a row, for example a Location that points back at the current
    // page, fails with status 508 instead of looping.
    if (urlString == lastUrl) {
      throw HttpStatusException("Recursive redirect", 508)
    }
    lastUrl = urlString
    currentRequest = url
    expectedLength = -1
    declaredLength = -1
    charset = null
    contentType = null
    rawContentType = null
    stream = null
    bodyBytes = null

    // Installs the shared cookie manager as the process-wide default, so cookies set on one hop
    // are sent on the next.
    CookieHandler.setDefault(COOKIE_MANAGER)
    if (url.hasNonHttpScheme) throw MalformedURLException("Only http & https protocols supported")
    val httpUrl = URL(urlString)
    val conn = httpUrl.openConnection(Proxy.NO_PROXY) as HttpURLConnection
    // Redirects are turned off here so that fetchPage can count them, drop POST data and resolve
    // Refresh headers itself.
    conn.instanceFollowRedirects = false
    conn.connectTimeout = this.connectTimeout
    conn.readTimeout = this.readTimeout
    connection = conn
    return true
  }

  /**
   * Progress values go through the throttle below into this LiveData2, which onProgress exposes.
   */
  private val progressEmitter = LiveData2<Progress>(null)
  private val progressThrottle = ThrottledEmitter<Progress>(16L, true, progressEmitter::setValue)
  private val bytesTransferred = AtomicLong()
  /**
   * Counts bytes read from the body and turns each seekTo into a progress update that includes
   * bytes already counted for earlier requests and headers.
   */
  private inner class ProgressInputStream(stream: InputStream, length: Int) : CountingInputStream(stream, length.toLong()) {
    override fun currentPosition(): Long = count

    override fun seekTo(value: Long) {
        count = value
        pendingSkipBytes = value
        val transferred = bytesTransferred.get()
        // Example: with 300 bytes already transferred, a position of 700 and a length of 1000, the
        // total is 1000 and the length is 1300, so the fraction is about 0.769. With no known
        // length the fraction is infinity.
        val total = value + transferred
        val length = this.length + transferred
        val fraction: Float = when {
          length > 0 -> (total.toDouble() / length.toDouble()).toFloat()
          else -> Float.POSITIVE_INFINITY
        }
        progressThrottle.emit(Progress(CommonUtils.toIntExact(total), fraction))
      }
  }

  /**
   * A progress snapshot with a byte count and a fraction from 0 to 1; toString builds a short
   * human-readable label from it.
   */
  class Progress(val bytes: Int, val fraction: Float) {
    constructor() : this(0, 0f)

    override fun toString(): String {
      val buf = StringBuilder(32)
      if (bytes > 1) {
        buf.append(CommonUtils.formatInt(bytes))
      }

      // Only a fraction strictly between 0 and 1 is shown. Example: bytes 5000 and fraction 0.4567
      // give the formatted count followed by "(45.67%)"; with no count the label is just "45.67%".
      if (!fraction.isInfinite() && !fraction.isNaN() && fraction > 0f && fraction < 1f) {
        val enclosed = buf.isNotEmpty()
        if (enclosed) {
          buf.append(' ').append('(')
        }
        buf.append(DecimalFormat("#.##").format(fraction * 100.0)).append('%')
        if (enclosed) {
          buf.append(')')
        }
      }
      return if (buf.isNotEmpty()) buf.toString() else ""
    }
  }

  /**
   * resolveRedirect throws once the hop count reaches this limit.
   */
  private var maxRedirects = 20
  /**
   * Both timeouts are copied into a connection only when openConnection2 opens it, so a change
   * after construction applies from the next hop on.
   */
  var connectTimeout = 15_000
  private var readTimeout = 15_000
  private var userAgent: String = DEFAULT_USER_AGENT
  /**
   * expectedLength is the size the progress stream is measured against; declaredLength is the size
   * used for contentLength and for the meta-refresh check. They differ only for gzip bodies.
   */
  var expectedLength = -1; private set
  private var declaredLength = -1

  /**
   * Construction only opens and configures the connection; nothing is sent until load or execute.
   */
  init {
    openConnection2(originalUrl)
    CommonUtils.requireTrue(true)
  }

  @SuppressLint("BadHostnameVerifier")
  class AllowAllHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?) = true
  }

  /// Ignore SSL certificate errors (!!)
  @SuppressLint("TrustAllX509TrustManager")
  class TrustAllX509Manager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
    override fun getAcceptedIssuers(): Array<X509Certificate>? = null
  }
  /**
   * INSECURE_SOCKET_FACTORY selects this manager on API 24 and above and the plain one below that;
   * every check method returns without throwing.
   */
  @TargetApi(Build.VERSION_CODES.N)
  @SuppressLint("TrustAllX509TrustManager")
  class TrustAllExtendedManager : X509ExtendedTrustManager() {
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String, socket: Socket) {}
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String, socket: Socket) {}
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String, engine: SSLEngine) {}
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String, engine: SSLEngine) {}
    override fun getAcceptedIssuers(): Array<X509Certificate>? = null
  }

  /**
   * Starts at the original URL with a redirect count of zero and returns this object once the
   * final response is in place.
   */
  fun load(): HttpConnection {
    return fetchPage(originalUrl, 0)
  }

  fun execute(): HttpConnection = load()

  /** The response body, or null before the request has run. */
  val body: BufferedByteSource? get() = stream

  /** The address that answered, after redirects. */
  val finalUrl: ParsedUrl? get() = currentRequest

  /** Android's connection marks responses served from its HTTP cache. */
  val fromCache: Boolean get() = connection.getHeaderField("X-Android-Response-Source")?.startsWith("CACHE") == true

  /**
   * Set only when fetchPage finishes without throwing, to the number of hops followed.
   */
  val redirectCount: Int get() = redirectDepth

  /** The body's length once it has been read, else the declared length (-1 when unknown). */
  val contentLength: Int get() = bodyBytes?.size ?: declaredLength

  val onProgress: LiveData2<Progress> get() = progressEmitter

  /**
   * Throws when no response body has been set up yet or the connection has been closed.
   */
  fun requireStream() = stream ?: throw IllegalStateException("No input stream is available")

  /**
   * On the first call, reads the whole stream into memory and caches it. Later calls decode the
   * cached bytes. The charset declared in Content-Type is used, with UTF-8 as the fallback.
   */
  fun readBody(): String {
    val data = when {
      bodyBytes != null -> bodyBytes!!
      else -> {
        val source = requireStream()
        val bytes = source.readByteArray()
        bodyBytes = bytes
        // Swaps the consumed stream for one over the cached bytes, so body still returns readable
        // data after this call, and both lengths become the real size.
        stream = ByteArraySource(bytes)
        expectedLength = bytes.size
        declaredLength = bytes.size
        bytes
      }
    }
    val encoding = charset ?: Charsets.UTF_8
    return String(data, encoding)
  }

  /**
   * Applies the headers, writes any form body and sends the request, then stores the status code
   * in responseCode.
   */
  private fun sendRequest(): HttpURLConnection {
    val conn = this.connection
    val headers = requestHeaders.entries
    // Custom headers go first, so a custom Accept-Encoding or User-Agent is replaced by the values
    // set after them.
    headers.forEach { (k, v) -> conn.setRequestProperty(k, v) }
    conn.setRequestProperty("Accept-Encoding", "gzip")
    // The stored referrer is sent as Referer, and then the current URL is stored for the next hop.
    // After a redirect this only happens when no referrer was set.
    val referrer = this.referrer
    if (referrer != null && referrer.isNotEmpty()) {
      conn.setRequestProperty("Referer", referrer)
    }
    // don't include referrer for redirect
    if (lastRedirectCode == 0) {
      this.referrer = lastUrl
    } else if (null == referrer || referrer.isEmpty()) {
      this.referrer = lastUrl
    }
    conn.setRequestProperty("User-Agent", userAgent)

    bytesTransferred.getAndAdd(264L)
    // Example: fields {"a b" to "1&2", "c" to "d"} are written as "a+b=1%262&c=d".
    formFields?.let { formData ->
      conn.requestMethod = "POST"
      conn.doInput = true
      conn.doOutput = true
      val os = conn.outputStream
      val writer = BufferedWriter(OutputStreamWriter(os, "UTF-8"))
      var first = true
      val output = StringBuilder(1024)
      for ((k, v) in formData) {
        if (first) {
          first = false
        } else {
          output.append('&')
        }
        output.append(URLEncoder.encode(k, "UTF-8"))
            .append('=')
            .append(URLEncoder.encode(v, "UTF-8"))
      }
      val form = output.toString()
      Logger.debug("HttpConnection") { "  -> REQUEST POST: " + DebugFormatKt.debugTo(form, StringBuilder(), 600, false) }
      bytesTransferred.getAndAdd(form.length.toLong())
      writer.write(form)
      writer.flush()
      writer.close()
      os.close()
    }
    // For a POST, the body has already been written, so connect and responseCode only finish the
    // exchange.
    conn.connect()
    responseCode = conn.responseCode

    return conn
  }

  /**
   * Handles one hop and recurses on a redirect or a port fallback. The redirect count grows only
   * on real redirects, so the limit in resolveRedirect counts only those.
   */
  private fun fetchPage(baseUrl: ParsedUrl, redirects: Int): HttpConnection {
    if (baseUrl.hasNonHttpScheme) throw MalformedURLException("Only http & https protocols supported")
    // Bytes that an earlier progress stream reported through seekTo are added to the running total
    // before the new request.
    val pending = pendingSkipBytes
    if (pending > 0) bytesTransferred.getAndAdd(pending)
    pendingSkipBytes = 0L
    var conn = try {
      sendRequest()
    } catch (e: IOException) {
      /// Retry the request with same protocol & host but default port
      if (baseUrl.port != null) {
        val fallbackUrl = StringBuilder(baseUrl.raw.length).run {
          baseUrl.appendSchemeAndUserinfo(this)
          append(baseUrl.host())
          baseUrl.appendPathQueryFragment(this, clean = false, withAnchor = true)
          UrlUtilsKt.parseUrl(this.toString())
        }
        if (fallbackUrl != null) {
          openConnection2(fallbackUrl)
          return fetchPage(fallbackUrl, redirects)
        }
      }
      throw e
    }
    val headerEntries = conn.headerFields.entries
    var gzipEncoded = false
    // Every header name and value is added to the byte total, even those that are then ignored.
    for ((key, values) in headerEntries) {
      if (key == null || values == null) continue
      bytesTransferred.getAndAdd(key.length.toLong())
      // Only keys of 7 to 16 characters are checked further; this range covers all five handled
      // names, from "Refresh" (7) to "Content-Encoding" (16).
      val isLowrcase = 7 <= key.length && 16 >= key.length
      for (value in values) {
        if (value == null) continue
        bytesTransferred.getAndAdd(value.length.toLong())
        if (!isLowrcase) continue
        val trimmed = value.trim()
        if (trimmed.isEmpty()) continue
        when {
          CommonUtils.equalsIgnoreCase("Location", key) -> {
            // A usable Location ends this hop at once, so headers after it are not read and the
            // status code is never checked.
            resolveRedirect(trimmed, baseUrl, redirects)?.let {
              openConnection2(it)
              Logger.debug("HttpConnection") { "(${redirects + 1}) Redirect with http: Location" }
              return fetchPage(it, redirects + 1)
            }
          }
          CommonUtils.equalsIgnoreCase("Refresh", key) -> {
            parseRefresh(trimmed, baseUrl, redirects)?.let {
              openConnection2(it)
              Logger.debug("HttpConnection") { "(${redirects + 1}) Redirect with http: Refresh" }
              return fetchPage(it, redirects + 1)
            }
          }
          CommonUtils.equalsIgnoreCase("Content-Type", key) -> {
            val media = ContentTypeParser.parseOrNull(trimmed)
            if (null != media) {
              this.contentType = media
              // If the charset parameter is missing or unknown to toCharset, charset stays null
              // and readBody falls back to UTF-8.
              val cs = media.parameters["charset"]
              CommonUtils.toCharset(cs)?.let {
                this.charset = it
                Logger.debug("HttpConnection") { "Http Charset declared ($cs)" }
              }
            } else {
              this.rawContentType = trimmed
              Logger.warn("HttpConnection", "Invalid Content-Type: $trimmed")
            }
          }
          CommonUtils.equalsIgnoreCase("Content-Encoding", key) -> {
            when {
              CommonUtils.equalsIgnoreCase("gzip", trimmed) -> gzipEncoded = true
              CommonUtils.equalsIgnoreCase("identity", trimmed) -> {}
              else -> Logger.warn("HttpConnection", "Unknown Content-Encoding ($trimmed) at $baseUrl")
            }
          }
          CommonUtils.equalsIgnoreCase("Content-Length", key) -> {
            // A value that is not a valid integer makes both lengths -1, meaning unknown.
            declaredLength = trimmed.toIntOrNull() ?: -1
            expectedLength = declaredLength
          }
        }
      }
    }
    // HttpURLConnection reports 0 when there is no Last-Modified header; this check also drops
    // dates in the future.
    val modified = conn.lastModified
    if (modified in 2..System.currentTimeMillis()) {
      lastModified = modified
    }

    // Any status outside 2xx that did not redirect above, including a 3xx without a usable target,
    // ends the fetch with that status.
    if (responseCode !in 200..299) {
      conn.disconnect()
      throw HttpStatusException("HTTP error", responseCode)
    }

    // The error stream is checked first and is used whenever it is non-null.
    val jin = conn.errorStream ?: conn.inputStream
    val pin = ProgressInputStream(jin, expectedLength)
    val ain: InputStream = when {
      // Example: a gzip body with Content-Length 1000 is tracked against 1000 compressed bytes.
      // declaredLength becomes 3000 and expectedLength becomes -1, because the decompressed count
      // no longer matches the header.
      gzipEncoded -> {
        if (expectedLength > 0) {
          declaredLength = 3 * expectedLength // initial guess of the decompressed size
        }
        expectedLength = -1
        GZIPInputStream(pin)
      }
      else -> pin
    }
    this.stream = InputStreamSource(ain, 0, 0, null, null, 30)
    this.bodyBytes = null

    // small responses and html pages are read to look for a meta refresh
    val length = declaredLength
    // A body of unknown length or over 2048 bytes is left unread unless its type is HTML. A
    // missing or unparseable type counts as text/html.
    if (length < 0 || 2048 < length) {
      val type = rawContentType ?: contentType?.value
      val mime = CommonUtils.normalizeContentType(type)?.lowercase(Locale.US) ?: "text/html"
      if (!mime.contains("html")) {
        redirectDepth = redirects
        return this
      }
    }

    // From here on the body is fully buffered, so later reads use the cached bytes.
    val body = readBody()
    if (body.length <= 2048) {
      // Only bodies of up to 2048 characters are parsed for a meta refresh; relative URLs resolve
      // against the current address.
      val doc = Jsoup.parse(body, lastUrl ?: "")

      val refresh = doc.select("meta[http-equiv=refresh]")
      for (el in refresh) {
        // The target comes from the content attribute, or from url when content is empty.
        val location = el.attr("content").ifEmpty { el.attr("url") }
        parseRefresh(location, baseUrl, redirects)?.let {
          openConnection2(it)
          Logger.debug("HttpConnection") { "(${redirects + 1}) Redirect with html: meta[http-equiv=refresh]" }
          return fetchPage(it, redirects + 1)
        }
      }
    }

    redirectDepth = redirects
    return this
  }

  /**
   * Example: "5; url='/next'" matches with the quote as group 1 and "/next" as group 2, which is
   * then resolved. A value that does not match, or an empty target, gives null.
   */
  fun parseRefresh(headerValue: String, baseUrl: ParsedUrl, redirects: Int): ParsedUrl? {
    val match = REFRESH_PATTERN.matcher(headerValue)
    return if (!match.matches()) null else {
      val target = match.group(2).trim()
      if (target.isEmpty()) null else resolveRedirect(target, baseUrl, redirects)
    }
  }

  /** Returns null if invalid redirect, aborts if OOB */
  private fun resolveRedirect(location: String, baseUrl: ParsedUrl, redirects: Int): ParsedUrl? {
    // Resolves location against the current URL. An unparseable location returns null before the
    // limit is checked, so that header is ignored rather than counted.
    val url = UrlUtilsKt.parseUrlRelative(location, lastUrl)
    if (null == url) return null
    // With a limit of 20, hops 0 through 19 may redirect; a redirect found at hop 20 throws with
    // status 508.
    if (redirects >= maxRedirects) {
      throw HttpStatusException("Too many redirects ($redirects)", 508)
    }
    lastRedirectCode = responseCode
    // After a 302 or 303 the form data is dropped, so the next hop is not sent as a POST; after
    // other codes it is sent again.
    if (responseCode == 302 || responseCode == 303) {
      formFields = null
    }
    if (responseCode != 301 && responseCode != 308) {
      temporaryRedirect = true
    }
    return url
  }

  /**
   * Closes and forgets the body stream and cached bytes. Only a later load or execute sets a new
   * stream.
   */
  override fun close() {
    CommonUtils.closeQuietly(stream)
    stream = null
    bodyBytes = null
  }

  /** Collection of request headers to apply to request. */
  val requestHeaders = LinkedHashMap<String, String>()

  /**
   * The same map as requestHeaders, so entries added here are applied by the next sendRequest.
   */
  val headers: MutableMap<String, String> get() = requestHeaders

  /**
   * The Last-Modified time in milliseconds, or -1 when it was absent or out of range.
   */
  var lastModified = -1L; private set

  companion object {
    /**
     * Reads an optional delay and separator, then an optional "url=", then an optional quote that
     * must appear again at the end. Case-insensitive, so "URL=" also matches.
     */
    private val REFRESH_PATTERN = Pattern.compile("^(?:[\\s\\d]*[\\s\\p{Punct}]*)?(?:url\\s*=\\s*)?(['\"]\\s*|)?(.*)\\1",
        Pattern.UNICODE_CASE or Pattern.CASE_INSENSITIVE)

    /**
     * A null store gives the default in-memory store; cookies are kept only for the server that
     * set them.
     */
    val COOKIE_MANAGER = CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER)
    private val TRUST_ALL_HOSTS = AllowAllHostnameVerifier()
    /**
     * Built on first use only; a GeneralSecurityException from SSLContext is rethrown as an
     * IOException.
     */
    private val INSECURE_SOCKET_FACTORY: Lazy<SSLSocketFactory> = lazy {
      val trust = arrayOf<TrustManager>(when {
        Build.VERSION.SDK_INT < 24 -> TrustAllX509Manager()
        else -> TrustAllExtendedManager()
      })
      val socketFactory = try {
        SSLContext.getInstance("SSL").also {
          it.init(null, trust, SecureRandom())
        }.socketFactory
      } catch (e: GeneralSecurityException) {
        throw IOException("Can't create unsecure trust manager", e)
      }
      socketFactory
    }

    /**
     * Runs before DEFAULT_USER_AGENT is initialized because it comes first in the companion
     * object.
     */
    init {
      // the mobile variant is only built here, its result and any failure are ignored
      try {
        buildUserAgent(true)
      } catch (e: Throwable) {
      }
    }

    /**
     * Falls back to the fixed desktop string below if buildUserAgent throws.
     */
    var DEFAULT_USER_AGENT: String = try {
      buildUserAgent(false)
    } catch (e: Throwable) {
      "Mozilla/5.0 (X11; Linux x86_64)" +
          " AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.1103 Safari/537.36"
    }

    /**
     * The desktop variant is a fixed string. The mobile variant adds OS name, Android release (or
     * "1.0"), locale as language-country in lower case, the device model and the build ID.
     */
    private fun buildUserAgent(mobile: Boolean): String {
      val ua = StringBuilder(128)
      ua.append("Mozilla/5.0 (")
      if (mobile) {
        /// Android Chrome
        val release = Build.VERSION.RELEASE
        val version = if (release.isNullOrEmpty()) "1.0" else release
        ua.append(System.getProperty("os.name", "Linux"))
            .append("; ").append("Android").append(' ').append(version)
        val currentLocale = LocaleUtils.currentLocale(AppContext.context)
        ua.append("; ").append(currentLocale.language.lowercase(Locale.US))
            .append('-').append(currentLocale.country.lowercase(Locale.US))
        // The model is added only on release builds, and never when it starts with "Android SDK".
        val productionBuild = "REL" == Build.VERSION.CODENAME
        if (productionBuild) {
          val model = Build.MODEL
          if (model.isNotEmpty() && !model.startsWith("Android SDK", ignoreCase = true)) {
            ua.append("; ").append(model)
          }
        }
        val buildId = Build.ID
        if (buildId.isNotEmpty()) {
          ua.append("; ").append("Build/").append(buildId)
        }
      } else {
        ua.append("X11; Linux x86_64")
      }
      ua.append(')')
      if (mobile) {
        ua.append(" AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110")
        ua.append(" Mobile Safari/537.36")
      } else {
        ua.append(" AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.1103 Safari/537.36")
      }
      return ua.toString()
    }
  }
}
