/*
 * Detects, parses, resolves and percent-encodes URL strings. parseUrl trims the text, matches it
 * against urlPattern with spaces turned into %20, and passes the match to fromMatchResult, which
 * checks the host part and builds a ParsedUrl. isParsableUrl and parseUrlRelative are built on
 * parseUrl. resolveUrlString joins a base and a relative string through java.net.URL, using
 * resolveUrl2 for query-only and dot-prefixed references. Both patterns are compiled once in the
 * static block.
 */
package unnamed;

import java.net.IDN;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class UrlUtilsKt {
    public static final HashSet<String> fileExtensions = kotlin.collections.SetsKt.hashSetOf(new String[]{"html", "htm", "xhtml",
            "php", "asp", "kt", "kts", "gradle", "js", "json", "css", "sh", "bat", "bin", "apk", "pdf", "epub", "zip",
            "txt", "fb2", "doc", "docx", "kepub", "fbz", "jpg", "jpeg", "gif", "png", "webp", "mp3", "mp4", "mov",
            "avi"});
    public static final Pattern strictUrlPattern;
    public static final Pattern urlPattern;

    /**
     * Returns null for blank text, text over 8192 characters after trimming, text without a
     * full-string match, or a match that fromMatchResult rejects. ParsedUrl's own flags then
     * filter the rest.
     */
    public static final ParsedUrl parseUrl(String asUrlMatch) {
        String input = StringsKt.trim(asUrlMatch).toString();
        if (input.length() == 0) {
            return null;
        }
        // Overlong input is never treated as a URL
        if (input.length() > 8192) {
            return null;
        }
        Pattern pattern = urlPattern;
        // Spaces become %20 only for matching; fromMatchResult receives the unreplaced trimmed
        // text, but only as a fallback source.
        String replace = StringsKt.replace(input, " ", "%20", false);
        Matcher matcher = pattern.matcher(replace);
        if (!matcher.matches()) {
            return null;
        }
        ParsedUrl parsedUrl = UrlUtilsKt.fromMatchResult(matcher, input);
        return (parsedUrl == null || !parsedUrl.isUnknownTld() || parsedUrl.getHasNonHttpScheme()) ? null : parsedUrl;
    }

    /**
     * Does no trimming, length cap or host check, so text can pass here yet fail parseUrl; null
     * gives false.
     */
    public static final boolean isUrl(final String s) {
        if (s != null) {
            final String replace = StringsKt.replace(s, " ", "%20", false);
            final Matcher matcher = urlPattern.matcher(replace);
            return matcher.matches();
        }
        return false;
    }

    public static final boolean isParsableUrl(final String s) {
        return (s != null ? parseUrl(s) : null) != null;
    }

    /**
     * Decodes %XX escapes as UTF-8 and turns '+' into a space. Text that URLDecoder rejects, such
     * as one containing "%zz", comes back unchanged.
     */
    public static final String urlDecode(String s) {
        final Charset charset = Charsets.UTF_8;
        try {
            final String decoded = URLDecoder.decode(s, charset.name());
            s = decoded;
        } catch (Throwable ex) {
            // keep the input as it is
        }
        return s;
    }

    /**
     * A non-empty base is trimmed, swapped for its Unicode form when parseUrl accepts it, then
     * parsed by java.net.URL; a base that fails to parse counts as absent. Any
     * MalformedURLException that escapes the inner handling yields an empty string.
     */
    public static final String resolveUrlString(String baseUrlStr, final String rel) {
        String resolved = null;
        try {
            URL base;
            if (baseUrlStr != null && baseUrlStr.length() > 0) {
                String trim = StringsKt.trim(baseUrlStr).toString();
                final ParsedUrl parsedBase = parseUrl(trim);
                if (parsedBase != null) {
                    final String unicodeString = parsedBase.toUnicodeString();
                    if (unicodeString != null) {
                        trim = unicodeString;
                    }
                }
                try {
                    base = new URL(trim);
                } catch (MalformedURLException ex) {
                    base = null;
                }
            } else {
                base = null;
            }
            final String trim2 = StringsKt.trim(rel).toString();
            if (base == null) {
                final ParsedUrl parsedRel = parseUrl(trim2);
                if (parsedRel != null) {
                    resolved = parsedRel.toUnicodeString();
                }
                // Used when parseUrl rejects the text. Text without a scheme, such as "abc", makes
                // new URL throw and ends up as "".
                if (resolved == null) {
                    resolved = new URL(trim2).toExternalForm();
                }
                return resolved;
            }
            return resolveUrl2(base, trim2).toExternalForm();
        } catch (MalformedURLException ex) {
            return "";
        }
    }

    /**
     * Copies printable ASCII ('!' to '~') as is and encodes each maximal run of other characters,
     * spaces included, with URLEncoder in UTF-8. Every '+' in the result then becomes %20.
     * Example: for "a é", "a" is kept and " é" is encoded to "+%C3%A9", giving "a%20%C3%A9".
     */
    public static final String encodeUrlSafe(String s) {
        final int length = s.length();
        final int last = length - 1;
        if (last < 0) {
            return s;
        }
        StringBuilder sb = null;
        int start = 0;
        while (true) {
            // Find the next run of characters outside the printable ASCII range
            int encodeStart = -1;
            int encodeEnd;
            // On exit, encodeStart is the run's first index or -1. encodeEnd is the index of the
            // printable char that closed the run, or -1 when the run reaches the end or no run
            // exists.
            findRun: {
                if (start <= last) {
                    encodeEnd = start;
                    encodeStart = -1;
                    while (true) {
                        final char ch = s.charAt(encodeEnd);
                        if (ch >= '!' && ch <= '~') {
                            if (encodeStart >= 0) {
                                break findRun;
                            }
                        } else if (encodeStart < 0) {
                            encodeStart = encodeEnd;
                        }
                        if (encodeEnd == last) {
                            break;
                        }
                        encodeEnd++;
                    }
                }
                encodeEnd = -1;
            }
            // With nothing to encode, only '+' is rewritten, so "a+b" gives "a%20b".
            if (encodeStart < 0 && sb == null) {
                return StringsKt.replace(s, "+", "%20", false);
            }
            // Mapping -1 to length lets the same append steps copy a plain tail or a run that
            // reaches the end.
            if (encodeStart < 0) {
                encodeStart = length;
            }
            if (encodeEnd < 0) {
                encodeEnd = length;
            }
            if (sb == null) {
                sb = new StringBuilder(length * 4);
            }
            final int plainLength = encodeStart - start;
            if (plainLength > 0) {
                if (plainLength == 1) {
                    sb.append(s.charAt(start));
                } else {
                    sb.append(s.substring(start, encodeStart));
                }
            }
            if (encodeStart < length) {
                String substring = s.substring(encodeStart, encodeEnd);
                final Charset charset = Charsets.UTF_8;
                try {
                    final String encoded = URLEncoder.encode(substring, charset.name());
                    substring = encoded;
                } catch (Throwable ex) {
                    // keep the run unencoded
                }
                sb.append(substring);
            }
            if (encodeEnd >= length) {
                return StringsKt.replace(sb.toString(), "+", "%20", false);
            }
            // Resumes at the char that closed the run, so each pass advances.
            start = encodeEnd;
        }
    }

    /**
     * With no base, the text is parsed directly first. If that fails, or when a base is given, the
     * text is resolved by resolveUrlString and the result is parsed, so the "" from a failed
     * resolve yields null.
     */
    public static final ParsedUrl parseUrlRelative(final String s, String resolveUrlString) {
        if (resolveUrlString == null || resolveUrlString.length() == 0) {
            final ParsedUrl parsedUrl = parseUrl(s);
            if (parsedUrl != null) {
                return parsedUrl;
            }
        }
        resolveUrlString = resolveUrlString(resolveUrlString, s);
        return parseUrl(resolveUrlString);
    }

    static {
        urlPattern = Pattern.compile("(?<![\\p{L}\\p{N}+_-])(?:(?:([a-z][a-z0-9.+-]*)?:)?//?)?(?:([^:@/]+)(?::([^:@/]+))?@)?((?:www\\.)?((?:(?:xn--)?[a-z0-9](?:[a-z0-9_-]*[a-z0-9])?\\.)*(?:(?:xn--)?[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)(xn--[a-z0-9]{2,}|[a-z]{2,16}))\\.?|(?:\\d{1,3}\\.){3}\\d{1,3}|\\[[a-z\\d:]{3,39}\\]|[^\\s\\p{Z}\\p{C}\\p{Cntrl}\\p{Space}\\x00-\\x2C\\x2F\\x3A-\\x40\\x5B-\\x5E\\x7B-\\xBF]{3,})(?::(\\d{1,5}))?(/[^\\s\\p{Z}\\p{Cc}?#]*)?(?:\\?([^\\s\\p{Z}\\p{Cc}#]*))?(?:#([^\\s\\p{Z}\\p{Cc}>]*))?", 66);
        // Drops the bracketed and loose host forms, excludes '>' from path and query, and rejects
        // a match that ends in a bracket, quote or punctuation mark.
        strictUrlPattern = Pattern.compile("(?<![\\p{L}\\p{N}+_-])(?:(?:([a-z][a-z0-9.+-]*)?:)?//?)?(?:([^:@/]+)(?::([^:@/]+))?@)?((?:www\\.)?((?:(?:xn--)?[a-z0-9](?:[a-z0-9_-]*[a-z0-9])?\\.)*(?:(?:xn--)?[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)(xn--[a-z0-9]{2,}|[a-z]{2,16}))\\.?|(?:\\d{1,3}\\.){3}\\d{1,3})(?::(\\d{1,5}))?(/[^\\s\\p{Z}\\p{Cc}?#>]*)?(?:\\?([^\\s\\p{Z}\\p{Cc}#>]*))?(?:#([^\\s\\p{Z}\\p{Cc}>]*))?(?<![\\p{Ps}\\p{Pe}\\p{Pi}\\p{Pf}!?:;.,<>'\"\\\\|])", 66);
    }

    public static final URL resolveUrl2(URL url, String s) throws MalformedURLException {
        if (StringsKt.startsWith(s, "?", false)) {
            s = url.getPath() + s;
        }
        if (StringsKt.indexOf(s, '.', 0, false) == 0) {
            final String file = url.getFile();
            if (StringsKt.indexOf(file, '/', 0, false) != 0) {
                url = new URL(url.getProtocol(), url.getHost(), url.getPort(),
                        new StringBuilder("/").append(url.getFile()).toString());
            }
        }
        return new URL(url, s);
    }

    /**
     * No group 4 means no host, and the result is null. A domain match uses group 5 as the
     * hostname. Otherwise, a host starting with '[' or a digit must resolve through
     * InetAddress.getByName and is marked as an IP, and any other host takes the loose path.
     */
    public static final ParsedUrl fromMatchResult(final MatchResult matchResult, String baseUrlStr) {
        final String group = matchResult.group(4);
        if (group != null && group.length() != 0) {
            String hostname = matchResult.group(5);
            if (hostname == null) {
                hostname = group;
            }
            String matchedTld = matchResult.group(6);
            boolean matchedIp;
            boolean looseDomain;
            if (matchedTld == null) {
                final char ch = group.charAt(0);
                if (ch != '[' && !(ch >= '0' && ch <= '9')) {
                    if (!StringsKt.contains(group, '.', false)) {
                        return null;
                    }
                    try {
                        hostname = IDN.toASCII(group);
                    } catch (Throwable t) {
                        return null;
                    }
                    matchedTld = StringsKt.substringAfterLast(group, '.', "");
                    if (matchedTld.length() == 0) {
                        return null;
                    }
                    if (StringsKt.startsWith(hostname, "www.", true)) {
                        hostname = hostname.substring(4);
                        if (hostname.length() == 0 || !StringsKt.contains(hostname, '.', false)) {
                            return null;
                        }
                    }
                    matchedIp = false;
                    looseDomain = true;
                } else {
                    InetAddress address = null;
                    try {
                        address = InetAddress.getByName(group);
                    } catch (Throwable t) {
                        // not a valid address
                    }
                    if (address == null) {
                        return null;
                    }
                    matchedIp = true;
                    looseDomain = false;
                }
            } else {
                matchedIp = false;
                looseDomain = false;
            }
            // Group 0 is non-null after any successful match, so baseUrlStr serves only as a
            // fallback.
            final String whole = matchResult.group(0);
            final String source = whole != null ? whole : baseUrlStr;
            return new ParsedUrl(source, matchResult.group(1), matchResult.group(2), matchResult.group(3), group,
                    hostname, matchedTld, matchedIp, looseDomain, matchResult.group(7), matchResult.group(8),
                    matchResult.group(9), matchResult.group(10));
        }
        return null;
    }
}
