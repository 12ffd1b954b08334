/*
 * Turns media-type strings into MediaType objects. It first tries a fast path for plain lowercase
 * "type/subtype" strings, which are cached in a map shared across threads, then falls back to two
 * regular expressions that also read parameters. parseOrNull drives the lookup, parse throws where
 * it returns null, and parseParameters builds the sorted parameter map. Once the cache holds 500
 * entries, new strings skip caching and the first such call logs a warning.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ContentTypeParser {
    /**
     * Set on the first cache-full warning so the log line appears only once.
     */
    public static boolean tooManyWarned;
    // Plain "type/subtype" strings, cached up to 500 entries
    public static final ConcurrentHashMap<String, MediaType> simpleTypeCache = new ConcurrentHashMap<>();

    /**
     * Same lookup as parseOrNull, but where that returns null this throws IllegalArgumentException
     * with the input in its message.
     */
    public static final MediaType parse(String string) {
        Intrinsics.checkNotNullParameter(string, "string");
        MediaType mediaType = parseOrNull(string);
        if (mediaType != null) {
            return mediaType;
        }
        throw new IllegalArgumentException(StringBuilders.concat("Invalid media type: ", string));
    }

    // Accepts only lowercase ASCII letters, digits and - + . _
    public static final boolean isSimpleToken(String s) {
        int length = s.length();
        boolean result = false;
        int i = 0;
        while (i < length) {
            int next = i + 1;
            char c = s.charAt(i);
            if (!(c == '-' || c == '+' || c == '.' || c == '_')) {
                if (Intrinsics.compare(48, c) > 0 || Intrinsics.compare(c, 57) > 0) {
                    if (Intrinsics.compare(97, c) > 0 || Intrinsics.compare(c, 122) > 0) {
                        return false;
                    }
                }
            }
            i = next;
        }
        // Empty input never counts as simple, so "/html" or "text/" fails here; uppercase letters,
        // as in "Text/HTML", also fail and are left to the regex path.
        if (length > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Splits on ';', cuts each piece at its first '=', trims both sides and strips quotes, so "
     * charset=\"utf-8\"; q" gives {charset=utf-8, q=}. A piece without '=' gets an empty value, a
     * blank name is dropped, and a repeated name keeps its last value. Null or empty input returns
     * an immutable empty map.
     */
    public static final Map<String, String> parseParameters(String s) {
        String parameter;
        if (s == null || s.length() == 0) {
            Map<String, String> emptyMap = Collections.emptyMap();
            Intrinsics.checkNotNullExpressionValue(emptyMap, "Collections.emptyMap()");
            return emptyMap;
        }
        TreeMap<String, String> treeMap = new TreeMap<>();
        while (s.length() > 0) {
            int semicolonIndex = StringsKt.indexOf(s, ';', 0, false);
            int i = 0;
            if (semicolonIndex != -1) {
                String head = s.substring(0, semicolonIndex);
                Intrinsics.checkNotNullExpressionValue(head, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                String rest = s.substring(semicolonIndex + 1);
                Intrinsics.checkNotNullExpressionValue(rest, "(this as java.lang.String).substring(startIndex)");
                s = rest;
                parameter = head;
            } else {
                parameter = s;
                s = "";
            }
            int equalsIndex = StringsKt.indexOf(parameter, '=', 0, false);
            // Only the first '=' splits, so "a=b=c" gives name a and value "b=c".
            String value = equalsIndex != -1 ? parameter.substring(equalsIndex + 1) : "";
            Intrinsics.checkNotNullExpressionValue(value, "(this as java.lang.String).substring(startIndex)");
            if (equalsIndex != -1) {
                String key = parameter.substring(i, equalsIndex);
                Intrinsics.checkNotNullExpressionValue(key, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                parameter = key;
            }
            String name = StringsKt.trim((CharSequence) parameter).toString();
            if (name.length() > 0) {
                CharSequence trimmed = StringsKt.trim((CharSequence) value).toString();
                // Strip surrounding quote characters from the value
                int end = trimmed.length() - 1;
                int start = 0;
                boolean fromEnd = false;
                // Moves start past leading quote characters, then moves end back past trailing
                // ones, so "'\"x\"'" becomes x and an all-quote value becomes empty.
                while (start <= end) {
                    int index = !fromEnd ? start : end;
                    char charAt = trimmed.charAt(index);
                    boolean isQuote = charAt == '\"' || charAt == '\'';
                    if (!fromEnd) {
                        if (!isQuote) {
                            fromEnd = true;
                        } else {
                            start++;
                        }
                    } else if (!isQuote) {
                        break;
                    } else {
                        end--;
                    }
                }
                treeMap.put(name, trimmed.subSequence(start, end + 1).toString());
            }
        }
        return treeMap;
    }

    /**
     * Null returns null. The order is cache hit, then the simple-token check under the lock, then
     * mediaTypePattern, then alternateMediaTypePattern, then TEXT_PLAIN for anything starting with
     * "text/"; otherwise null.
     */
    public static final MediaType parseOrNull(String string) {
        if (string == null) {
            return null;
        }
        ConcurrentHashMap<String, MediaType> cache = simpleTypeCache;
        MediaType mediaType = cache.get(string);
        if (mediaType != null) {
            return mediaType;
        }
        if (cache.size() < 500) {
            synchronized (cache) {
                // Re-checked inside the lock so concurrent callers parsing the same string store a
                // single instance.
                mediaType = cache.get(string);
                if (mediaType == null) {
                    int slashIndex = StringsKt.indexOf(string, '/', 0, false);
                    // A string with no slash returns null at once, skipping both regexes and the
                    // "text/" fallback.
                    if (slashIndex < 0) {
                        return null;
                    }
                    String subtype = string.substring(slashIndex + 1);
                    Intrinsics.checkNotNullExpressionValue(subtype, "(this as java.lang.String).substring(startIndex)");
                    if (isSimpleToken(subtype)) {
                        String type = string.substring(0, slashIndex);
                        Intrinsics.checkNotNullExpressionValue(type, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                        if (isSimpleToken(type)) {
                            // Cached only when both halves pass isSimpleToken, e.g.
                            // "application/json" with slashIndex 11.
                            mediaType = new MediaType(string, slashIndex);
                            cache.put(string, mediaType);
                        }
                    }
                }
            }
            // A string that failed the token check falls through to the regex parsing.
            if (mediaType != null) {
                return mediaType;
            }
        } else if (!tooManyWarned) {
            tooManyWarned = true;
            Logger.log("MediaType", StringBuilders.newBuilder("Too many simple media types (").append(cache.size()).append(" already cached)").toString());
        }
        Matcher matcher = MediaType.mediaTypePattern.matcher(string);
        if (matcher.matches()) {
            String type = matcher.group(1);
            Intrinsics.checkNotNull((Object) type);
            String subtype = matcher.group(2);
            Intrinsics.checkNotNull((Object) subtype);
            Map parameters = parseParameters(matcher.group(3));
            return new MediaType(type, subtype, parameters);
        }
        // This pattern captures parameters in group 1 and type and subtype in groups 2 and 3, the
        // reverse of the first pattern.
        Matcher matcher2 = MediaType.alternateMediaTypePattern.matcher(string);
        if (matcher2.matches()) {
            String type = matcher2.group(2);
            Intrinsics.checkNotNull((Object) type);
            String subtype = matcher2.group(3);
            Intrinsics.checkNotNull((Object) subtype);
            Map parameters = parseParameters(matcher2.group(1));
            return new MediaType(type, subtype, parameters);
        }
        if (string.startsWith("text/")) {
            return MediaType.TEXT_PLAIN;
        }
        return mediaType;
    }
}
