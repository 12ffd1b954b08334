/*
 * ConfigSource whose only recognised attribute name is "type"; the XML pull parser goes straight
 * to the superclass constructor.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class TypeAttribute extends ConfigSource {
    public static final String[] ATTRIBUTE_NAMES = {"type"};

    public TypeAttribute(XmlPullParser xmlPullParser) throws Exception {
        super(xmlPullParser);
    }

    @Override
    public String[] getAttributeNames() {
        return ATTRIBUTE_NAMES;
    }
}
