/*
 * Static helpers over jsoup trees: attribute reads that trim values or fall back to a
 * namespace-prefixed key, index-based sibling and child scans that skip non-element nodes,
 * selections that drop the starting element from their result, and helpers that create a missing
 * head or body. The namespace helpers build one CSS query that joins a plain tag with its
 * "prefix|tag" form, and nsAttr applies the same fallback to attribute names as "prefix:name".
 * voidTagNames is filled once at class load and read by getSingleChild. appendOuterHtml builds a
 * bounded preview string by recursing over the tree, and outerHtml wraps it.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.Tag;
import org.jsoup.select.Collector;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;

/**
 * Element/list query helpers and HTML node predicates.
 */
public final class ElementUtils {
    /**
     * Tag names that getSingleChild skips when looking for a sole element child: br, wbr, plus
     * every name in HtmlTags.metaTags.
     */
    public static final Set<String> voidTagNames;
    /**
     * Matches one CSS-special character or one whitespace character; escapeForCss puts a backslash
     * before each match.
     */
    public static final Pattern cssEscapeRegex;
    static {
        final HashSet<String> voids = SetsKt.hashSetOf(new String[]{"br", "wbr"});
        voids.addAll(HtmlTags.metaTags);
        voidTagNames = voids;
        final Pattern pattern = Pattern.compile("[-!\"#$%&'()*+,./:;<=>?@^`{|}~_ \\[\\]\\s]");
        Intrinsics.checkNotNull(pattern);
        cssEscapeRegex = pattern;
    }

    /**
     * jsoup's attr gives an empty string for a missing key, so a missing attribute and a
     * whitespace-only one both reach CommonUtils.emptyToNull as the same trimmed empty value.
     */
    public static final String attr(final Element element, final String name) {
        Intrinsics.checkNotNullParameter(element, "$this$attrFast");
        Intrinsics.checkNotNullParameter(name, "name");
        final String v = element.attr(name);
        return CommonUtils.emptyToNull(v != null ? StringsKt.trim(v).toString() : null);
    }

    /**
     * Returns the bare attribute when it is non-empty; otherwise, given a prefix, retries
     * "prefix:name", e.g. name "title" with prefix "dc" reads "dc:title". With a null prefix an
     * empty or missing bare value gives null.
     */
    public static final String nsAttr(final Element element, final String name, final String namespacePrefix) {
        Intrinsics.checkNotNullParameter(element, "$this$nsAttr");
        Intrinsics.checkNotNullParameter(name, "name");
        final Attributes attrs = element.attributes();
        final String value = attrs.get(name);
        if (!(value == null || value.length() == 0)) {
            return value;
        }
        if (namespacePrefix == null) {
            return null;
        }
        // Exact length of prefix, colon and name, so the builder never has to grow.
        final int cap = namespacePrefix.length() + 1 + name.length();
        final String qualified = new StringBuilder(cap).append(namespacePrefix).append(':').append(name).toString();
        Intrinsics.checkNotNullExpressionValue(qualified, "StringBuilder(namespaceP\u2026).append(name).toString()");
        return CommonUtils.emptyToNull(attrs.get(qualified));
    }

    /**
     * The case-insensitive lookup runs first; the exact-case check only runs when it fails.
     */
    public static final boolean hasAttr(final Element element, final String name) {
        Intrinsics.checkNotNullParameter(element, "$this$hasAttrFast");
        Intrinsics.checkNotNullParameter(name, "name");
        final Attributes attrs = element.attributes();
        return attrs.hasKeyIgnoreCase(name) || attrs.hasKey(name);
    }

    /**
     * A null element gives false; the tag comparison is case-sensitive.
     */
    public static final boolean hasTagName(final Element element, final String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        return element != null && tag.equals(element.tagName());
    }

    /**
     * True only when the element has a parent and that parent's getSingleChild returns this very
     * instance, compared by identity.
     */
    public static final boolean isSingleChild(final Element element) {
        final  Element parent = element != null ? element.parent() : null;
        return parent != null && getSingleChild(parent) == element;
    }

    /**
     * Returns the one element child, but only when every other child is an element named in
     * voidTagNames or a blank TextNode. Other node kinds are ignored. A second qualifying
     * element or any non-blank text gives null.
     */
    public static final Element getSingleChild(final Element element) {
        Intrinsics.checkNotNullParameter(element, "$this$singleChild");
        Intrinsics.checkNotNullParameter(element, "$this$singleChild");
        final int childCount = element.childNodeSize();
        Element candidate = null;
        for (int i = 0; i < childCount; ++i) {
            final Node child = element.childNode(i);
            if (child instanceof Element) {
                // Void tags are skipped, so a div holding an a element, a br and blank text still
                // yields the a element.
                if (!voidTagNames.contains(((Element) child).tagName())) {
                    // A second non-void element means there is no single child.
                    if (candidate != null) {
                        return null;
                    }
                    candidate = (Element) child;
                }
            } else if (child instanceof TextNode && !((TextNode) child).isBlank()) {
                // Non-blank text next to any element disqualifies the parent; comments and other
                // node kinds fall through unchecked.
                return null;
            }
        }
        return candidate;
    }

