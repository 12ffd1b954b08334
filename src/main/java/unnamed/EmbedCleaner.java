/*
 * Rewrites embedded social-media markup inside a parsed HTML element and decides which embed URLs
 * count as supported. processEmbeddings replaces each Instagram blockquote whose link passes the
 * URL check with a sized iframe that points at the post's embed page. It then replaces Facebook
 * code blocks that carry markup inside an HTML comment with a div built from that markup. New
 * nodes come from the extractor's document. Both isGoodEmbedding overloads share EMBED_PATTERN,
 * and the element version also accepts an air-embed-src attribute.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public final class EmbedCleaner {
    public static final Pattern EMBED_PATTERN = Pattern.compile("\\/\\/(?:www\\.)?(?:dailymotion|(?:[a-z]+\\.)?lj-toys|instagram|facebook|youtube|youtube-nocookie|player\\.vimeo)\\.com", 2);

    // Turns Instagram blockquotes into embed iframes and unwraps Facebook markup kept inside code elements.
    public static final void processEmbeddings(ArticleExtractor extractor, Element element) {
        boolean captioned;
        int instaVersion;

        Intrinsics.checkParameterIsNotNull(extractor, "$this$processEmbeddings");
        Intrinsics.checkParameterIsNotNull(element, "element");
        ArrayList<Element> instaBlocks = element.select("blockquote.instagram-media");
        int size = instaBlocks.size();
        for (int i = 0; i < size; i++) {
            Element block = (Element) instaBlocks.get(i);
            // The first anchor below the blockquote, resolved to an absolute URL, is taken as the
            // post link; with no anchor the block is left alone.
            Node firstNode = (Node) ElementUtils.selectExcludingSelf(block, "a").first();
            String href = firstNode == null ? null : firstNode.absUrl("href");
            if (href != null && isGoodEmbedding(href)) {
                Intrinsics.checkExpressionValueIsNotNull(block, "block");
                // The block counts as captioned when it has the captioned attribute or contains at
                // least two paragraphs.
                if (!ElementUtils.hasAttr(block, "data-instgrm-captioned") && ElementUtils.selectExcludingSelf(block, "p").size() < 2) {
                    captioned = false;
                } else {
                    captioned = true;
                }
                String versionAttr = ElementUtils.attr(block, "data-instgrm-version");
                // A missing or non-numeric version attribute falls back to 7.
                Integer version = versionAttr != null ? StringsKt.toIntOrNull(versionAttr) : null;
                if (version != null) {
                    instaVersion = version.intValue();
                } else {
                    instaVersion = 7;
                }
                StringBuilder builder = new StringBuilder(128);
                builder.append(href);
                Intrinsics.checkExpressionValueIsNotNull(builder, "StringBuilder(128).append(href)");
                if (!StringsKt.endsWith(href, '/', false)) {
                    builder.append('/');
                }
                builder.append("embed/");
                if (captioned) {
                    builder.append("captioned/");
                }
                StringBuilder src = builder.append('?').append("cr").append('=').append('1').append('&').append('v').append('=').append(instaVersion).append('&').append("wp").append('=').append(658);
                Element iframe = extractor.document.createElement("iframe");
                iframe.attr("class", "instagram-media instagram-media-rendered");
                iframe.attr("src", src.toString());
                iframe.attr("height", String.valueOf(854));
                iframe.attr("frameborder", String.valueOf(0));
                iframe.attr("allowtransparency", "true");
                iframe.attr("scrolling", "no");
                // select returned a separate list, so replacing nodes in the tree does not disturb
                // this loop.
                block.replaceWith(iframe);
            }
        }
        // Targets code elements whose id begins with "u_0_".
        ArrayList<Element> facebookBlocks = element.select("code[id^=u_0_]");
        int size2 = facebookBlocks.size();
        for (int i2 = 0; i2 < size2; i2++) {
            Element block2 = (Element) facebookBlocks.get(i2);
            int childCount = block2.childNodeSize();
            String str = null;
            int j = 0;
            // Finds the first comment child whose trimmed text is longer than 25 characters and
            // starts with '<'. Text nodes, elements and short comments are skipped, and str stays
            // null if nothing qualifies.
            while (true) {
                if (j >= childCount) {
                    break;
                }
                Node node = (Node) block2.childNode(j);
                if (node instanceof Comment) {
                    Comment contentNode = (Comment) node;
                    String data = contentNode.getData();

                    String trimmed = data != null ? StringsKt.trim(data).toString() : null;
                    if (trimmed == null || trimmed.length() <= 25 || !StringsKt.startsWith((CharSequence) trimmed, '<', false)) {
                        j++;
                    } else {
                        str = trimmed;
                        break;
                    }
                } else {
                    j++;
                }
            }
            if (str != null) {
                Element element2 = block2.parent();
                // When the wrapper parent is a hidden_elem container, the parent is replaced
                // instead, so the hiding wrapper goes too.
                if (element2 != null && element2.hasClass("hidden_elem")) {
                    block2 = block2.parent();
                }
                Element contentDiv = extractor.document.createElement("div");
                contentDiv.attr("class", "fb_content");
                // The comment text is parsed as HTML and becomes the div's children.
                contentDiv.html(str);
                block2.replaceWith(contentDiv);
            }
        }
    }

    /**
     * Bit 0 of the mask means src was omitted, so the element's absolute src attribute is used in
     * its place.
     */
    public static /* synthetic */ boolean isGoodEmbedding$default(Element element, String str, int i) {
        if ((i & 1) != 0) {
            str = element.absUrl("src");
            Intrinsics.checkExpressionValueIsNotNull(str, "this.absUrl(\"src\")");
        }
        return isGoodEmbedding(element, str);
    }

    public static final boolean isGoodEmbedding(Element element, String src) {
        Intrinsics.checkParameterIsNotNull(element, "$this$isGoodEmbedding");
        Intrinsics.checkParameterIsNotNull(src, "src");
        // The air-embed-src attribute makes the element acceptable even when its URL fails the
        // pattern.
        if (isGoodEmbedding(src) || ElementUtils.hasAttr(element, "air-embed-src")) {
            return true;
        }
        return false;
    }

    /**
     * Facebook like-button plugin URLs match the host pattern but are rejected, and this check
     * ignores case.
     */
    public static final boolean isGoodEmbedding(final String $this$isGoodEmbedding) {
        return EMBED_PATTERN.matcher($this$isGoodEmbedding).find()
                && !StringsKt.contains((CharSequence) $this$isGoodEmbedding, (CharSequence) "facebook.com/plugins/like", true);
    }
}
