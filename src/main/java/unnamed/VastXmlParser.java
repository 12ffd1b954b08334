/*
 * Reads the Creatives and Extensions sections of an XML document with a pull parser. Each method
 * expects the parser to sit on its opening tag and returns with it on the matching end tag.
 * Unwanted child elements are skipped whole.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class VastXmlParser extends ConfigSource {
    public List<Creative> creatives;
    public List<Extension> extensions;
    public List<String> trackingUrls;
    public List<String> clickTrackers;


    public VastXmlParser(XmlPullParser parser) throws Exception {
        super(parser);
    }

    /**
     * Adds a Creative for each Creative child and skips every other child element; text between
     * elements is ignored. Nested content must be fully consumed by the Creative constructor or by
     * skipElement. Otherwise the loop stops on an inner end tag and the require below throws.
     */
    public List<Creative>         parseCreatives(XmlPullParser parser ) throws Exception {
        parser.require(XmlPullParser.START_TAG,null,"Creatives");
        List<Creative> creatives1 = new ArrayList<>();

        while (parser.next() != XmlPullParser.END_TAG)
        if(parser.getEventType()==XmlPullParser.START_TAG) {
            if (isTag(parser.getName(), "Creative")) {
                creatives1.add(new Creative(parser));
                continue;
            }
            skipElement(parser);
        }
            parser.require(XmlPullParser.END_TAG,null,"Creatives");
            return creatives1;
        }
    /**
     * Keeps only Extension children whose type attribute matches the local type constant, and
     * builds an AppodealExtension from the parser for each one. Other Extension elements and other
     * tags are skipped, and the results follow document order.
     */
    public List<Extension> parseExtensions (XmlPullParser parser) throws Exception {
        final String AC_APPODEAL_XML_TYPE = "appodeal";
        parser.require(XmlPullParser.START_TAG,null,"Extensions");
        List<Extension> extensions1 = new ArrayList<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if(parser.getEventType()==XmlPullParser.START_TAG) {
                if (isTag(parser.getName(), "Extension")) {
                    Extension extension = new Extension(parser);
                    boolean isAppodealXmlExtension = isTag(extension.getAttribute("type"), AC_APPODEAL_XML_TYPE);
                    if (isAppodealXmlExtension) {
                        extensions1.add(new AppodealExtension(parser));
                    } else {
                        skipElement(parser);
                    }
                } else {
                    skipElement(parser);
                }
            }
        }
        parser.require(XmlPullParser.END_TAG,null,"Extensions");
        return extensions1;

    }
}
