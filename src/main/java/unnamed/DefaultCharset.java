package unnamed;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * The single-byte charsets that text with decoding errors and no confident detection falls back
 * to: windows-1251 (Cyrillic) where the device language is written in Cyrillic, else windows-1252.
 */
public final class DefaultCharset {
    /** windows-1252, looked up once by its first user. */
    public static Charset windows1252;

    private static final String CYRILLIC_LANGUAGES = " ru uk be bg sr mk kk ";

    private DefaultCharset() {
    }

    /** The Cyrillic counterpart of windows-1252. */
    public static Charset secondCharset() {
        return Charset.forName("windows-1251");
    }

    /** The fallback charset for the device language. */
    public static Charset get() {
        String language = Locale.getDefault().getLanguage();
        if (!language.isEmpty() && CYRILLIC_LANGUAGES.contains(" " + language + " ")) {
            return secondCharset();
        }
        Charset charset = windows1252;
        if (charset == null) {
            charset = Charset.forName("windows-1252");
            windows1252 = charset;
        }
        return charset;
    }
}
