package unnamed;

import java.util.HashSet;
import kotlin.collections.SetsKt;

/**
 * Tag and role names that weigh an element down as a content candidate (ContentScorer.getElementWeight):
 * controls and widgets rather than text.
 */
public final class TagSets {
    public static final HashSet<String> negativeNames = SetsKt.hashSetOf("form", "button", "input", "select",
            "option", "textarea", "label", "fieldset", "toolbar", "tooltip", "tablist", "tab", "alert",
            "alertdialog", "status", "timer", "marquee");
}
