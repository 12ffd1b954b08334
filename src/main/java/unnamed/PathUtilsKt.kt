/*
 * String helpers that split, classify and rewrite file paths mixing '/' and '\\', and URL-style
 * paths. normalizeFilePath finds a root prefix ('~', drive letter, server or leading separator),
 * unifies separators, drops duplicates and resolves "." and ".." in one char buffer.
 * toPathRelativeTo normalises both inputs with it before comparing segments. collapsePathDots is a
 * lighter '/'-only variant working on a segment list.
 */
@file:JvmName("PathUtilsKt")

package unnamed

import java.io.File
import java.net.URI
import java.net.URISyntaxException
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

@JvmField
val separator = File.separatorChar
/**
 * Whichever of '/' and '\\' the platform does not use.
 */
@JvmField
val altSeparator = if (separator == '\\') '/' else '\\'

/**
 * Drops empty and "." segments and lets each ".." cancel the nearest kept name before it, keeping
 * a ".." that has nothing to cancel. "/a/./b/../c/" gives "/a/c", keeping the leading '/' but not
 * the trailing one.
 */
fun String.collapsePathDots(): String {
    if (isEmpty()) return this

    val names = split('/').toMutableList()

    var segments = 0

    var i = 0
    while (i < names.size) {
        val name = names[i]
        if (name.isEmpty() || "." == name) {
            names.removeAt(i)
        } else if (".." == name) {
            // segments counts the names still available to cancel, so a ".." never removes another
            // "..".
            if (segments > 0) {
                val j = if (i == 0) i else i - 1

                names.removeAt(j) // previous segment
                names.removeAt(j) // ..

                segments--
                i = j
            } else {
                ++i
            }
        } else {
            ++i
            ++segments
        }
    }

    val result = buildString(length) {
        if (this@collapsePathDots[0] == '/') append('/')
        names.joinTo(this, "/")
    }
    return result
}

/**
 * Return the extension portion of the file's name.
 *
 * This is a lower case version which will always return the lower case extension.
 */
fun String.lcExtension(): String {
    val filename = substringAfterLast('.', "").lowercase(Locale.US)
    return CommonUtils.normalizeExtension(filename)
}

fun String.lcExtensionChecked(): String? {
    val extension = lcExtension()
    return extension.takeIf { isValidExtension(it) }
}

/**
 * Return the lower case second extension portion of the file's name,
 * or null if the extension or the second extension is not valid.
 */
fun String.lcSecondExtensionChecked(): String? {
    // Both the last and the second-to-last extension must pass isValidExtension: for "x.TAR.GZ",
    // "gz" is checked, then "tar".
    if (!isValidExtension(lcExtension())) return null
    val withoutLast = substringBeforeLast('.')
    return withoutLast.lcExtension().takeIf { isValidExtension(it) }
}

fun String.toDirAndFileName(): Pair<String, String> {
    val file = File(this)
    return file.parent.orEmpty() to file.name
}

fun String.toDirectory(): String {
    return File(this).parent.orEmpty()
}

/**
 * Locate the filename portion of path that uses the URL format.
 */
fun String.toFileName(): String {
    return try {
        val maybeUri = URI(this)

        val uriPath = maybeUri.path
        if (uriPath != null) {
            val slashI = uriPath.lastIndexOf('/')
            // A path ending in '/' or a URI without a path falls through to File.name, as does
            // text that is not a valid URI.
            if (slashI + 1 < uriPath.length) return uriPath.substring(slashI + 1)
        }
        File(this).name
    } catch (e: URISyntaxException) {
        File(this).name
    }
}

/**
 * Is `file` made only of 0 to 9, a to z, A to Z, with at least one letter.
 */
fun isValidExtension(file: String?): Boolean {
    // Empty or digit-only strings return false because no letter sets foundCharacter: "mp3"
    // passes, "123" fails.
    if (file == null) return false
    var foundCharacter = false
    for (ch in file) {
        if (ch > 'z' || ch < '0') return false
        // Characters in range that are neither letters nor digits, the punctuation between '9' and
        // 'A' or 'Z' and 'a', return false.
        if (ch in 'A'..'Z' || 'a' <= ch) foundCharacter = true
        else if (ch > '9') return false
    }
    return foundCharacter
}

fun String.separatorsToUnix(): String {
    return replace('\\', '/')
}

