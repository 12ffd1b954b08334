/*
 * Builds static lookup tables of HTML tag names, grouped by how markup handling treats them: void,
 * formatting, special, block, heading, form, table, embedded, meta and more. The static
 * initializer must fill the derived tables in this order. scopeTags reads foreignTags and
 * formControls, and inlineOnlyTags subtracts scopeTags, specialElements, metaTags and embeddedTags
 * from formattingElements. knownTags gathers every name from four earlier tables into one map.
 * equivalentTags pairs synonymous formatting tags in both directions.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.collections.SetsKt;

public final class HtmlTags {
    /**
     * Names treated as void elements, which take no end tag; this is one of the four sources of
     * knownTags.
     */
    public static final Set<String> voidElements = SetsKt.hashSetOf(new String[]{"area", "base", "basefont", "bgsound",
            "br", "col", "command", "device", "embed", "frame", "hr", "image", "img", "input", "keygen", "link",
            "menuitem", "meta", "param", "source", "track", "wbr"});
    /**
     * Inline-level names; inlineOnlyTags starts from this set and removes the ones that also
     * belong to scope, special, meta or embedded groups.
     */
    public static final Set<String> formattingElements = SetsKt.hashSetOf(new String[]{"a", "abbr", "acronym", "area",
            "b", "base", "basefont", "bdi", "bdo", "bgsound", "big", "br", "button", "cite", "code", "command", "data",
            "datalist", "del", "device", "dfn", "em", "embed", "font", "i", "image", "img", "input", "ins", "kbd", "keygen",
            "label", "legend", "link", "map", "mark", "menuitem", "meta", "meter", "nobr", "object", "optgroup",
            "option", "output", "param", "picture", "progress", "q", "rb", "rp", "rt", "rtc", "ruby", "s", "samp", "script",
            "select", "small", "source", "span", "strike", "strong", "sub", "sup", "svg", "textarea", "time", "track",
            "tt", "u", "var", "wbr"});
    /**
     * Names with special structural handling; overlaps with formattingElements are removed from
     * inlineOnlyTags.
     */
    public static final Set<String> specialElements = SetsKt.hashSetOf(new String[]{"address", "applet", "article",
            "aside", "audio", "blockquote", "body", "button", "canvas", "caption", "center", "col", "colgroup", "dd",
            "details", "dir", "div", "dl", "document", "dt", "fieldset", "figcaption", "figure", "footer", "form",
            "frame", "frameset", "h1", "h2", "h3", "h4", "h5", "h6", "head", "header", "hgroup", "hr", "html", "iframe", "li",
            "main", "math", "menu", "nav", "noframes", "noscript", "object", "ol", "output", "p", "plaintext", "pre",
            "script", "section", "style", "summary", "table", "tbody", "td", "template", "tfoot", "th", "thead", "title",
            "tr", "ul", "video"});
    /**
     * Names of block-level containers.
     */
    public static final Set<String> blockElements = SetsKt.hashSetOf(new String[]{"article", "aside", "body", "center",
            "dd", "details", "div", "document", "footer", "head", "header", "html", "li", "main", "menu", "nav", "ol", "p",
            "pre", "section", "tbody", "td", "tfoot", "th", "thead", "tr"});
    /** The headings whose text titles their section in the table of contents. */
    public static final Set<String> headingTags = SetsKt.hashSetOf(new String[]{"h1", "h2", "h3", "h4", "h5", "h6"});
    /**
     * For each key tag, the tags it closes implicitly; e.g. "dd" lists dd and dt, and each heading
     * lists the other five headings. Its key set is the fourth source of knownTags.
     */
    public static final Map<String, String[]> impliedEndTags;
    public static final Set<String> formControls;
    public static final Set<String> ddTags;
    public static final Set<String> tableTags;
    public static final Set<String> foreignTags;
    public static final Set<String> embeddedTags;
    public static final Set<String> metaTags;
    public static final Set<String> sectioningTags;
    public static final Set<String> blankTags;
    public static final Set<String> headerTags;
    public static final Set<String> scopeTags;
    public static final Set<String> inlineOnlyTags;
    /**
     * Every name from voidElements, formattingElements, specialElements and the impliedEndTags
     * keys, each mapped to itself, so a lookup returns the String instance stored here.
     */
    public static final Map<String, String> knownTags;
    /**
     * Symmetric synonym map over the four formatting pairs built below.
     */
    public static final Map<String, String> equivalentTags;

    static {
        impliedEndTags = AppUtilsKt.mapOf(new Pair[]{
                new Pair<String, String[]>("dd", new String[]{"dd", "dt"}),
                new Pair<String, String[]>("dt", new String[]{"dd", "dt"}),
                new Pair<String, String[]>("dl", new String[]{"dt", "dd"}),
                new Pair<String, String[]>("h1", new String[]{"h2", "h3", "h4", "h5", "h6"}),
                new Pair<String, String[]>("h2", new String[]{"h1", "h3", "h4", "h5", "h6"}),
                new Pair<String, String[]>("h3", new String[]{"h1", "h2", "h4", "h5", "h6"}),
                new Pair<String, String[]>("h4", new String[]{"h1", "h2", "h3", "h5", "h6"}),
                new Pair<String, String[]>("h5", new String[]{"h1", "h2", "h3", "h4", "h6"}),
                new Pair<String, String[]>("h6", new String[]{"h1", "h2", "h3", "h4", "h5"}),
                new Pair<String, String[]>("li", new String[]{"li"}),
                new Pair<String, String[]>("nobr", new String[]{"nobr"}),
                new Pair<String, String[]>("ol", new String[]{"li"}),
                new Pair<String, String[]>("option", new String[]{"option"}),
                new Pair<String, String[]>("p", new String[]{"p"}),
                new Pair<String, String[]>("table", new String[]{"td", "th", "tr"})});
        SetsKt.hashSetOf((new String[]{"plaintext", "xmp", "script", "style", "textarea", "title"}));
        formControls = SetsKt.hashSetOf((new String[]{"button", "datalist", "fieldset", "form", "input", "keygen", "label", "legend", "option", "optgroup", "output", "select", "textarea", "progress", "meter"
        }));
        ddTags = SetsKt.hashSetOf((new String[]{"dd", "dt", "li", "option", "p", "rp", "rt"}));
        tableTags = SetsKt.hashSetOf((new String[]{"caption", "colgroup", "col", "table", "tbody", "td", "tfoot", "th", "thead", "tr"
        }));
        foreignTags = SetsKt.hashSetOf((new String[]{"device", "math", "svg"}));
        embeddedTags = SetsKt.hashSetOf((new String[]{"img", "image", "picture", "svg", "video", "audio", "iframe", "embed", "object", "applet", "map", "area", "source", "track", "param", "device"
        }));
        metaTags = SetsKt.hashSetOf((new String[]{"meta", "link", "bgsound", "basefont", "base", "source", "track", "param", "device", "map", "area", "command", "menuitem"
        }));
        sectioningTags = SetsKt.hashSetOf((new String[]{"article", "aside", "body", "footer", "header", "nav", "section"}));
        blankTags = SetsKt.hashSetOf((new String[]{"br", "embed", "hr", "image", "img", "input", "wbr"}));
        headerTags = SetsKt.hashSetOf((new String[]{"header"}));
        // scopeTags is script, style, object and menu plus all of foreignTags and formControls, so
        // it can only be built once those two sets exist.
        Set<String> scopeSet = new HashSet<String>();
        AppUtilsKt.addAllArray(scopeSet, new String[]{"script", "style", "object", "menu"});
        scopeSet.addAll(foreignTags);
        scopeSet.addAll(formControls);
        scopeTags = scopeSet;
        // Example: "b" and "a" survive every removal, while "button" drops out as a form control
        // in scopeTags and "img" drops out as an embedded tag.
        Set<String> inlineOnlySet = new HashSet<String>();
        inlineOnlySet.addAll(formattingElements);
        inlineOnlySet.removeAll(scopeTags);
        inlineOnlySet.removeAll(specialElements);
        inlineOnlySet.removeAll(metaTags);
        inlineOnlySet.removeAll(embeddedTags);
        inlineOnlyTags = inlineOnlySet;
        Map<String, String> knownTagMap = new HashMap<String, String>();
        // The sources overlap, e.g. "br" is in both voidElements and formattingElements; put just
        // overwrites, so each name ends up once. setCount must match the array length.
        Set[] tagSets = new Set[]{voidElements, formattingElements, specialElements, impliedEndTags.keySet()};
        int setCount = 4;

        for (int setIndex = 0; setIndex < setCount; ++setIndex) {
            Iterator iterator = tagSets[setIndex].iterator();

            while (iterator.hasNext()) {
                String tag = (String) iterator.next();
                knownTagMap.put(tag, tag);
            }
        }

        knownTags = knownTagMap;
        HashMap<String, String> equivalentTagMap = new HashMap<String, String>();
        // Each pair is stored both ways, so get("em") yields "i" and get("i") yields "em"; the
        // loop bound 4 equals the number of pairs.
        String[][] tagPairs = new String[][]{{"i", "em"}, {"b", "strong"}, {"s", "strike"}, {"tt", "code"}};

        for (int pairIndex = 0; pairIndex < 4; ++pairIndex) {
            String[] tagPair = tagPairs[pairIndex];
            String first = tagPair[0];
            String second = tagPair[1];
            equivalentTagMap.put(first, second);
            equivalentTagMap.put(second, first);
        }

        equivalentTags = equivalentTagMap;
        new ByteBuilder("");
        new ByteBuilder("");
        new ByteBuilder("");
        new ByteBuilder("");
        new ByteBuilder("");
        new ByteBuilder("");
        new ByteBuilder("");
    }
}
