package unnamed;

/**
 * Names the root element (and namespace) of an XML document of a type, like
 * Tika's RootXML rule. TagNode.matchesAttributes applies it.
 */
public final class RootXmlMatcher {
    public final String namespace;
    public final String localName;
    /** An attribute the root element must carry, or null. */
    public final String attributeName;
    /** The value that attribute must have, or null for any value. */
    public final String attributeValue;
    public final boolean ignoreCase;

    public RootXmlMatcher(String namespace, String localName, String attributeName, String attributeValue, boolean ignoreCase) {
        this.namespace = namespace;
        this.localName = localName;
        this.attributeName = attributeName;
        this.attributeValue = attributeValue;
        this.ignoreCase = ignoreCase;
    }
}
