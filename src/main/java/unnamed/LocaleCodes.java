package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Language and region codes in the form Locale takes them: a three-letter language (ISO 639-2/T,
 * 639-2/B or 639-3) becomes its two-letter ISO 639-1 code where one exists, and a three-letter
 * region (ISO 3166-1 alpha-3) its two-letter code. Codes without a shorter form stay as they are.
 */
public final class LocaleCodes {
    private static final Map<String, String> LANGUAGES = new HashMap<>();
    private static final Map<String, String> REGIONS = new HashMap<>();

    static {
        for (String code : Locale.getISOLanguages()) {
            try {
                LANGUAGES.put(new Locale(code).getISO3Language(), code);
            } catch (MissingResourceException ignored) {
            }
        }
        // ISO 639-2/B (bibliographic) codes that differ from the 639-2/T ones Locale knows.
        String[] bibliographic = {"alb", "sq", "arm", "hy", "baq", "eu", "bur", "my", "chi", "zh", "cze", "cs",
                "dut", "nl", "fre", "fr", "geo", "ka", "ger", "de", "gre", "el", "ice", "is", "mac", "mk",
                "mao", "mi", "may", "ms", "per", "fa", "rum", "ro", "slo", "sk", "tib", "bo", "wel", "cy"};
        for (int i = 0; i < bibliographic.length; i += 2) {
            LANGUAGES.put(bibliographic[i], bibliographic[i + 1]);
        }
        for (String code : Locale.getISOCountries()) {
            try {
                REGIONS.put(new Locale("", code).getISO3Country(), code);
            } catch (MissingResourceException ignored) {
            }
        }
    }

    private LocaleCodes() {
    }

    /** Lower case; a three-letter code with a 639-1 form becomes that form ("eng" to "en", "ger" to "de"). */
    public static String normalizeLanguage(String language) {
        String lower = language.toLowerCase(Locale.US);
        if (lower.length() == 3) {
            String shortCode = LANGUAGES.get(lower);
            if (shortCode != null) {
                return shortCode;
            }
        }
        return lower;
    }

    /** Upper case; a three-letter region becomes its two-letter code ("usa" to "US"). Digits (UN M.49) and "" stay. */
    public static String normalizeRegion(String region) {
        String upper = region.toUpperCase(Locale.US);
        if (upper.length() == 3) {
            String shortCode = REGIONS.get(upper);
            if (shortCode != null) {
                return shortCode;
            }
        }
        return upper;
    }
}