    /**
     * Returns the first non-blank targetAttr value, in document order, among elements matching
     * either the plain or the prefixed selector; the value is read through nsAttr, so
     * "prefix:targetAttr" is also tried.
     */
    public static final String findNsAttributeValue(final Element element, final String tag, final String namespacePrefix, final String searchAttr, final String searchValue, final String targetAttr) {
        Intrinsics.checkNotNullParameter(element, "$this$findNsAttributeValue");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(namespacePrefix, "namespacePrefix");
        Intrinsics.checkNotNullParameter(searchAttr, "searchAttr");
        Intrinsics.checkNotNullParameter(searchValue, "searchValue");
        Intrinsics.checkNotNullParameter(targetAttr, "targetAttr");
        // For tag meta, searchAttr property and searchValue x this yields meta[property="x"],
        // which is then joined with its prefix|meta[...] form.
        final String selector = tag + "[" + searchAttr + "=\"" + searchValue + "\"]";
        for (final Element e : element.select(selector + ", " + namespacePrefix + "|" + selector)) {
            Intrinsics.checkNotNullExpressionValue(e, "element");
            final String value = nsAttr(e, targetAttr, namespacePrefix);
            if (value == null || StringsKt.isBlank(value)) {
                continue;
            }
            return value;
        }
        return null;
    }

    /**
     * A null prefix selects only the plain tag; otherwise plain and prefixed elements come back
     * together in one list.
     */
    public static final Elements selectNsTag(final Element element, final String tag, final String namespacePrefix) {
        Intrinsics.checkNotNullParameter(element, "$this$selectNsTag");
        Intrinsics.checkNotNullParameter(tag, "tag");
        final String query = (namespacePrefix != null) ? (tag + ", " + namespacePrefix + "|" + tag) : tag;
        final Elements selected = element.select(query);
        Intrinsics.checkNotNull(selected);
        return selected;
    }

    public static final boolean isAttachedToDocument(final Element element) {
        Intrinsics.checkNotNullParameter(element, "$this$isAttachedToDocument");
        // Counts as attached only when the tree's root is a Document.
        return element.root() instanceof Document;
    }

    /**
     * A null element gives an empty Elements; otherwise the element itself is removed from the
     * result, since select includes it when it matches.
     */
    public static final Elements selectExcludingSelf(final Element element, final String cssQuery) {
        Intrinsics.checkNotNullParameter(cssQuery, "cssQuery");
        if (element == null) {
            return new Elements();
        }
        final Elements all = element.select(cssQuery);
        Intrinsics.checkNotNullExpressionValue(all, "select(cssQuery)");
        all.remove(element);
        return all;
    }

    /**
     * Scans the parent's children forward from this node's sibling index; a node without a parent,
     * or with no later element sibling, gives null.
     */
    public static final Element nextElementSiblingFast(final Node node) {
        Intrinsics.checkNotNullParameter(node, "$this$nextElementSiblingFast");
        final Node parent = node.parent();
        if (parent != null) {
            final int size = parent.childNodeSize();
            int idx = node.siblingIndex();
            while (++idx < size) {
                final Node child = parent.childNode(idx);
                if (child instanceof Element) {
                    return (Element) child;
                }
            }
        }
        return null;
    }

    /**
     * Null-safe exact-name membership test against HtmlTags.specialElements.
     */
    public static final boolean isSpecialTag(final Element element) {
        return element != null && HtmlTags.specialElements.contains(element.tagName());
    }

    /**
     * Returns the text of each matching plain or prefixed element, dropping empty texts, so the
     * list can be shorter than the match count; with no matches an immutable empty list comes
     * back.
     */
    public static final List<String> selectNsTexts(final Element element, final String tag, final String namespacePrefix) {
        Intrinsics.checkNotNullParameter(element, "$this$getNsElementsText");
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(namespacePrefix, "namespacePrefix");
        final ArrayList<Element> elements = selectNsTag(element, tag, namespacePrefix);
        final int size = elements.size();
        if (size == 0) {
            final List<String> empty = Collections.emptyList();
            Intrinsics.checkNotNullExpressionValue(empty, "Collections.emptyList()");
            return empty;
        }
        // The match count is an upper bound on the result size.
        final ArrayList<String> result = new ArrayList<>(size);
        for (final Element e : elements) {
            final String text = e.text();
            Intrinsics.checkNotNullExpressionValue(text, "text");
            if (text.length() > 0) {
                result.add(text);
            }
        }
        return result;
    }

