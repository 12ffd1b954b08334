/*
 * Jsoup evaluator that finds elements that look like an article body and, as a side effect of
 * matching, demotes runs of such elements that sit next to each other. An element is a candidate
 * when it is not an aside and is either an article or main tag or carries an article signal (role,
 * id, schema.org itemtype, itemprop or the entry-content class). processElement then decides the
 * outcome. A lone candidate that is not low priority and whose parent tag is not in ddTags
 * matches. Otherwise the elements involved are renamed to div, lose their role attribute and do
 * not match.
 */
package unnamed;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Evaluator;

public final class ArticleElements extends Evaluator {

    /**
     * The evaluator holds no state, so one shared instance can serve every selection.
     */
    public static final ArticleElements instance = new ArticleElements();
    public static final Pattern schemaPattern;

    public static final boolean isArticleOrMain(Element element) {
        String name = element.tagName();
        return "article".equals(name) || "main".equals(name);
    }

    public static final boolean isContentCandidate(Element element) {
        return !"aside".equals(element.tagName()) && (isArticleOrMain(element) || hasArticleSignal(element));
    }

    /**
     * Stricter than processCandidate: an article or main tag alone is not enough, and a signal
     * from hasArticleSignal is required.
     */
    public static final boolean isMainElement(Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return hasArticleSignal(element) && processElement(element);
    }

    public static final boolean processCandidate(Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return isContentCandidate(element) && processElement(element);
    }

    public static final boolean processElement(Element element) {
        // Only the immediate previous sibling is examined; the run is extended forward only.
        Element prev = ElementUtils.prevElementSiblingFast((Node) element);
        if (prev == null || !isContentCandidate(prev)) {
            prev = null;
        }
        Element next = ElementUtils.nextElementSiblingFast((Node) element);
        if (next == null || !isContentCandidate(next)) {
            next = null;
        }
        // A neighbouring sibling that is also a candidate means there are competing bodies, so
        // none of them is returned as the match.
        if (prev != null || next != null) {
            ArrayList<Element> elements = new ArrayList<>();
            if (prev != null) {
                elements.add(prev);
            }
            elements.add(element);
            // Collects following candidate siblings until the first non-candidate. For example,
            // with siblings n1 and n2 as candidates and n3 not, the list becomes prev, element,
            // n1, n2.
            while (true) {
                if (next == null) {
                    break;
                }
                elements.add(next);
                next = ElementUtils.nextElementSiblingFast((Node) next);
                if (!(next != null && isContentCandidate(next))) {
                    next = null;
                }
            }
            int size = elements.size();
            for (int i = 0; i < size; i++) {
                Object o = elements.get(i);
                Intrinsics.checkNotNullExpressionValue(o, "elements[i]");
                Element item = (Element) o;
                // Renaming article and main tags to div and removing the role attribute makes
                // these elements fail isArticleOrMain from now on.
                if (isArticleOrMain(item)) {
                    item.tagName("div");
                }
                item.removeAttr("role");
            }
        } else {
            // A lone candidate still does not match when ContentScorer marks it low priority or
            // its parent's tag is in ddTags; it is demoted in the same way.
            if (ContentScorer.isLowPriority(element) || HtmlTags.ddTags.contains(element.parent().tagName())) {
                if (isArticleOrMain(element)) {
                    element.tagName("div");
                }
                element.removeAttr("role");
            } else {
                return true;
            }
        }
        // Every demoting path ends here, so processElement returns true only for a lone, accepted
        // candidate.
        return false;
    }

    @Override
    public boolean matches(Element root, Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return processCandidate(element);
    }

    public static final boolean hasArticleSignal(Element element) {
        // The id attribute is consulted only when getRole returns null.
        String role = ArticleNodeUtilsKt.getRole(element);
        if (role == null) {
            role = ElementUtils.attr(element, "id");
        }
        // A supplemental role or id, compared case-insensitively, rules the element out before any
        // other signal is tested.
        if (StringsKt.equals("supplemental", role, true)) {
            // definitely not (article or main).
            return false;
        }
        if ((role != null &&
                (StringsKt.equals("article", role, true) ||
                        StringsKt.equals("main", role, true) ||
                        StringsKt.equals("articleBody", role, true) ||
                        StringsKt.equals("blogPost", role, true) ||
                        StringsKt.equals("contentMain", role, true)))) {
            return true;
        }

        String itemtype = ElementUtils.attr(element, "itemtype");
        if (itemtype != null && schemaPattern.matcher(itemtype).find()) {
            return true;
        }

        String itemprop = ElementUtils.attr(element, "itemprop");
        if (itemprop != null && (StringsKt.contains((CharSequence) itemprop, (CharSequence) "articleBody", true) || StringsKt.contains((CharSequence) itemprop, (CharSequence) "blogPost", true))) {
            return true;
        }
        // Last fallback: the entry-content class alone counts as a signal.
        return element.hasClass("entry-content");
    }

    static {
        Pattern pattern = Pattern.compile("(?:https?:)?//(?:www\\.)?schema.org/(?:BlogPosting|Article|CreativeWork)", 2);
        Intrinsics.checkNotNull(pattern);
        schemaPattern = pattern;
    }
}
