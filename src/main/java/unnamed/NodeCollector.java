/*
 * A node visitor that adds each visited Element matching the evaluator, judged relative to the
 * fixed parent element, to the collector. Only the head visit acts, so elements are collected in
 * the order the traversal first reaches them.
 */
package unnamed;

public class NodeCollector implements NodeVisitor {
    public final Element parent;
    public final ElementList collector;
    public final Evaluator matcher;

    public NodeCollector(Element parent, ElementList collector, Evaluator matcher) {
        this.parent = parent;
        this.collector = collector;
        this.matcher = matcher;
    }

    @Override
    public void head(Node node, int depth) {
        if (node instanceof Element) {
            Element el = ( Element ) node;
            if (matcher.matches(parent, el)) {
                collector.add(el);
            }
        }
    }

    @Override
    public void tail(Node node, int depth) {
    }
}