/**
 * Returns null if either path cannot be normalised or they share no leading segment. For
 * "/a/b/c.txt" against "/a/d/", "" and "a" are shared, so one "../" precedes "b/c.txt".
 */
fun String.toPathRelativeTo(basePath: String): String? {
    val path1 = normalizeFilePath('/', false) ?: return null
    val basePath1 = basePath.normalizeFilePath('/', false) ?: return null

    val pathTokens = path1.split('/').dropLastWhile { it.isEmpty() }
    val baseTokens = basePath1.split('/').dropLastWhile { it.isEmpty() }

    val buffer = StringBuilder(max(path1.length, basePath1.length))
    val commonCount = min(pathTokens.size, baseTokens.size)

    var common = 0
    // Ends as the offset in path1 just past the last shared segment's separator, where the
    // remainder starts.
    var commonSeparatorIndex = 0
    while (common < commonCount) {
        val comp = pathTokens[common]
        if (comp != baseTokens[common]) break
        commonSeparatorIndex += comp.length + 1
        ++common
    }

    if (common == 0) return null

    // Both paths are the same
    if (common >= baseTokens.size && common >= pathTokens.size) {
        return "."
    } else {
        // The base is a directory if the given text ends with a separator or names an existing
        // directory on disk; otherwise its last segment is a file name and is not climbed out of.
        if (isSeparator(basePath.last()) || File(basePath1).isDirectory) {
            val containsEmbeddings = baseTokens.size > common

            val backwardsCount = if (containsEmbeddings) baseTokens.size - common else 0

            repeat(backwardsCount) {
                buffer.append("..")
                buffer.append('/')
            }
        } else {
            val containsEmbeddings = baseTokens.size - 1 > common
            val backwardsCount = if (containsEmbeddings) baseTokens.size - 1 - common else 0

            repeat(backwardsCount) {
                buffer.append("..")
                buffer.append('/')
            }
        }

        val pathLength = path1.length
        if (pathLength > commonSeparatorIndex) {
            buffer.append(path1, commonSeparatorIndex, pathLength)
        }

        return buffer.toString()
    }
}

/**
 * Generic path normaliser for any '/' or '\\' filled path: unifies separators, removes duplicate
 * separators and resolves "." and ".." segments. Returns null if the path can't be normalised.
 */
