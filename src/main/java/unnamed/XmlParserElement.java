/*
 * Builds a ConfigSource directly from an XmlPullParser and adds nothing to the superclass; the
 * constructor passes on any exception the superclass throws.
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

public class XmlParserElement extends ConfigSource {
    public XmlParserElement(XmlPullParser parser) throws Exception {
        super(parser);
    }
}