    /**
     * Returns the first head in the document; when there is none, a new head is prepended to the
     * first html element, or to the document itself if there is no html.
     */
    public static final Element getHeadSafely(final Document doc) {
        Intrinsics.checkNotNullParameter(doc, "$this$getHeadSafely");
        final Element head = doc.getElementsByTag("head").first();
        if (head != null) {
            return head;
        }
        final Element html = doc.getElementsByTag("html").first();
        final Element htmlEl = (html != null) ? html : doc;
        final Element created = htmlEl.prependElement("head");
        Intrinsics.checkNotNull(created);
        return created;
    }

    /**
     * Mirrors nextElementSiblingFast, walking backward.
     */
    public static final Element prevElementSiblingFast(final Node node) {
        Intrinsics.checkNotNullParameter(node, "$this$prevElementSiblingFast");
        final Node parent = node.parent();
        if (parent != null) {
            // The min clamps the start to the child count, and subtracting one starts at the
            // immediate previous sibling, e.g. sibling index 3 starts the scan at 2.
            int idx = Math.min(node.siblingIndex(), parent.childNodeSize()) - 1;
            while (idx >= 0) {
                final Node child = parent.childNode(idx);
                if (child instanceof Element) {
                    return (Element) child;
                }
                --idx;
            }
        }
        return null;
    }

    /**
     * Copies the names into a set; selectByTagNames then drops the element itself and gives an
     * empty result for a null element or for no names.
     */
    public static final Elements selectTags(final Element element, final String... tagNames) {
        Intrinsics.checkNotNullParameter(tagNames, "tagNames");
        final HashSet<String> set = new HashSet<>(tagNames.length);
        ArraysKt.toCollection(tagNames, set);
        return selectByTagNames(element, set);
    }

