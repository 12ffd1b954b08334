package unnamed;

import java.io.IOException;

/**
 * A block of text from a data section, like this:
 * <p>{@code <![CDATA[ ... ]]>}</p>
 */
public class CdataNode extends TextNode {

    /**
     * Create a new CDataNode
     *
     * @param text text content
     */
    public CdataNode(String text) {
        super(text);
    }

    @Override
    public String s() {
        return p();
    }

    @Override
    public void outerHtmlHead(Appendable accum, int depth, Document.OutputSettings out) throws IOException {
        // The text goes between the markers as it is, without escaping.
        accum.append("<![CDATA[").append(p());
    }

    @Override
    public void outerHtmlTail(Appendable accum, int depth, Document.OutputSettings out) {
        // This method declares no IOException, so it is wrapped in SerializationException.
        try {
            accum.append("]]>");
        } catch (IOException e) {
            throw new SerializationException(e);
        }
    }

    @Override
    public String nodeName() {
        // Every CDATA node shares this fixed name.
        return "#cdata";
    }

    @Override
    public CdataNode clone() {
        return ( CdataNode ) super.clone();
    }
}
