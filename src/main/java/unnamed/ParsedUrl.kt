/*
 * Holds the parts of a split URL and rebuilds them into several string forms. The full forms write
 * scheme, userinfo, host, port, path, query and, optionally, the fragment; toAsciiString first
 * passes the host through IDN. appendToString writes a compact form: it omits http/https schemes
 * and userinfo, lowercases the host unless saveCase is set, trims trailing slashes and drops utm_
 * query parameters. The builders share appendSchemeAndUserinfo, appendPort and
 * appendPathQueryFragment, called in that order. Equality and hashing both rest on plainAuthority,
 * so URLs that differ only in an http/https scheme, userinfo or utm_ parameters compare equal.
 */
package unnamed

import java.net.IDN
import java.util.Locale

class ParsedUrl(
        val raw: String,
        val scheme: String?,
        val username: String?,
        val password: String?,
        val domainRaw: String,
        val cleanDomainWithCase: String,
        val topLevelDomain: String?,
        val secure: Boolean,
        val hostIsIp: Boolean,
        val port: String?,
        val path: String?,
        val query: String?,
        val fragment: String?
) {

	val cleanDomain: String
		get() = cleanDomainWithCase.lowercase(Locale.US)

	val domain: String
		get() = if (!hostIsIp) domainRaw.lowercase(Locale.US) else domainRaw

	/**
	 * Keeps only the last path segment, decoded and trimmed. For example, "/a/b/" gives "b", and
	 * the root gives null.
	 */
	val decodedPath: String?
		get() = normalizedPath?.urlDecode()?.trim().emptyToNull()

	val normalizedPath: String?
		get() {
			val trimmed = pathOrRoot.trim('/')
			// If there is no '/', substringAfterLast returns the whole trimmed string. The root
			// "/" trims to "" and so becomes null.
			return trimmed.substringAfterLast('/', trimmed).emptyToNull()
		}

	val decodedQuery: String?
		get() = if (query.isNullOrEmpty()) null else query.encodeUrlSafe()

	// if null, http is implied
	val normalizedScheme: String
		get() = if (scheme != null) scheme.lowercase(Locale.US) else "http"

	val decodedPlainPath: String?
		get() = path?.trim('/')?.urlDecode()?.trim().emptyToNull()

	val plainAuthority: String
		get() = appendToString().urlDecode().trim()

	val authorityWithCase: String
		get() = appendToString(saveCase = true).urlDecode().trim()

	val pathOrRoot: String
		get() {
			val path = path
			// A null or empty path becomes "/", so every full form carries at least a root path.
			return if (path.isNullOrEmpty()) "/" else path.encodeUrlSafe()
		}

	/**
	 * When this is true, appendPathQueryFragment writes no path or query at all.
	 */
	val isRootWithoutQuery: Boolean
		get() = pathOrRoot == "/" && decodedQuery == null

	val hasNonHttpScheme: Boolean
		get() {
			val scheme = scheme
			if (scheme.isNullOrEmpty()) return false
			val lower = scheme.lowercase(Locale.US)
			return lower != "http" && lower != "https"
		}

	val isUnknownTld: Boolean
		get() {
			val tld = topLevelDomain
			// A missing TLD counts as unknown. Otherwise the TLD is unknown when its lowercase
			// form is not in UrlUtilsKt.fileExtensions.
			return tld == null || tld.lowercase(Locale.US) !in UrlUtilsKt.fileExtensions
		}

	val isHostEmpty: Boolean
		get() = domainRaw.equals("", ignoreCase = true)

	/**
	 * Hash and equals both derive from plainAuthority, which is rebuilt on every call.
	 */
	override fun hashCode(): Int {
		return plainAuthority.hashCode()
	}

	override fun equals(other: Any?): Boolean {
		return other === this || other is ParsedUrl && other.plainAuthority == plainAuthority
	}

	fun toAsciiString(): String {
		// IDN.toASCII throws on labels it cannot convert. In that case the lowercased host is used
		// as it is.
		val asciiDomain = try {
			IDN.toASCII(domain)
		} catch (e: Throwable) {
			domain
		}
		val builder = StringBuilder(raw.length)
		appendSchemeAndUserinfo(builder)
		builder.append(asciiDomain)
		appendPort(builder)
		appendPathQueryFragment(builder, clean = false)
		return builder.toString()
	}

	/** The host as written (www. kept), lowercased unless it is an IP address. */
	fun host(): String = domain

	/** The unified form under which a link is stored and looked up: no http(s) scheme, no www., clean path. */
	fun unified(): String = plainAuthority

	/** The address to connect to, with the host in ASCII (punycode) and no fragment. */
	fun forConnection(): String = toAsciiString()

	fun toUnicodeString(): String = toFullString()

	/** The address as text; the fragment only when [withAnchor] is true. */
	fun toText(withAnchor: Boolean? = null): String {
		val builder = StringBuilder(raw.length)
		appendSchemeAndUserinfo(builder)
		builder.append(domain)
		appendPort(builder)
		// A null withAnchor counts as false.
		appendPathQueryFragment(builder, clean = false, withAnchor = withAnchor == true)
		return builder.toString()
	}

	fun toFullString(): String {
		val builder = StringBuilder(raw.length)
		appendSchemeAndUserinfo(builder)
		builder.append(domain)
		appendPort(builder)
		appendPathQueryFragment(builder, clean = false, withAnchor = true)
		return builder.toString()
	}

	fun pathWithQuery(withAnchor: Boolean): String {
		val builder = StringBuilder(raw.length)
		// Uses clean mode without oldStyle, so trailing slashes go and utm_ parameters are
		// dropped. No scheme or host is written.
		appendPathQueryFragment(builder, true, false, withAnchor)
		return builder.toString()
	}

	fun appendPathQueryFragment(builder: StringBuilder, clean: Boolean,
	                            oldStyle: Boolean = false, withAnchor: Boolean = false): StringBuilder {
		if (!isRootWithoutQuery) {
			var pp = pathOrRoot
			if (clean && !oldStyle) {
				// "/a/b//" becomes "/a/b". "/" trims to "", becomes null and falls back to "/".
				pp = pp.trimEnd('/').emptyToNull() ?: "/"
			}

			builder.append(pp)
			val pq: String?
			if (clean) {
				val dq = decodedQuery
				// The query is split on '&' and both utm_ parameters and empty pieces are dropped.
				// For example, "utm_source=x&id=5&" gives "id=5". If nothing remains, pq is null
				// and no '?' is written.
				pq = dq?.split('&')?.filterNot {
					it.startsWith("utm_") || it == ""
				}?.joinToString("&").emptyToNull()
			} else {
				pq = decodedQuery
			}
			if (pq != null) {
				builder.append('?')
				builder.append(pq)
			}
		}

		if (withAnchor) {
			val f = this.fragment
			if (!f.isNullOrEmpty()) {

				// When no path was written, a '/' is added first, giving "host/#frag".
				if (isRootWithoutQuery) builder.append('/')

				builder.append('#')
				builder.append(f)
			}
		}

		return builder
	}

	fun appendToString(oldStyle: Boolean = false, saveCase: Boolean = false): String {
		val builder = StringBuilder(raw.length)

		// A missing, http or https scheme is left out of the compact form. Any other scheme is
		// kept in lowercase.
		if (hasNonHttpScheme) {
			builder.append(normalizedScheme)
			builder.append("://")
		}

		builder.append(if (saveCase) cleanDomainWithCase else cleanDomain)

		appendPort(builder)

		appendPathQueryFragment(builder, true, oldStyle)

		return builder.toString()
	}

	fun appendSchemeAndUserinfo(builder: StringBuilder): StringBuilder {
		builder.append(normalizedScheme)
		builder.append("://")

		username?.let {
			builder.append(it)
			password?.let { coy ->
				builder.append(':')
				builder.append(coy)
			}
			builder.append('@')
		}

		return builder
	}

	fun appendPort(builder: StringBuilder): StringBuilder {
		port?.let { inny ->
			val iny = Integer.parseInt(inny)
			val schemeCache = normalizedScheme

			// Only the scheme's default port is omitted. "http" with 443 is kept as ":443".
			if (!(iny == 80 && schemeCache == "http" || iny == 443 &&
							schemeCache == "https")) {
				builder.append(':')
				builder.append(iny)
			}
		}
		return builder
	}

	/**
	 * Returns the input text unchanged, not any rebuilt form.
	 */
	override fun toString(): String {
		return raw
	}
}

internal fun String.urlDecode(): String = UrlUtilsKt.urlDecode(this)

internal fun String.encodeUrlSafe(): String = UrlUtilsKt.encodeUrlSafe(this)

internal fun String?.emptyToNull(): String? = if (isNullOrEmpty()) null else this