    /**
     * Works on any Node and returns the first child that is an Element, or null when there is
     * none.
     */
    public static final Element firstElementChild(final Node node) {
        Intrinsics.checkNotNullParameter(node, "$this$firstElementChild");
        final int size = node.childNodeSize();
        for (int i = 0; i < size; ++i) {
            final Node child = node.childNode(i);
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    /**
     * A null element gives null; the initial capacity matches the 2048-character limit that
     * appendOuterHtml checks.
     */
    public static final String outerHtml(final Element element) {
        if (element == null) return null;
        final StringBuilder sb = new StringBuilder(2048);
        appendOuterHtml(element, sb);
        return sb.toString();
    }

    // Stops descending into further children once the output reaches 2048 characters.
    public static final void appendOuterHtml(final Element element, final StringBuilder out) {
        // Only opening tags, data and trimmed text are written; closing tags are never emitted, so
        // the output is a compact preview.
        out.append('<').append(element.tagName());
        final Attributes attrs = element.attributes();
        final String attrHtml = attrs != null ? attrs.html() : null;
        if (!(attrHtml == null || attrHtml.length() == 0)) {
            out.append(attrHtml);
        }
        final String close;
        // An element with children always closes with ">"; a childless element gets " />" only
        // when its tag is self-closing and not empty.
        if (element.childNodeSize() > 0) {
            close = ">";
        } else {
            final Tag tag = element.tag();
            if (!tag.isEmpty() && tag.isSelfClosing()) {
                close = " />";
            } else {
                close = ">";
            }
        }
        out.append(close);
        final int childCount = element.childNodeSize();
        for (int i = 0; i < childCount; ++i) {
            // The limit is checked before each child, including inside recursive calls, so one
            // long child can push the length past 2048 before the next check stops output.
            if (out.length() >= 2048) return;
            final Node node = element.childNode(i);
            if (node instanceof Element) appendOuterHtml((Element) node, out);
            else if (node instanceof DataNode) {
                final String html = node.outerHtml();
                Intrinsics.checkNotNullExpressionValue(html, "node.outerHtml()");
                // Data nodes go through their outerHtml and text nodes through their trimmed text,
                // both via DebugFormatKt.debugTo with 256 and true; other node kinds, such as
                // comments, are skipped.
                DebugFormatKt.debugTo(html, out, 256, true);
            } else if (node instanceof TextNode) {
                final String text = ((TextNode) node).text();
                Intrinsics.checkNotNullExpressionValue(text, "node.text()");
                DebugFormatKt.debugTo(StringsKt.trim(text).toString(), out, 256, true);
            }
        }
    }

    /**
     * replaceWith puts the wrapper in the node's place first, then appendChild moves the
     * now-detached node inside; the wrapper takes the node's base URI.
     */
    public static final Element wrapInTag(final Node node, final String tag) {
        Intrinsics.checkNotNullParameter(node, "$this$wrapInTag");
        Intrinsics.checkNotNullParameter(tag, "tag");
        final Element wrapper = new Element(Tag.valueOf(tag), node.baseUri());
        node.replaceWith(wrapper);
        wrapper.appendChild(node);
        return wrapper;
    }

    /**
     * getElementsByTag includes the element itself when its tag matches, hence the removal
     * afterwards.
     */
    public static final Elements selectByTagExcludingSelf(final Element element, final String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (element == null) return new Elements();
        final Elements all = element.getElementsByTag(tag);
        Intrinsics.checkNotNullExpressionValue(all, "getElementsByTag(tag)");
        all.remove(element);
        return all;
    }

    /**
     * Depth-first recursion: true when any descendant element, not the element itself, has a tag
     * in HtmlTags.specialElements.
     */
    public static final boolean hasBlockChild(final Element element) {
        Intrinsics.checkNotNullParameter(element, "$this$hasBlockChild");
        final int childCount = element.childNodeSize();
        for (int i = 0; i < childCount; ++i) {
            final Node child = element.childNode(i);
            if (child instanceof Element) {
                final Element el = (Element) child;
                if (HtmlTags.specialElements.contains(el.tagName()) || hasBlockChild(el)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs a TagNamesEvaluator over the subtree through Collector; an empty name set returns at
     * once without walking the tree.
     */
    public static final Elements selectByTagNames(final Element element, final Set<String> tagNames) {
        Intrinsics.checkNotNullParameter(tagNames, "tagNames");
        if (element == null || tagNames.isEmpty()) return new Elements();
        final Elements es = Collector.collect(new TagNamesEvaluator(tagNames), element);
        es.remove(element);
        Intrinsics.checkNotNullExpressionValue(es, "es");
        return es;
    }

    /**
     * Non-elements and null compare the tag against null and so give false.
     */
    public static final boolean isElementWithTag(final Node node, final String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        final Element element = (node instanceof Element) ? (Element) node : null;
        return tag.equals(element != null ? element.tagName() : null);
    }

    /**
     * Removes children from last to first, so each removal leaves the lower indexes still to visit
     * unchanged; the same node is returned for chaining.
     */
    public static final <T extends Node> T clearChildren(final T node) {
        Intrinsics.checkNotNullParameter(node, "$this$clear");
        for (int i = node.childNodeSize() - 1; i >= 0; --i) {
            node.childNode(i).remove();
        }
        return node;
    }

    /**
     * Uses jsoup's body(); when it is absent, a body is appended to the first html element, or to
     * the document, so it lands after any existing children such as head.
     */
    public static final Element getBodySafely(final Document doc) {
        Intrinsics.checkNotNullParameter(doc, "$this$getBodySafely");
        final Element body = doc.body();
        if (body != null) {
            return body;
        }
        final Element html = doc.getElementsByTag("html").first();
        final Element htmlEl = (html != null) ? html : doc;
        final Element created = htmlEl.appendElement("body");
        Intrinsics.checkNotNull(created);
        return created;
    }

    /**
     * Each matched character gets one backslash before it ($0 is the whole match), e.g. "a.b c"
     * becomes "a\.b\ c".
     */
    public static final String escapeForCss(final String s) {
        Intrinsics.checkNotNullParameter(s, "$this$escapeForCss");
        final String replaced = cssEscapeRegex.matcher(s).replaceAll("\\\\$0");
        Intrinsics.checkNotNullExpressionValue(replaced, "CSS_ESCAPE_REGEX.matcher\u2026his).replaceAll(\"\\\\\\\\$0\")");
        return replaced;
    }

    /**
     * Collects every evaluator match in the subtree, then drops the element itself.
     */
    public static final Elements selectWithEvaluator(final Element element, final Evaluator evaluator) {
        Intrinsics.checkNotNullParameter(evaluator, "evaluator");
        if (element == null) return new Elements();
        final Elements es = Collector.collect(evaluator, element);
        Intrinsics.checkNotNull(es);
        es.remove(element);
        return es;
    }

    /**
     * Same result as selectTags, but a null element returns an empty Elements before any set is
     * built.
     */
    public static final Elements selectTagsExcludingSelf(final Element element, final String... tagNames) {
        Intrinsics.checkNotNullParameter(tagNames, "tagNames");
        if (element == null) return new Elements();
        final HashSet<String> set = new HashSet<>(tagNames.length);
        ArraysKt.toCollection(tagNames, set);
        final Elements es = selectByTagNames(element, set);
        es.remove(element);
        return es;
    }
}
