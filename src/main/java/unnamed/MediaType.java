package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * An Internet media type ("type/subtype; key=value"), created through ContentTypeParser.
 */
public final class MediaType {
    private static final String VALID_CHARS = "([^\\p{Cntrl}()<>@,;:\\\\\"/\\[\\]?=\\s]+)";
    /** Groups: type, subtype, parameters. */
    public static final Pattern mediaTypePattern =
            Pattern.compile("(?s)\\s*" + VALID_CHARS + "\\s*/\\s*" + VALID_CHARS + "\\s*($|;.*)");
    /** A charset given first, e.g. "charset=utf-8; text/html". Groups: parameters, type, subtype. */
    public static final Pattern alternateMediaTypePattern =
            Pattern.compile("(?is)\\s*(charset\\s*=\\s*[^\\p{Cntrl};\\s]+)\\s*;\\s*" + VALID_CHARS + "\\s*/\\s*" + VALID_CHARS + "\\s*");

    public static final MediaType ROOT = new MediaType("*", "*", Collections.<String, String>emptyMap());
    public static final MediaType DEFAULT = ContentTypeParser.parse("application/octet-stream");
    public static final MediaType EMPTY = ContentTypeParser.parse("application/x-empty");
    public static final MediaType TEXT_PLAIN = ContentTypeParser.parse("text/plain");
    public static final MediaType TEXT_HTML = ContentTypeParser.parse("text/html");
    /** Markup with root-element rules that is not XML itself. */
    public static final MediaType MARKUP = TEXT_HTML;
    public static final MediaType APPLICATION_XML = ContentTypeParser.parse("application/xml");
    public static final MediaType XML = APPLICATION_XML;
    public static final MediaType APPLICATION_ZIP = ContentTypeParser.parse("application/zip");
    public static final MediaType ZIP = APPLICATION_ZIP;

    /** The full text, parameters included. */
    public final String value;
    /** "type/subtype" without parameters. */
    public final String name;
    /** Index of the slash in value. */
    public final int typeStart;
    /** End of the subtype in value. */
    public final int typeEnd;
    public final Map<String, String> parameters;

    /** A parameterless type already in lowercase, with the slash at slashIndex. */
    public MediaType(String string, int slashIndex) {
        this.value = string;
        this.name = string;
        this.typeStart = slashIndex;
        this.typeEnd = string.length();
        this.parameters = Collections.emptyMap();
    }

    public MediaType(String type, String subtype, Map<String, String> parameters) {
        String base = type.trim().toLowerCase(java.util.Locale.ENGLISH) + '/' + subtype.trim().toLowerCase(java.util.Locale.ENGLISH);
        this.name = base;
        this.typeStart = base.indexOf('/');
        this.typeEnd = base.length();
        if (parameters == null || parameters.isEmpty()) {
            this.parameters = Collections.emptyMap();
            this.value = base;
        } else {
            TreeMap<String, String> map = new TreeMap<>();
            for (Map.Entry<String, String> e : parameters.entrySet()) {
                map.put(e.getKey().trim().toLowerCase(java.util.Locale.ENGLISH), e.getValue());
            }
            this.parameters = Collections.unmodifiableMap(map);
            StringBuilder sb = new StringBuilder(base);
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> e = it.next();
                sb.append("; ").append(e.getKey()).append('=').append(e.getValue());
            }
            this.value = sb.toString();
        }
    }

    public boolean hasBaseType() {
        return !parameters.isEmpty();
    }

    /** This type without its parameters. */
    public MediaType baseType() {
        return parameters.isEmpty() ? this : ContentTypeParser.parse(name);
    }

    public String typeName() {
        return value.substring(0, typeStart);
    }

    public String subtypeName() {
        return value.substring(typeStart + 1, typeEnd);
    }

    /**
     * Whether a node of this type takes its title, summary and extension from its parent. A
     * structured-syntax subtype ("+xml", "+zip") names its own format, not its container's.
     */
    public boolean isInheritable() {
        return subtypeName().indexOf('+') < 0;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof MediaType && value.equals(((MediaType) other).value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