fun String.normalizeFilePath(separator: Char, simplify: Boolean): String? {
    // A NUL anywhere throws IllegalArgumentException instead of returning null.
    forEach {
        if (it == '\u0000') throw IllegalArgumentException("Null byte present in file/path name. There are no known legitimate use cases for such data, but several injection attacks may use it")
    }

    var pathLength = length
    if (pathLength == 0) return this

    // Number of leading root characters the compaction passes skip; -1 means rejected. "C:/x"
    // gives 3, "//server/share" 9, "/x" 1, "x/y" 0.
    val prefixLength: Int = if (isEmpty()) {
        0
    } else {
        val ch0 = this[0]
        if (ch0 == ':') {
            -1
        } else if(pathLength == 1) {
            if(ch0 == '~') 2
            else {
                if(isSeparator(ch0)) 1
                else 0
            }
        } else {
            val ch1 = this[1]
            if (ch0 == '~') {
                // home relative path, the prefix ends at the first separator
                val s0 = indexOf('/', 1)
                val s1 = indexOf('\\', 1)
                var i = if (s0 == -1 && s1 == -1) {
                    pathLength + 1
                } else {
                    (if (s0 == -1) s1 else s0).coerceAtMost(if(s1 == -1) s0 else s1) + 1
                }
                i
            } else if (ch1 == ':') {
                // windows drive letter
                val drive = ch0.uppercaseChar()
                when {
                    drive in 'A'..'Z' -> {
                        if (pathLength != 2 && isSeparator(this[2])) {
                            3
                        } else {
                            2
                        }
                    }
                    drive == '/' -> 1
                    else -> -1
                }
            } else {

                when {
                    isSeparator(ch0) -> {
                        if (isSeparator(ch1)) {
                            // linux, windows network paths //, \\
                            val s0 = indexOf('/', 2)
                            val s1 = indexOf('\\', 2)
                            // A double separator needs a server name and then a separator;
                            // otherwise the path is rejected.
                            if ((s0 != -1 || s1 != -1) && s0 != 2 && s1 != 2) {
                                (if (s0 == -1) s1 else s0).coerceAtMost(if(s1 == -1) s0 else s1) + 1
                            } else {
                                // no server name followed by a separator
                                -1
                            }
                        } else {
                            // linux
                            1
                        }
                    }
                    else -> {
                     0
                    }
                }
            }
        }
    }


    if (prefixLength < 0) return null

    val chars = CharArray(pathLength + 2)
    toCharArray(chars, 0, 0, length)

    // fix separators:
    val altSeparator = if (separator == unnamed.separator) unnamed.altSeparator else unnamed.separator
    // The other of '/' and '\\' from separator is rewritten, so asking for '/' turns every '\\'
    // into '/'.
    for (i in chars.indices) {
        if (chars[i] == altSeparator)
            chars[i] = separator
    }

    // Also set when a final "." or ".." is consumed; only then can simplify keep a trailing
    // separator.
    var hasTrailingSlash = true

    // append trailing slash
    if (chars[pathLength - 1] != separator) {
        chars[pathLength++] = separator
        hasTrailingSlash = false
    }

    run markSlashes@ {
        // Copies a separator only when the input character before it is not one: "/a//b" becomes
        // "/a/b/". markPosition never passes p, so chars[p - 1] still holds the input character.
        var markPosition = prefixLength + 1
        var p = prefixLength + 1
        while (p < pathLength) {
            val c = chars[p]

            if (chars[p] == separator) {
                // Remove duplicate slashes
                // keep prefix separators
                val skip = chars[p - 1] == separator//detect \\\\\ case

                if (!skip) {
                    chars[markPosition++] = c
                }
            } else {
                chars[markPosition++] = c
            }

            p++
        }

        pathLength = markPosition
    }

    run resolveDots@ {
        // resolve all "/./"
        var p = prefixLength + 1
        while (p < pathLength) {
            // The dot must be a whole segment; the "./" is shifted out and p stays put to recheck
            // the moved-in character.
            if (chars[p] == separator && (chars[p - 1] == '.' && (p == prefixLength + 1 || chars[p - 2] == separator))) {
                val count = 2
                if (p == pathLength - 1) hasTrailingSlash = true
                System.arraycopy(chars, p + 1, chars, p - 1, pathLength - p)
                pathLength -= count
                --p
            }
            ++p
        }
    }

    // resolve all "/../"
    val toPosition = prefixLength + 2

    var p = prefixLength + 2
    resolveParents@ while (p < pathLength) {
        if ((chars[p] == separator && chars[p - 1] == '.' && chars[p - 2] == '.')
            && (p == prefixLength + 2 || chars[p - 3] == separator)
        ) {
            // A ".." straight after the prefix has nothing to climb out of, so "../a" and "/../a"
            // give null, as does "a/../../b".
            if (p == toPosition) {
                return null /* Cannot simplify string with leading '/../' */
            }
            if (p == pathLength - 1) hasTrailingSlash = true
            // Remove the segment before the "..", found by its leading separator
            for (s0 in p - 4 downTo prefixLength) {
                // Finds the separator starting the previous segment and shifts the rest over that
                // segment and the "../": "/a/b/../c/" becomes "/a/c/".
                if (chars[s0] == separator) {
                    System.arraycopy(chars, p + 1, chars, s0 + 1, pathLength - p)
                    pathLength -= p - s0
                    p = s0 + 2
                    continue@resolveParents
                }
            }
            // No separator before the segment, remove everything after the prefix
            System.arraycopy(chars, p + 1, chars, prefixLength, pathLength - p)
            // No separator means the segment is the first after the prefix: "a/../b" becomes "b/".
            pathLength -= (p + 1) - prefixLength
            p = prefixLength + 1
        }
        ++p
    }

    // A relative path that cancels out, such as "a/..", returns "".
    if (pathLength <= 0) return ""

    if (pathLength <= prefixLength) {
        return String(chars, 0, pathLength)
    }

    // Otherwise the trailing separator, possibly the appended one, is dropped.
    if (hasTrailingSlash && simplify) return String(chars, 0, pathLength)

    return String(chars, 0, pathLength - 1) // Dispose trailing separator
}

inline fun isSeparator(ch: Char) = ch == '/' || ch == '\\'
