/*
 * Turns locale strings such as "en_US", "sr_RS_Latn" or "zh_TW_#Hant" into Locale objects, or into
 * null when nothing usable results. parseLocale matches the tag against LOCALE_PATTERN. When the
 * variant holds a hyphen, it tries Locale.forLanguageTag first; otherwise it assembles the locale
 * itself, using Locale.Builder when a script is known and the three-argument constructor
 * otherwise. Each candidate must pass isUsable unless doForceParsing is set, and a whole-tag
 * forLanguageTag parse is the last resort.
 */
package unnamed;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Helpers for locale parsing.
 */

public final class LocaleParser {
    /**
     * Group 1 is the language, group 2 the region, group 3 the variant, and group 4 a script
     * written after '#'.
     */
    public static final Pattern LOCALE_PATTERN;

    /**
     * Prefixes, compared ignoring case, that make isBadLocaleVariant return true.
     */
    public static final String[] BAD_VARIANTS;

    // Bit 2 of the mask means the second argument was left at its default.
    public static Locale parse(String tag, boolean doForceParsing, int mask) {
        // With mask 3, 3 & 2 is 2, so forced parsing is off whatever doForceParsing says.
        return parseLocale(tag, (mask & 2) != 0 ? false : doForceParsing);
    }

    public static final boolean isEnglish(Locale locale) {
        Intrinsics.checkNotNullParameter(locale, "$this$isEnglish");
        String language = locale.getLanguage();
        // Matches both the two-letter and the three-letter English code; region and script are
        // ignored.
        return Intrinsics.areEqual("en", (Object) language) || Intrinsics.areEqual("eng", (Object) language);
    }

