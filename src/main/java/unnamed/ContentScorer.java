/*
 * Scores jsoup elements for article extraction. getElementWeight rates a node by its tag and role,
 * and getAttributesWeight by its class, id, tabindex and role, using the patterns and term tables
 * here. initializeNode combines both into the stored content score and then lowers it for
 * comment-like nodes and penalized children. isUnlikelyCandidate separately decides whether a node
 * looks like boilerplate. When the extractor's allowUnwrap is set, both weight methods also merge
 * in ancestors' weights through mergeWeights.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public final class ContentScorer {

    /**
     * isUnlikelyCandidate marks a node unlikely when one of these terms is found in its match
     * string, unless an allowance check has already kept the node.
     */
    public static final String[] unlikelyStrings = {
            "-ad-", "ai2html", "banner", "breadcrumbs", "combx", "comment", "community", "cover-wrap",
            "disqus", "extra", "footer", "gdpr", "header", "legends", "menu", "related",
            "remark", "replies", "rss", "shoutbox", "sidebar", "skyscraper", "social", "sponsor",
            "supplemental", "ad-break", "agegate", "pagination", "pager", "popup", "yom-remote", "aria-hidden",
            "hidden", "advert", "adsense", "ad-container", "ad-slot", "promo", "outbrain", "taboola",
            "newsletter", "subscribe", "signup", "sign-up", "login", "paywall", "cookie", "consent",
            "modal", "overlay", "widget", "share", "sharing", "toolbar", "tooltip", "navbar",
            "navigation", "masthead", "sitemap", "skip-link", "jump-to", "trending", "most-popular", "recommend",
            "carousel", "slideshow", "rating", "vote", "feedback", "copyright", "sticky", "print-",
            "tags", "author-bio", "newsfeed", "shopping"
    };

    /**
     * A bad role can take 15 off in getAttributesWeight and makes isUnlikelyCandidate return true.
     */
    public static final String[] badRoles = {
        "supplemental",
        "search",
        "navigation",
        "listbox",
        "presentation",
        "option",
        "button",
        "form"
    };

    /**
     * Terms that keep a node from being treated as an unlikely candidate.
     */
    public static final String[] unlikelyExceptions = new String[] {
        "and",
        "article",
        "body",
        "column",
        "main",
        "shadow",
        "permalink",
        "stream"
    };

    /**
     * Tags whose nodes are never treated as unlikely candidates unless the allowed checks are ignored.
     */
    public static final HashSet<String> preservedTags = SetsKt.hashSetOf(new String[] {
            "article",
            "body",
            "html",
            "main",
            "p",
            "span"
    });

    /**
     * This pattern will identify blocks of terms that might indicate
     * a set of comments or responses. It ignores "answered".
     */
    public static final Pattern commentPattern = Pattern.compile(
            "(?:comment|review|repl(?:y|ies)|answer)(?!ed)",
            Pattern.CASE_INSENSITIVE
    );

    /**
     * This pattern will identify blocks of terms that might indicate
     * important content like the main sections of an article.
     */
    public static final Pattern positivePattern = Pattern.compile(
            "(?<!(?:no|ad(?:vert(?:ise?ment)?)?|other" +
            "|like|share|menu|modal|dialog|popup|banner|promo|widget|icon|error" +
            "|link|act(?:ion)?|comm?ent(?:s?list)?|review|opinion|offer|control|bar|prev(?:ious)?|next|more" +
            "|list|group|contact|cross|rel(?:ated)?|foreign|taken|last|after|over(?:lay)?" +
            "|slide|side(?:bar)?|meta|count|views|align|badge|xs|gray|light|colou?r" +
            "|(?:foot|head)(?:er)?|bot(?:tom)?|top|keyword|term|topic" +
            "|feedback|form|butt?on|btn|img|image|photo|vid(?:eo)?|supplemental" +
            "|sig(?:nature|n[_-]?(?:up|in|out)?)?|nav(?:igation)?|gal(?:lery)?|acc(?:ount)?|notif(?:y|ication)" +
            "|teaser?|intro|skip(?:[_-]?to)?|profile|ger" +
            "|(?:^|[^\\s])to?)s?[_-]{0,4})" +
            "(?:(?:[eh]-?)?(?:article|body|content|entry|main|page|post|text|story|chapter)" +
            "|pagination|blog" +
            "|permalink)" +

            "(?![_-]{2}|[_-]{0,2}\\d|(?:[_-]{0,4}[^\\s_-]+)?[_-]{0,4}" +

            // Suffixes that cancel the positive match
            "(?:interrupt|break|wrap" +
            "|ad(?:vert|[^a-z]|$)" +
            "|like|share|menu|modal|dialog|popup|banner|promo|widget|icon|error" +
            "|link|act(?:ion)?|comm?ent(?:s?list)?|review|opinion|offer|control|bar|prev(?:ious)?|next|more" +
            "|list|group|contact|cross|rel(?:ated)?|foreign|taken|last|after|over(?:lay)?" +
            "|slide|side(?:bar)?|meta|count|views|align|badge|xs|gray|light|colou?r" +
            "|(?:foot|head)(?:er)?|bot(?:tom)?|top|keyword|term|topic" +
            "|feedback|form|butt?on|btn|img|image|photo|vid(?:eo)?|supplemental" +
            "|sig(?:nature|n[_-]?(?:up|in|out)?)?|nav(?:igation)?|gal(?:lery)?|acc(?:ount)?|notif(?:y|ication)" +
            "|teaser?|intro|skip(?:[_-]?to)?" +

            "|title|tag|categ|add|info|ana|stat|auth|lock|time|date|back|pag|media|vid|car|" +
            "expa|app|overlay|by|" +
            "show[_-]|g[_-]))",
            Pattern.CASE_INSENSITIVE);

    /**
     * This pattern will identify blocks of terms that might indicate
     * unwanted content like headers, sidebars, and footers.
     */
    public static final Pattern negativePattern = Pattern.compile(
            "invisible(?![_-]{0,2}space)|hidden|(?:^| |mobile_)hide?(?:$| )|banner|combx|com-|contact|masthead" +
            "|modal|outbrain|promo|related|scroll|share|shoutbox|subscri(?:ption|be)|messenger|popular" +

            "|most[_-]*read|collection|sectionref|butt?on|dialog|prompt|fail|popup|switch|menu|tabs|" +
            "foot(?![_-]{0,2}note)(?:er|[_-]*wrap)|(?:bottom|no)[_-]*(?:content|lead|info)|" +
            "(?:^|[ _-])ad(?:$|[ _-])|advert|" +
            "(?:side|meta|info|act(?:ion)?|right|tool)[_-]*(?:bar|list)|skyscraper|sponsor|shopping|" +
            "tags|keyword|categor|tool|taxonomy|opinions|" +
            "comment(?:s|list)|reviews|repl(?:ies|y)|complementary|featured[_-]" +
            "|offer|sign[_-]*(?:up|in|out)|stat(?:s|istic)|page[_-]*top|top[_-]*(?:post|cat|section)|" +
            "bread[_-]*crumb|intro|skip|control|float[_-]*(?:right|left)|item[_-]*(?:meta|act)|" +
            "soc(?:ial)?[_-]*(?:butt?on|btn|media)|outlined|newsletter|sticky|loose" +

            "|(?:cross|taken|foreign|partner|last|after|sponsored?|featured|ad)[_-]*" +
            "(?:news|post|link|article|widget|headline|tombstone)" +
            "|gal(?:lery)?[_-]*(?:bar|nav|button|interstitial|template|tpl|buy)" +
            "|on-target|tg_ovl|get_news" +
            "|(?:load|get|feed|read)[_-]*(?:more|next)" +
            "|back__link|walkthrough|yclinks|(?:user|author)[_-]*(?:bio|info|act|materials)|likely|" +
            "caption-toggle|RsTitle|ArticleHeader|around[_-]*(?:the[_-]*)?web|libertatea|spotlight|" +
            "paginator|pager|vote(?:arrow|link)|flyout|sig[_-]*line|bot_text|trc_rbox|secretary" +
            "|print[_-]*(?:btn|htm)|SavePrint" +
            "|rep[_-]*bar|signature|group[_-]*(?:title|icon)|post_count|custom_fields|basic_info|" +
            "post[_-]?views|post[_-]*Footer|infoCard|listing[_-]*Editor" +
            "|teads-\\w" +
            "|MaterialTag|NewsInfo-header|gallery__thumb|siteSub|mw-jump|jump-to-|" +
            "reviewnotice|flaggedrevs" +
            "",
            Pattern.CASE_INSENSITIVE);

    /**
     * Added once for a positivePattern match; it is also the bound that getAttributesWeight clamps
     * to in both directions.
     */
    final static int POSITIVE_WEIGHT = 25;

    /**
     * Added for a negativePattern match, so a string matching both patterns nets 0.
     */
    final static int NEGATIVE_WEIGHT = -POSITIVE_WEIGHT;

    /**
     * Returns a weight from the node's class and attribute strings, clamped to [-25, 25]. Positive weights are only
     * kept for nodes that have child nodes. Bit 2 of {@code defaults} forces {@code propagate} to false.
     */
    public static int getAttributesWeight(ArticleExtractor _this, Element node, boolean propagate, int defaults) {
        propagate = (defaults & 2) != 0 ? false : propagate;

        // By operator precedence this reads: (not propagating and extractor flag 2 clear) or a
        // meta tag. Parent calls below pass bit 2, so ancestors only contribute when flag 2 is
        // set.
        if (!propagate && !_this.hasFlag(2) || ElementUtils.hasTagName(node, "meta")) {
            return 0;
        }

        // Text nodes count as well as elements, so an element holding only text still qualifies
        // for positive weight.
        boolean checkForLinks = node.childNodeSize() > 0;

        int weight = 0;

        // Class and id are weighed separately, each -25, 0 or 25, so their sum ranges from -50 to
        // 50 before clamping.
        weight += getStringWeight(node.className(), checkForLinks);
        weight += getStringWeight(ElementUtils.attr(node, "id"), checkForLinks);

        // A tabindex of -1 and a bad role are never both charged, so at most 15 is taken off here.
        if ("-1".equals(ElementUtils.attr(node, "tabindex"))) {
            weight -= 15;
        }
        else if (hasBadRole(node) && !"navigation".equals(ArticleNodeUtilsKt.getRole(node))) {
            weight -= 15;
        }

        // Main elements with children get 15 more, which can lift a mixed class and id result back
        // above zero.
        if (checkForLinks && ArticleElements.isMainElement(node)) {
            weight += 15;
        }

        // Example: a class worth 25 plus the main bonus of 15 gives 40, clamped to 25. An id worth
        // -25 plus -15 from tabindex gives -40, raised to -25.
        if (weight < 0) {
            weight = Math.max(weight, -POSITIVE_WEIGHT);
        } else if (!checkForLinks) {
            weight = 0;
        } else {
            weight = Math.min(weight, POSITIVE_WEIGHT);
        }

        // The parent is weighed with propagate forced off, and that call recurses to its own
        // parent in turn; a lower negative ancestor weight replaces this one.
        if (_this.allowUnwrap) {
            Element parent = node.parent();
            weight = parent != null ? mergeWeights(weight, getAttributesWeight(_this, parent, false, 2)) : weight;
        }

        return weight;
    }

    /**
     * A node is low priority when its match string is comment-like, or failing that when its
     * itemtype attribute is; a missing itemtype counts as not comment-like.
     */
    public static boolean isLowPriority(Element element) {
        if (isCommentLike(ArticleNodeUtilsKt.getMatchString(element))) {
            return true;
        }

        final String type = ElementUtils.attr(element, "itemtype");

        return type != null && isCommentLike(type);
    }

    public static boolean hasBadRole(Element node) {
        // A null holder is passed, so no matched term is recorded here.
        return LinkUtils.findMatchingTerm(ArticleNodeUtilsKt.getRole(node), badRoles, 4, null);
    }

    public static final int getStringWeight(String text, boolean positive) {
        if (text == null) {
            return 0;
        }

        // Strings of 0 or 1 characters carry no weight.
        if (text.length() <= 1) {
            return 0;
        }

        int weight = 0;

        int minLength = 4;
        // Positive credit needs the caller's flag and at least 4 characters, so 2- and 3-character
        // strings can only score 0 or -25.
        if (positive && text.length() >= minLength && positivePattern.matcher(text).find()) {
            weight += POSITIVE_WEIGHT;
        }

        // The negative test runs whatever the positive flag is, so the result is always -25, 0 or
        // 25.
        if (negativePattern.matcher(text).find()) {
            weight += NEGATIVE_WEIGHT;
        }

        return weight;
    }

    /**
     * Initializes the content score of a node from its element weight and attribute weight, then lowers it for
     * low-priority nodes and, when enabled, for negatively weighted children.
     */
    public static void initializeNode(ArticleExtractor _this, Element node) {
        // Scoring the same node twice is an error, but that is only checked when the extractor
        // strips unlikely nodes.
        if (_this.getStripUnlikely() && ContentScores.hasContentScore(node)) {
            throw new ScoringException("_initializeNode when node already hasContentScore");
        }

        // The integer element weight, computed with propagate on, seeds the float score.
        float contentScore = getElementWeight(_this, node, true);
        ContentScores.setContentScore(node, contentScore);

        // Bit 2 turns propagation off, so this is 0 unless the extractor has flag 2 set.
        int attrWeight = getAttributesWeight(_this, node, false, 2);
        if (attrWeight != 0) {
            // A strong attribute weight on an already positive node replaces the score with the
            // larger value instead of adding to it: an element score of 9 with attribute weight 25
            // becomes 25, not 34. Otherwise the weight is added, so 5 with -25 becomes -20.
            if (attrWeight > 10 && contentScore > 5) {
                contentScore = Math.max(contentScore, attrWeight);
                ContentScores.setContentScore(node, contentScore);
            } else {
                ContentScores.incrementContentScore(node, attrWeight);
            }
        }

        // Comment-like nodes keep a quarter of a positive score, so 20 becomes 5; zero or negative
        // scores are left alone.
        if (isLowPriority(node)) {
            float score = ContentScores.getContentScore(node);
            if (score > 0) {
                ContentScores.setContentScore(node, score / 4);
            }
        }

        // With extractor flag 8, direct element children that carry strongly negative weights pull
        // a positive score down.
        if (_this.hasFlag(8)) {
            float score = ContentScores.getContentScore(node);

            int min = 0;

            for (int n = 0, l = node.childNodeSize(); n < l; ++n) {
                Node child = node.childNode(n);

                if (child instanceof Element) {
                    Element element = (Element) child;
                    // Children are weighed with propagate off, where lists and figures score 2, so
                    // mainly the -5 and -10 tags and roles matter here. With allowUnwrap, each
                    // child's weight also merges with this node and its ancestors.
                    int weight = getElementWeight(_this, element, false);

                    // Weights below -5, such as -10, cost 5; -5 and -4 cost 1; -3 and above cost
                    // nothing.
                    if (weight < -5) {
                        min -= 5;
                    } else if (weight < -3) {
                        min--;
                    }
                }
            }

            // Change the score of this element based on its children
            if (min != 0 && score > 0) {
                // Example: a score of 9 with two -10 children gives -1, which is floored to 1; a
                // score of 20 with one -5 child gives 19. A positive score therefore never drops
                // below 1 here.
                float adjusted = min + score;

                contentScore = score > 0 ? Math.max(1, adjusted) : adjusted;

                ContentScores.setContentScore(node, contentScore);
            }
        }
    }

    /**
     * Returns a weight based on the node's tag name and role, merged with the parent's weight when unwrapping is
     * allowed.
     */
    public static final int getElementWeight(ArticleExtractor _this, Element node, boolean propagate) {
        String tagName = node.tagName();

        int weight;

        // By precedence this reads: (propagate and div) or section. So a div scores only when
        // propagating, while a section always scores, 5 or 2.
        if (propagate && "div".equals(tagName) || "section".equals(tagName)) {
            weight = propagate ? 5 : 2;
        } else if ("main".equals(tagName)) {
            weight = propagate ? 15 : 5;
        } else if ("article".equals(tagName)) {
            weight = propagate ? 9 : 2;
        } else if ("pre".equals(tagName) || "td".equals(tagName) || "blockquote".equals(tagName)
                || "p".equals(tagName)) {
            // Paragraph-like tags get 3 whether or not propagate is set.
            weight = 3;
        } else if (!propagate && ArticleNodeUtilsKt.isHeadingTag(tagName)
                && (tagName.charAt(1) < '1' || tagName.charAt(1) > '2')) {
            weight = 3;
        } else if ("ol".equals(tagName) || "figure".equals(tagName) || "ul".equals(tagName) || "dd".equals(tagName)
                || "dl".equals(tagName)) {
            // Lists and figures count against a node that is being scored, but as children, with
            // propagate off, they score 2.
            weight = propagate ? -3 : 2;
        } else if ("li".equals(tagName) || "dt".equals(tagName)) {
            weight = propagate ? -3 : 0;
        } else if ("address".equals(tagName) || "form".equals(tagName)) {
            weight = -3;
        } else if (tagName.length() == 2 && (propagate && ArticleNodeUtilsKt.isHeadingTag(tagName) || "th".equals(tagName))
                || "aside".equals(tagName) || "header".equals(tagName) || propagate && "hgroup".equals(tagName)
                || "center".equals(tagName) || "include-fragment".equals(tagName)) {
            weight = -5;
        } else if ("nav".equals(tagName) || StringsKt.contains(tagName, "menu", false)
                || TagSets.negativeNames.contains(tagName) || "footer".equals(tagName) || "dialog".equals(tagName)
                || propagate && "figcaption".equals(tagName)) {
            weight = -10;
        } else {
            weight = 0;
        }

        final String role = ArticleNodeUtilsKt.getRole(node);
        // Roles are lowercased with Locale.US, so the comparisons below do not depend on the
        // device locale.
        final String lowerRole = role != null ? role.toLowerCase(Locale.US) : null;
        if (lowerRole != null) {
            // Roles not listed below score 0, and merging a 0 never changes the tag weight.
            int roleWeight = 0;

            if ("main".equals(lowerRole)) {
                roleWeight = propagate ? 15 : 5;
            } else if ("article".equals(lowerRole)) {
                roleWeight = propagate ? 9 : 2;
            } else if ("section".equals(lowerRole) || "region".equals(lowerRole)) {
                roleWeight = propagate ? 5 : 2;
            } else if (StringsKt.contains(lowerRole, "list", false) && !"listbox".equals(lowerRole)
                    || "definition".equals(lowerRole) || "figure".equals(lowerRole)) {
                if (propagate) {
                    roleWeight = -3;
                }
            } else if ("link".equals(lowerRole)) {
                roleWeight = -3;
            } else if (StringsKt.contains(lowerRole, "head", false)
                    || StringsKt.contains(lowerRole, "banner", false)
                    || StringsKt.contains(lowerRole, "logo", false)
                    || "complementary".equals(lowerRole)) {
                roleWeight = -5;
            } else if ("presentation".equals(lowerRole) || "navigation".equals(lowerRole)
                    || "contentinfo".equals(lowerRole) || "footer".equals(lowerRole) || "search".equals(lowerRole)
                    || "dialog".equals(lowerRole) || "scrollbar".equals(lowerRole) || "listbox".equals(lowerRole)
                    || StringsKt.contains(lowerRole, "menu", false)
                    || StringsKt.contains(lowerRole, "button", false)
                    || StringsKt.contains(lowerRole, "radio", false)
                    || "progressbar".equals(lowerRole) || TagSets.negativeNames.contains(lowerRole)
                    || "checkbox".equals(lowerRole) || "combobox".equals(lowerRole) || "slider".equals(lowerRole)
                    || "textbox".equals(lowerRole)) {
                roleWeight = -10;
            }

            // Tag and role are merged, not summed. A propagated div at 5 with role navigation ends
            // at -10, and a section at 5 with role main ends at 15. A tag scoring 0 with role main
            // stays 0, because a positive role only raises a weight that is already positive.
            weight = mergeWeights(weight, roleWeight);
        }

        // Every ancestor is merged using the same propagate value, with one recursive call per
        // level up to the root.
        if (_this.allowUnwrap) {
            Element parent = node.parent();
            weight = parent != null ? mergeWeights(weight, getElementWeight(_this, parent, propagate)) : weight;
        }

        return weight;
    }

    public static final boolean isUnlikelyCandidate(Element _this, String matchString, RefHolder<String> match, boolean ignoreAllowable) {
        // The three allowance checks below run only when ignoreAllowable is false, and any of them
        // can keep the node by returning false.
        if (!ignoreAllowable && preservedTags.contains(_this.tagName())) {
            return false;
        }

        if (!ignoreAllowable && LinkUtils.containsAnyTerm(matchString, unlikelyExceptions, 3)) {
            return false;
        }

        if (!ignoreAllowable) {
            // A long block of text inside the node keeps it
            ArrayList<Element> elements = ElementUtils.selectWithEvaluator(_this, ArticleElements.instance);
            for (int i = 0, count = elements.size(); i < count; ++i) {
                Element element = elements.get(i);

                // One selected element with at least 256 characters of inner text is enough to
                // keep the node.
                int minLength = 256;
                if (ArticleNodeUtilsKt.getInnerText(element, true).length() >= minLength) {
                    return false;
                }
            }
        }

        // The same holder is handed to both lookups, and the term check runs before the role
        // check.
        if (LinkUtils.findMatchingTerm(matchString, unlikelyStrings, 3, match)
                || LinkUtils.findMatchingTerm(ArticleNodeUtilsKt.getRole(_this), badRoles, 4, match)) {
            return true;
        }

        // The prefix test is case-sensitive and anchored at the first character, so a leading
        // space, or another binding written before template:, does not match.
        String dataBind = ElementUtils.attr(_this, "data-bind");
        // A knockout template (data-bind="template: ...") renders a widget, not article text
        if (dataBind != null && dataBind.length() >= 9 && StringsKt.startsWith(dataBind, "template:", false)) {
            if (match != null) {
                match.value = "data-bind";
            }
            return true;
        }

        return false;
    }

    /**
     * Bits of {@code defaults}: 1 uses the node's match string, 2 drops {@code match}, 4 clears
     * {@code ignoreAllowable}.
     */
    public static boolean isUnlikelyCandidate(Element _this, String matchString, RefHolder<String> match, boolean ignoreAllowable, int defaults) {
        // With bit 1, the passed matchString is ignored and the node's own match string is used
        // instead.
        matchString = (defaults & 1) != 0 ? ArticleNodeUtilsKt.getMatchString(_this) : matchString;
        match = (defaults & 2) != 0 ? null : match;
        ignoreAllowable = (defaults & 4) != 0 ? false : ignoreAllowable;
        return isUnlikelyCandidate(_this, matchString, match, ignoreAllowable);
    }

    /**
     * True for texts longer than five characters that contain a comment-like term.
     */
    public static final boolean isCommentLike(String text) {
        // find searches anywhere in the text, so user-comments and commentary qualify, while reply
        // does not, because at exactly 5 characters it is too short even though it matches.
        return text.length() > 5 && commentPattern.matcher(text).find();
    }

    /**
     * A negative second weight wins when it is lower, while a non-negative one only replaces a
     * positive first weight that it exceeds. Examples: (10, -5) gives -5, (-20, -5) gives -20,
     * (10, 20) gives 20, (0, 20) gives 0 and (-5, 20) gives -5.
     */
    public static final int mergeWeights(int weight1, int weight2) {
        if (weight2 < 0) {
            if (weight2 < weight1) {
                weight1 = weight2;
            }
        }
        else if (weight1 > 0 && weight2 > weight1) {
            weight1 = weight2;
        }

        return weight1;
    }
}
