package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charsets a document is read with: the one forced by the user, the declared or detected one,
 * the one the server sent, a fallback for badly encoded data and a repair charset that decodes
 * mixed Cyrillic data. Shared by a byte source, its parser and the book index, and stored with
 * the index and with cached downloads.
 */
public final class ParserSettings {
    /** UTF-8, declared, so parsers with these settings do not detect anything. */
    public static final ParserSettings DEFAULT = new ParserSettings();

    static {
        DEFAULT.charset = StandardCharsets.UTF_8;
    }

    public Charset forcedCharset;
    public Charset charset;
    public Charset responseCharset;
    public Charset fallbackCharset;
    public Charset repairCharset;

    public ParserSettings() {
    }

    /** The charset the data is known to have (forced or declared), or null. */
    public Charset getCharset() {
        return forcedCharset != null ? forcedCharset : charset;
    }

    /**
     * Sets the declared or detected charset; a forced charset still wins over it. The first one
     * found that does not write ASCII as single bytes (UTF-16, from a byte-order mark or detection)
     * is found after reading began, and the data must be read again in it: ReadException.
     */
    public void setCharset(Charset value) {
        if (getCharset() == null && value != null && !AsciiUtils.isAsciiFriendly(value)) {
            throw new ReadException("Data to be read again as " + value.name(), value);
        }
        charset = value;
    }

    /** Sets a charset that was chosen without evidence (the default one); it replaces no other. */
    public void setCharsetStrict(Charset value) {
        if (getCharset() == null) {
            charset = value;
        }
    }

    public void forceCharset(Charset value) {
        forcedCharset = value;
    }

    public void setResponseCharset(Charset value) {
        responseCharset = value;
    }

    public Charset getFallbackCharset() {
        return fallbackCharset;
    }

    public void setFallbackCharset(Charset value) {
        fallbackCharset = value;
    }

    public void setRepairCharset(Charset value) {
        repairCharset = value;
    }

    /** The charset text is read with, before any repair. */
    public Charset effectiveCharset() {
        Charset result = getCharset();
        if (result == null) result = responseCharset;
        if (result == null) result = fallbackCharset;
        return result != null ? result : StandardCharsets.UTF_8;
    }

    public Charset charset() {
        return effectiveCharset();
    }

    public Charset resolveCharset() {
        return effectiveCharset();
    }

    /** The charset bytes are decoded with, the repair charset included, or null if none is known. */
    public Charset getEncoding() {
        if (repairCharset != null) return repairCharset;
        Charset result = getCharset();
        if (result == null) result = responseCharset;
        return result != null ? result : fallbackCharset;
    }

    public Charset encoding() {
        Charset result = getEncoding();
        return result != null ? result : StandardCharsets.UTF_8;
    }

    public void writeTo(ParcelWriter out) {
        out.writeString(nameOf(forcedCharset));
        out.writeString(nameOf(charset));
        out.writeString(nameOf(responseCharset));
        out.writeString(nameOf(fallbackCharset));
        out.writeString(nameOf(repairCharset));
    }

    /** Reads the settings that writeTo wrote into target (a new instance when target is null). */
    public static ParserSettings read(ParcelReader in, ParserSettings target) {
        ParserSettings settings = target != null && target != DEFAULT ? target : new ParserSettings();
        settings.forcedCharset = forName(in.readString());
        settings.charset = forName(in.readString());
        settings.responseCharset = forName(in.readString());
        settings.fallbackCharset = forName(in.readString());
        settings.repairCharset = forName(in.readString());
        return settings;
    }

    private static String nameOf(Charset charset) {
        return charset != null ? charset.name() : null;
    }

    private static Charset forName(String name) {
        if (name == null) return null;
        if (name.equals(MixedCyrillicCharsetProvider.getCharset().name())) return MixedCyrillicCharsetProvider.getCharset();
        return CommonUtils.toCharset(name, false, 1);
    }
}