    public static final Locale parseLocale(String tag, boolean doForceParsing) {
        Locale fallback = null;
        if (tag == null || tag.length() == 0) {
            return null;
        }

        Matcher m = LOCALE_PATTERN.matcher(tag);
        Locale langTagLocale;
        // For "zh_TW_#Hant", group 1 is zh, group 2 is TW and group 4 is Hant. Group 3 is absent
        // because its lookbehind rejects a variant ending in "#Hant".
        if (m.matches()) {
            String languagePart = m.group(1);
            Intrinsics.checkNotNull((Object) languagePart);
            String lang = LocaleCodes.normalizeLanguage(languagePart);
            String regionPart = m.group(2);
            String rawRegion = LocaleCodes.normalizeRegion(regionPart == null ? "" : regionPart);
            String rawVariant = m.group(3);
            if (rawVariant == null) {
                rawVariant = "";
            }

            String script = m.group(4);
            if (script == null) {
                script = "";
            }

            // A hyphen in the variant means extra subtags, so the whole tag goes to the BCP 47
            // parser first. The result is kept only if usable, and is returned if its variant is
            // not bad or it has a script.
            if (StringsKt.contains(rawVariant, '-', false)) {
                try {
                    langTagLocale = Locale.forLanguageTag(tag);
                    Intrinsics.checkNotNullExpressionValue(langTagLocale, "locale");
                    if (!isUsable(langTagLocale)) {
                        langTagLocale = null;
                    }
                } catch (Throwable e) {
                    langTagLocale = null;
                }

                if (langTagLocale != null) {
                    String variant = langTagLocale.getVariant();
                    Intrinsics.checkNotNullExpressionValue(variant, "langTagLocale.variant");
                    if (!isBadLocaleVariant(variant)) {
                        return langTagLocale;
                    }

                    CharSequence tagScript = langTagLocale.getScript();
                    if (tagScript != null && tagScript.length() != 0) {
                        return langTagLocale;
                    }
                }

                // Lowercasing with Locale.US avoids locale-specific case rules. Tags with a "-x-"
                // or "lvariant" part return the language-tag result, possibly null, and skip the
                // manual route.
                Locale us = Locale.US;
                Intrinsics.checkNotNullExpressionValue(us, "Locale.US");
                String lowerTag = tag.toLowerCase(us);
                Intrinsics.checkNotNullExpressionValue(lowerTag, "(this as java.lang.String).toLowerCase(locale)");
                if (StringsKt.contains((CharSequence) lowerTag, (CharSequence) "-x-", false)
                        || StringsKt.contains((CharSequence) lowerTag, (CharSequence) "lvariant", false)) {
                    return langTagLocale;
                }
            } else {
                langTagLocale = null;
            }

            // A bad variant is dropped. A four-letter, all-letter variant with no script is taken
            // as the script, so "sr_RS_Latn" yields script Latn and no variant.
            if (isBadLocaleVariant(rawVariant)) {
                rawVariant = "";
            } else if (script.length() == 0 && rawVariant.length() == 4) {
                Intrinsics.checkNotNullParameter(rawVariant, "$this$isLetters");
                // True only for a non-empty run of ASCII letters
                boolean isLetters = rawVariant.length() != 0;
                for (int i = 0; i < rawVariant.length(); i++) {
                    char ch = rawVariant.charAt(i);
                    // Accepts only 'A'..'Z' and 'a'..'z': the range 65..122 minus the 91..96 gap.
                    if (!(Intrinsics.compare(ch, 65) >= 0 && Intrinsics.compare(ch, 122) <= 0
                            && (Intrinsics.compare(ch, 90) <= 0 || Intrinsics.compare(ch, 97) >= 0))) {
                        isLetters = false;
                        break;
                    }
                }

                if (isLetters) {
                    script = rawVariant;
                    rawVariant = "";
                }
            }

            // Locale.Builder throws on ill-formed subtags. The exception is caught, and the
            // constructor route below is tried instead.
            if (script.length() > 0) {
                try {
                    Locale.Builder builder = new Locale.Builder().setLanguage(lang).setScript(script);
                    if (rawRegion.length() > 0) {
                        builder.setRegion(rawRegion);
                    }

                    if (rawVariant.length() > 0) {
                        builder.setVariant(rawVariant);
                    }

                    Locale built = builder.build();
                    Intrinsics.checkNotNullExpressionValue(built, "builder.build()");
                    if (doForceParsing || isUsable(built)) {
                        return built;
                    }
                } catch (Throwable e) {
                }
            }

            // The script becomes the variant only when no variant is left, so script Latn with no
            // variant gives variant Latn here.
            String variantOut = script;
            if (script.length() == 0 || rawVariant.length() != 0) {
                variantOut = rawVariant;
            }

            Locale outLocale = new Locale(lang, rawRegion, variantOut);
            // A region whose ISO 3 country code is empty or throws is removed, rather than failing
            // the whole parse.
            if (rawRegion.length() > 0) {
                boolean regionValid = true;
                try {
                    CharSequence iso3Country = outLocale.getISO3Country();
                    if (iso3Country == null || iso3Country.length() == 0) {
                        regionValid = false;
                    }
                } catch (Throwable e) {
                    regionValid = false;
                }

                if (!regionValid) {
                    outLocale = new Locale(lang, "", variantOut);
                }
            }

            if (doForceParsing || isUsable(outLocale)) {
                return outLocale;
            }
        } else {
            langTagLocale = null;
        }

        // Reached with a null langTagLocale when the pattern did not match, the variant had no
        // hyphen, or the language-tag attempt failed. A non-null value here is the earlier
        // language-tag locale whose variant was bad and which had no script.
        if (langTagLocale == null) {
            try {
                Locale parsed = Locale.forLanguageTag(tag);
                Intrinsics.checkNotNullExpressionValue(parsed, "locale");
                if (isUsable(parsed)) {
                    fallback = parsed;
                }
            } catch (Throwable e) {
            }

            langTagLocale = fallback;
        }

        return langTagLocale;
    }

    /**
     * getISO3Language throws MissingResourceException for unknown languages. Both that exception
     * and an empty code count as unusable.
     */
    public static final boolean isUsable(Locale locale) {
        try {
            CharSequence iso3Language = locale.getISO3Language();
            if (iso3Language != null && iso3Language.length() != 0) {
                return true;
            }
        } catch (Throwable e) {
        }

        return false;
    }

    public static final boolean isBadLocaleVariant(String variant) {
        Intrinsics.checkNotNullParameter(variant, "$this$isBadLocaleVariant");
        // An empty variant is never bad. Otherwise matching is by prefix, so both "Female2" and
        // "language" return true.
        if (variant.length() > 0) {
            if (StringsKt.startsWith(variant, '#', false) || StringsKt.startsWith(variant, "x-", true)) {
                return true;
            }

            for (String bad : BAD_VARIANTS) {
                if (StringsKt.startsWith(variant, bad, true)) {
                    return true;
                }
            }
        }

        return false;
    }

    static {
        // Flag 2 is Pattern.CASE_INSENSITIVE, so the [a-z] classes also accept uppercase letters.
        Pattern pattern = Pattern.compile("^([a-z]{2,16})(?:[-_]([a-z]{2,3}|[0-9]{3})?)?(?:[-_]([^\\s]+)(?<!#[a-z]{4}|[-_]))?(?:[-_]?#([a-z]{4}))?$", 2);
        Intrinsics.checkNotNull(pattern);
        LOCALE_PATTERN = pattern;
        BAD_VARIANTS = new String[]{"language", "lang", "f00", "smtf00", "female", "male"};
    }
}
