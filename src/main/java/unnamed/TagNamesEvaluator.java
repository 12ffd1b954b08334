package unnamed;

import java.util.Set;
import org.jsoup.nodes.Element;
import org.jsoup.select.Evaluator;

/**
 * Matches elements whose tag name is one of the given names (ElementUtils.selectByTagNames).
 */
public final class TagNamesEvaluator extends Evaluator {
    private final Set<String> tagNames;

    public TagNamesEvaluator(Set<String> tagNames) {
        this.tagNames = tagNames;
    }

    @Override
    public boolean matches(Element root, Element element) {
        return tagNames.contains(element.tagName());
    }
}
