/*
 * Represents an XML declaration node, such as one starting with "<?" or "<!". It is written out as
 * the opener, the stored name, each visible attribute, and a closer that repeats the same mark
 * before ">". The node has no closing part, its node name is fixed, and toString gives the same
 * text as outerHtml.
 */
package unnamed;

import java.io.IOException;

public class XmlDeclaration extends LeafNode {
    public final boolean bangStyle;

    public XmlDeclaration(String name, boolean isBang) {
        CoreUtils.requireNonNull(name);
        this.value = name;
        this.bangStyle = isBang;
    }

    @Override
    public void outerHtmlHead(Appendable appendable, int indentDepth, Document.OutputSettings out) throws IOException {
        // For example, the name "xml" with bangStyle false starts the output as "<?xml".
        appendable.append("<").append(this.bangStyle ? "!" : "?").append(coreValue());
        Attributes attributes = attributes();
        if (attributes == null) {
            // A null attribute set ends rendering with a NullPointerException.
            throw null;
        }
        int i = 0;
        while (true) {
            // Skip internal attributes
            if (i < attributes.size && attributes.isInternalKey(attributes.keys[i])) {
                i++;
                continue;
            }
            if (i >= attributes.size) {
                break;
            }
            Attribute attribute = new Attribute(attributes.keys[i], attributes.vals[i], attributes);
            i++;
            // An attribute named like the node itself is not written back out.
            if (!attribute.key.equals("#declaration")) {
                appendable.append(' ');
                attribute.html(appendable, out);
            }
        }
        // The closing mark matches the opening one, so the example above ends with "?>".
        appendable.append(this.bangStyle ? "!" : "?").append(">");
    }

    @Override
    public void outerHtmlTail(Appendable accum, int depth, Document.OutputSettings out) {
    }

    @Override
    public String nodeName() {
        return "#declaration";
    }

    @Override
    public Node clone() {
        // The cast holds because the superclass clone copies the runtime type.
        return (XmlDeclaration) super.clone();
    }

    @Override
    public String toString() {
        return outerHtml();
    }
}
