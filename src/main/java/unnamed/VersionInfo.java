/*
 * ConfigSource for a version element. The constructor hands the XML parser to ConfigSource and may
 * throw; isValid accepts every instance, and the field list is the single name "version".
 */
package unnamed;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parses the version element.
 */
public class VersionInfo extends ConfigSource {
  
  public static final String[] FIELD_NAMES = new String[] {
      "version"
      };
  
  public VersionInfo(XmlPullParser xmlPullParser) throws Exception {
    super(xmlPullParser);
  }
  
  @Override
  public boolean isValid() {
    return true;
  }
  
  @Override
  public String[] getFieldNames() {
    return FIELD_NAMES;
  }
}
