/*
 * Settles the input charset on top of ParserBase as bytes arrive. Each parseBytes call feeds a
 * lazily created CharsetDetector2 until it reports done or a confidence above 0.75. It then writes
 * the charset into the source options, adds a repair charset for UTF-8 text that decodes badly,
 * and stops detecting for good. Until that point, a subclass that returns true from needsDetection
 * gets a fallback charset once the decoded prefix shows encoding errors. charsetDetected is the
 * shared "settled" flag, and a constructor can set it up front when the options already name a
 * charset.
 */
package unnamed;

import java.nio.charset.Charset;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class CharsetDetectingParser extends ParserBase {
    public CharsetDetector2 detector;
    public boolean charsetDetected;

    // Default-argument constructor: each set bit of mask replaces one argument with its default.
    public CharsetDetectingParser(ParserConfig config, BufferedByteSource source, boolean z, boolean z2, int mask) {
        // Bit 1 drops config. Bit 2 takes the source from config.source, so config must then be
        // non-null. Bit 4 forces z to true. Bit 8 sets charsetDetected from whether the chosen
        // source's options already carry a forced or explicit charset.
        this((mask & 1) != 0 ? null : config,
                sourceOrDefault((mask & 1) != 0 ? null : config, source, mask),
                (mask & 4) != 0 || z,
                (mask & 8) != 0 ? hasCharsetOptions(sourceOrDefault((mask & 1) != 0 ? null : config, source, mask)) : z2);
    }

    public CharsetDetectingParser(ParserConfig config, BufferedByteSource source, boolean z, boolean z2) {
        super(config, source, z);
        Intrinsics.checkNotNullParameter(source, "source");
        // When true, parseBytes returns at once and no detection is attempted.
        this.charsetDetected = z2;
    }

    /**
     * Subclass hook: returning true enables the fallback-charset path while detection is still
     * unsure.
     */
    public boolean needsDetection() {
        return false;
    }

    private static BufferedByteSource sourceOrDefault(ParserConfig config, BufferedByteSource source, int mask) {
        if ((mask & 2) != 0) {
            Intrinsics.checkNotNull(config);
            return config.source;
        }
        return source;
    }

    private static boolean hasCharsetOptions(BufferedByteSource source) {
        ParserSettings parserSettings = source.getOptions();

        // True when either forcedCharset or charset is set.
        return !(parserSettings.forcedCharset == null &&
                parserSettings.charset == null);
    }

    /**
     * Detect charset when parsing input data.
     *
     * @param byteArray Input data.
     * @param i         Size of input.
     */
    @Override
    public void parseBytes(byte[] byteArray, int i) {
        Intrinsics.checkNotNullParameter(byteArray, "byteArray");

        if (this.charsetDetected)
            return;

        // The detector is kept across calls until a result is accepted, so each chunk adds to the
        // same detection state.
        CharsetDetector2 detector = this.detector;
        if (detector == null) {
            detector = new CharsetDetector2();
            this.detector = detector;
        }

        detector.feed(byteArray, 0, i);
        detector.finish();
        DetectionResult detectResult = detector.result;
        // For example, a confidence of 0.8 is accepted, while 0.75 is not and leads to the
        // fallback branch instead.
        if (detectResult.done || detectResult.confidence > 0.75F) {
            this.charsetDetected = true;
            this.detector = null;
            String encoding = detectResult.encoding;
            if (this.logEnabled) {
                Logger5 logger = Logger.instance;
                if (logger.isLoggable(400)) {
                    logger.log("CharsetDetectingParser", 400, StringBuilders.concat("Charset auto detected: ", encoding), Logger5.DEFAULT, ArrayUtils.EMPTY_OBJECTS);
                }
            }
            // An encoding name that does not map to a charset leaves charset null, and that null
            // is still written to the options.
            Charset charset = encoding != null ? CommonUtils.toCharset(encoding, false, 1) : null;
            Charset charset2 = null;
            if (charset == Charsets.UTF_8) {
                // Only the first 4096 bytes at most are decoded for the error checks.
                int min = Math.min(i, 4096);

                // If the UTF-8 decode of the prefix has errors but MixedCyrillicCharsetProvider's
                // charset decodes it cleanly, that charset becomes the repair charset. The log
                // line appears only when no fallback charset is configured.
                if (AsciiUtils.hasEncodingErrorsTrimmed(new String(byteArray, 0, min, charset), true)) {
                    Charset charset3 = MixedCyrillicCharsetProvider.getCharset();
                    if (!AsciiUtils.hasEncodingErrorsTrimmed(new String(byteArray, 0, min, charset3), true)) {
                        if (this.source.getOptions().fallbackCharset == null)
                            Logger.d("CharsetDetectingParser", StringBuilders.newBuilder("Using fallback charset for bad" +
                                    "ly encoded data: ").append(charset3.name()).toString(), null);
                        charset2 = charset3;
                    }
                }
            }

            // The options are set on config.source, not on this.source, and this.source is then
            // replaced with it. If setting the options throws ReadException, the source returned
            // by config.recover is used instead.
            BufferedByteSource source = this.config.source;
            try {
                ParserSettings options = source.getOptions();
                options.setCharset(charset);
                if (charset2 != null)
                    options.setRepairCharset(charset2);
            } catch (ReadException e) {
                source = this.config.recover(e, source);
            }

            this.source = source;
        } else if (needsDetection()) {
            ParserSettings options = this.source.getOptions();
            // A fallback that is already set is never replaced.
            if (options.getFallbackCharset() != null) {
                return;
            }

            int min = Math.min(i, 4096);
            // A prefix that decodes without errors in the current effective charset needs no
            // fallback.
            if (!AsciiUtils.hasEncodingErrorsTrimmed(new String(byteArray, 0, min, options.effectiveCharset()), true))
                return;

            // The candidate is the detector's guess when it maps to a charset, else
            // DefaultCharset.get().
            Charset fallback = DefaultCharset.get();
            Charset defaultCharset = fallback;
            String encoding = detectResult.encoding;
            if (encoding != null) {
                Charset charset = CommonUtils.toCharset(encoding, false, 1);
                if (charset != null)
                    defaultCharset = charset;
            }

            // If the candidate also decodes with errors, the default charset is tried. When the
            // candidate already is the default, or the default fails too, nothing is set.
            if (AsciiUtils.hasEncodingErrors(new String(byteArray, 0, min, defaultCharset))) {
                if (Intrinsics.areEqual(defaultCharset, fallback) || AsciiUtils.hasEncodingErrors(new String(byteArray, 0, min,
                        fallback)))
                    return;
                defaultCharset = fallback;
            }

            // The chosen fallback is recorded, logged and sent as an analytics event.
            options.setFallbackCharset(defaultCharset);
            String str2 = "Fallback charset set: " + defaultCharset.name();
            Logger.log("CharsetDetectingParser", str2);
            AnalyticsTracker.trackEvent("Preparing data", str2, null, null, false, null, 60);
        }
    }


}
