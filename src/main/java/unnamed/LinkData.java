/*
 * Mutable holder for a link's metadata whose setters normalize their input. setUrl and
 * setResolvedUrl feed each other: a qualifying url can supply resolvedUrl when none is set, and a
 * parsed resolved URL supplies url when none is set. Null or blank values are ignored by every
 * setter shown.
 */
package unnamed;

import kotlin.text.StringsKt;

import java.util.Calendar;
import java.util.LinkedHashSet;
import kotlin.jvm.internal.Intrinsics;

public final class LinkData {
    public String resolvedUrl;

    public String url;

    public String title;

    public String description;

    public String source;

    public String mediaType;

    public Link primaryLink;
    public Link fallbackLink;

    public Calendar createdAt;

    public Calendar expiresAt;

    /**
     * Insertion-ordered sets, so duplicates are dropped and the first-added order is kept.
     */
    public LinkedHashSet<String> categories = new LinkedHashSet(2);
    public LinkedHashSet<String> tags = new LinkedHashSet(2);

    public final void setUrl(String value) {
        if (value != null && !StringsKt.isBlank((CharSequence)value)) {
            value = StringsKt.trim(value).toString();
            ParsedUrl asUrl = UrlUtilsKt.parseUrl(value);
            String unicodeUrl;
            // The Unicode form of a parsed URL is stored; input that does not parse is stored
            // trimmed as given.
            if (asUrl == null || (unicodeUrl = asUrl.toUnicodeString()) == null) {
                unicodeUrl = value;
            }
            this.url = unicodeUrl;
            if (this.resolvedUrl == null) {

                // Fragment links and javascript: or mailto: values (the last two matched
                // case-insensitively) never become the resolved URL.
                if (!StringsKt.startsWith(value, '#', false) &&
                        !StringsKt.startsWith(value, "javascript:", true) &&
                        !StringsKt.startsWith(value, "mailto:", true)
                ) {
                    // Only a bare address without query or path serves as the resolved URL
                    if (asUrl != null) {
                        CharSequence sequence = asUrl.getDecodedQuery();
                        boolean emptyQuery = sequence == null || sequence.length() == 0;

                        if (!emptyQuery || asUrl.getPathOrRoot().length() > 1) {
                            return;
                        }
                    }

                    if (asUrl != null) {
                        String authority = asUrl.getAuthorityWithCase();
                        if (authority != null) {
                            value = authority;
                        }
                    }

                    this.resolvedUrl = value;
                }
            }
        }
    }

    public final void setDescription(String value) {
        if (value != null && !StringsKt.isBlank((CharSequence)value)) {
            String str;
            // Text over 2048 chars is cut to its first 2000 plus "...", so 3000 chars become 2003;
            // lengths from 2001 to 2048 are kept whole.
            if (value.length() > 2048) {
                str = value.substring(0, 2000);
                Intrinsics.checkNotNullExpressionValue(str, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                str = str + "...";
            }
            else {
                str = value;
            }
            this.description = str;
        }
    }

    public final void setResolvedUrl(String value) {
        if (value != null &&
                !StringsKt.isBlank((CharSequence)value) &&
                !StringsKt.startsWith(value, "", true) &&
                !StringsKt.startsWith(value, "", true) &&
                !StringsKt.startsWith(value, "", true) &&
                !StringsKt.startsWith(value, "", true)
        ) {
            String str = StringsKt.trim(value).toString();
            // A value that parses is reduced to its authority when it has one; otherwise the
            // trimmed string is kept.
            ParsedUrl asUrl = LinkUtils.asAuthorUrl(str);
            if (asUrl != null) {
                String authority = asUrl.getAuthorityWithCase();
                if (authority != null) {
                    str = authority;
                }
            }
            this.resolvedUrl = str;
            if (this.url == null && asUrl != null) {
                this.url = asUrl.toUnicodeString();
            }
        }
    }
}
