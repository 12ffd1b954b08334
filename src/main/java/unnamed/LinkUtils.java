/*
 * Heuristics for extracting an article from an HTML page with jsoup: whether a block can become a
 * plain paragraph, how many commas its text holds, whether text contains a term, how much of an
 * element's text is link text, and which URL a script's location assignment points to.
 * checkConvertible walks the subtree and fills a Range that canBeConvertedToP then judges.
 * getCommasCount recurses through elements and sums countCommas over text nodes. The tag set and
 * the pattern are built once, when the class loads.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

public final class LinkUtils {
    public static final HashSet<String> BLOCKED_TAGS;
    public static final Pattern JS_LOCATION_PATTERN;

    static {
        // The blocked set joins these tags with the HtmlTags groups. br is in it, but
        // checkConvertible counts br instead of failing on it.
        HashSet<String> set = SetsKt.hashSetOf(new String[]{"br", "dialog", "search", "listing", "xmp", "marquee", "noembed", "isindex",
                "nextid", "slot", "portal", "hgroup"});
        set.addAll(HtmlTags.specialElements);
        set.addAll(HtmlTags.formControls);
        set.addAll(HtmlTags.tableTags);
        set.addAll(HtmlTags.foreignTags);
        set.addAll(HtmlTags.embeddedTags);
        BLOCKED_TAGS = set;
        // Flag 2 is Pattern.CASE_INSENSITIVE. Group 1 captures the opening quote, and \1 needs the
        // same quote to close it, so group 2 is the quoted target: in
        // window.location.replace("/next") or location = '/next' it is /next.
        Pattern pattern = Pattern.compile("location(?:\\.(?:assign|replace)|\\s*=)\\s*(?:\\(\\s*)?('|\")([^'\"]+)\\1", 2);
        Intrinsics.checkNotNull(pattern);
        JS_LOCATION_PATTERN = pattern;
    }

    // Recursively tallies descendant tags into the range; fails on a disallowed tag
    public static final boolean checkConvertible(Element element, Range range) {
        int childCount = element.childNodeSize();
        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            Node child = element.childNode(childIndex);
            if (child instanceof Element) {
                Element it = (Element) child;
                String tag = it.tagName();
                if (BLOCKED_TAGS.contains(tag)) {
                    if (!"br".equals(tag)) {
                        return false;
                    }
                    // range.end counts br tags and range.start counts inline-only tags other than
                    // span, at any depth, since the walk recurses into every child element,
                    // counted ones included.
                    range.end++;
                } else if (HtmlTags.inlineOnlyTags.contains(tag) && !"span".equals(tag)) {
                    range.start++;
                }
                if (!checkConvertible(it, range)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static final boolean canBeConvertedToP(Element element) {
        Intrinsics.checkParameterIsNotNull(element, "$this$canBeConvertedToP");
        Range nonInlineCount = new Range();
        if (!checkConvertible(element, nonInlineCount)) {
            return false;
        }
        // With a br anywhere below, the element passes only if an inline tag was also counted and
        // it has no child elements. Without any br, passing the walk is enough.
        if (nonInlineCount.end > 0) {
            if (nonInlineCount.start <= 0) {
                return false;
            }
            if (element.children().size() > 0) {
                return false;
            }
        }
        return true;
    }

    public static final int getCommasCount(Element element) {
        Intrinsics.checkParameterIsNotNull(element, "$this$getCommasCount");
        int count = 0;
        int total = element.childNodeSize();
        for (int childIndex = 0; childIndex < total; childIndex++) {
            Node child = element.childNode(childIndex);
            if (child instanceof Element) {
                count += getCommasCount((Element) child);
            } else if (child instanceof TextNode) {
                count += countCommas(((TextNode) child).text());
            }
        }
        return count;
    }

    // Counts ASCII and non-Latin comma characters
    public static final int countCommas(String str) {
        if (str == null) {
            return 0;
        }
        int commas = 0;
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char it = str.charAt(i);
            // The character is checked against a small fixed set chosen by code range. Below 1024
            // only the ASCII comma counts, and each higher band compares against its own few code
            // points.
            if (Intrinsics.compare(it, 1024) < 0 ? it == ',' : Intrinsics.compare(it, 11828) < 0 ? it == 1373 || it == 1548 : Intrinsics.compare(it, 65104) < 0 ? it == 11828 || it == 12289 : it == 65104 || it == 65105 || it == 65292 || it == 65380) {
                commas++;
            }
        }
        return commas;
    }

    public static final boolean containsAnyTerm(String text, String[] terms, int threshold) {
        Intrinsics.checkParameterIsNotNull(terms, "terms");
        return findMatchingTerm(text, terms, threshold, null);
    }

    public static final boolean findMatchingTerm(String text, String[] terms, int threshold, RefHolder<String> outMatch) {
        Intrinsics.checkParameterIsNotNull(terms, "terms");
        // Null text, or text shorter than threshold, never matches, whatever the terms.
        if (text == null || text.length() < threshold) {
            return false;
        }
        int length = terms.length;
        for (int i = 0; i < length; i++) {
            String term = terms[i];
            // Terms are tried in array order with a case-insensitive contains, so outMatch
            // receives the first matching term and is left unchanged when none matches.
            if (StringsKt.contains((CharSequence) text, (CharSequence) term, true)) {
                if (outMatch != null) {
                    outMatch.value = term;
                }
                return true;
            }
        }
        return false;
    }

    public static final ParsedUrl asAuthorUrl(String str) {
        Intrinsics.checkParameterIsNotNull(str, "$this$asAuthorUrl");
        ParsedUrl url = UrlUtilsKt.parseUrl(str);
        // A null parse is returned as null. Any other URL is returned unless its host is a
        // non-empty IP address and it has no scheme, in which case the result is null.
        if (url == null || (!url.getHostIsIp() || url.isHostEmpty() || url.getScheme() != null)) {
            return url;
        }
        return null;
    }

    public static final String getJsControlledLocation(ArticleExtractor articleContext, String string) {
        Intrinsics.checkParameterIsNotNull(articleContext, "$this$getJsControlledLocation");
        Intrinsics.checkParameterIsNotNull(string, "string");
        String location = null;
        Matcher matcher = JS_LOCATION_PATTERN.matcher(string);
        if (matcher.find()) {
            String group = matcher.group(2);
            Intrinsics.checkExpressionValueIsNotNull(group, "matcher.group(2)");
            // With no match, the result is null. Otherwise the quoted target is trimmed and
            // URL-decoded, then resolved against the document's base URI, or against the page URL
            // when the base is null.
            String decodeUri = UrlUtilsKt.urlDecode(StringsKt.trim(group).toString());
            if (decodeUri != null) {
                String b = articleContext.document.baseUri();
                if (b != null) {
                    location = b;
                } else {
                    ParsedUrl pageUrl = articleContext.pageUrl;
                    if (pageUrl != null) {
                        location = pageUrl.toUnicodeString();
                    }
                }
                location = StringUtil.resolve(location, decodeUri);
            } else {
                location = decodeUri;
            }
        }
        return location;
    }

    public static final float getLinkTextRatio(Element element) {
        Intrinsics.checkParameterIsNotNull(element, "element");
        int textLength = ArticleNodeUtilsKt.getInnerText(element, true).length();
        if (textLength <= 0) {
            return 0.0f;
        }
        int linkTextLength = 0;
        ArrayList<Element> links = ElementUtils.selectByTagExcludingSelf(element, "a");
        int size = links.size();
        for (int i = 0; i < size; i++) {
            Element link = links.get(i);
            Element it = link.parent();
            boolean isInFigure = "figure".equals(it != null ? it.tagName() : null);
            Intrinsics.checkExpressionValueIsNotNull(link, "link");
            int linkSize = ArticleNodeUtilsKt.getInnerText(link, true).length();
            // A link whose parent is a figure counts three quarters of its length. With 200
            // characters of text and links of 40 and 20 characters, the 20 in a figure gives 15,
            // so the ratio is 55/200 = 0.275.
            if (isInFigure) {
                linkSize = (int) (linkSize * 0.75);
            }
            linkTextLength += linkSize;
        }
        return ((float) linkTextLength) / ((float) textLength);
    }
}
