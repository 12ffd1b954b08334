/*
 * Decides whether a byte source holds plain text by decoding a sample and checking it for encoding
 * errors. The sample is first decoded with the source's own charset. Only when that decode fails
 * and no charset is declared does a detector choose another, falling back to DefaultCharset on a
 * weak or missing guess. If the final decode is clean, the chosen charset is stored in options
 * that have none yet and TEXT_PLAIN is returned; otherwise DEFAULT is returned.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.nio.charset.Charset;
import kotlin.jvm.internal.Intrinsics;

public final class CharsetDetectionStep extends RequestFactory {
  /**
   * Number of bytes readSample takes from the source for the check.
   */
  public final int sampleSize;

  @Override
  public MediaType createRequest(ParserConfig config, Labeled label) {
    try {
      if (config == null) {
        return MediaType.DEFAULT;
      } else {
        config.source.getByteAt(0);
        BufferedByteSource source = config.source;

        try {
          source.getOptions();
          source.skipBOM(true);
        } catch (ReadException readException) {
          // The source returned by recover replaces the original for the rest of this call.
          source = config.recover(readException, source);
        }

        ParserSettings settings = source.options;
        Charset declaredCharset = settings != null ? settings.getCharset() : null;
        Charset sourceCharset = source.getCharset();

        byte[] content = CommonUtils.readSample(source, sampleSize, false);
        int length = content.length;
        boolean hasErrors = AsciiUtils.hasEncodingErrorsTrimmed(new String(content, 0, length, sourceCharset), true);
        int fallbackUsed;
        if (hasErrors && declaredCharset == null) {
          CharsetDetector2 detector = new CharsetDetector2();
          detector.feed(content, 0, length);
          detector.finish();

          String charsetName = detector.result.encoding;
          Charset detected;
          if (charsetName != null) {
            detected = CommonUtils.toCharset(charsetName, false, 1);
          } else {
            detected = null;
          }

          // A confidence of 0.25 or lower counts as no result, so the default charset is used and
          // fallbackUsed becomes 1.
          if (detected != null && !(detector.result.confidence <= 0.25F)) {
            fallbackUsed = 0;
          } else {
            detected = DefaultCharset.get();
            fallbackUsed = 1;
          }

          // If the detected charset equals the source charset, the sample is not decoded again, so
          // hasErrors stays true and DEFAULT is returned.
          if (!Intrinsics.areEqual((Object)sourceCharset, (Object)detected)) {
            hasErrors = AsciiUtils.hasEncodingErrorsTrimmed(new String(content, 0, length, detected), true);
            declaredCharset = detected;
          }
        } else {
          fallbackUsed = 0;
        }

        if (!hasErrors) {
          if (declaredCharset != null) {
            ParserSettings currentSettings = source.options;
            Charset currentCharset = currentSettings != null ? currentSettings.getCharset() : null;
            if (currentCharset == null) {
              source.getByteAt(0);
              BufferedByteSource configSource = config.source;

              try {
                ParserSettings options = configSource.getOptions();
                // A fallback charset is set with setCharsetStrict and a detected or declared one
                // with setCharset, and only when the options had no charset.
                if (fallbackUsed != 0) {
                  options.setCharsetStrict(declaredCharset);
                } else {
                  options.setCharset(declaredCharset);
                }
              } catch (ReadException readException) {
                config.recover(readException, configSource);
              }
            }
          }

          return MediaType.TEXT_PLAIN;
        } else {
          return MediaType.DEFAULT;
        }
      }
    } catch (Throwable thrown) {
      // Checked exceptions from the calls above leave this method undeclared and unwrapped.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public CharsetDetectionStep(int sampleSize) {
    super();
    this.sampleSize = sampleSize;
  }
}
