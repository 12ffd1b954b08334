/*
 * Builds a fixed table once, at class load, that pairs leading byte sequences with the Charset
 * each one selects, leaving the charset null where none is given. Charsets looked up by name go
 * through findCharset, so a name the runtime lacks yields a null entry instead of failing class
 * initialization. The array is public and shared, and nothing in this class matches bytes against
 * it.
 */
package unnamed;

import androidx.core.util.Pair;
import java.nio.charset.Charset;
import kotlin.text.Charsets;

// Byte prefixes paired with the charset they identify; null where no charset applies.
public final class EncodingTable {

    public static final Pair<byte[], Charset>[] entries;

    static {
        // java.nio.charset.StandardCharsets has no UTF-32 constants, so these two come from
        // Kotlin's Charsets accessors.
        Charset utf32Be = Charsets.INSTANCE.UTF32_BE();
        Charset utf32Le = Charsets.INSTANCE.UTF32_LE();
        // Several longer prefixes begin with the bytes of a later, shorter entry (the first entry
        // with the second, and two four-byte entries with the last two), so a scan that stops at
        // the first match in array order reaches the longer one first.
        entries = new Pair[] {
                new Pair(new byte[] {0x2B, 0x2F, 0x76, 0x38, 0x2D}, null), /* UTF-7 */
                new Pair(new byte[] {0x2B, 0x2F, 0x76, 0x38}, null),
                new Pair(new byte[] {0x2B, 0x2F, 0x76, 0x39}, null),
                new Pair(new byte[] {0x2B, 0x2F, 0x76, 0x2B}, null),
                new Pair(new byte[] {0x2B, 0x2F, 0x76, 0x2F}, null),
                new Pair(CommonUtils.toByteArray(new int[] {0x00, 0x00, 0xFE, 0xFF}),
                        utf32Be), /* UTF-32BE */
                new Pair(CommonUtils.toByteArray(new int[] {0xFF, 0xFE, 0x00, 0x00}),
                        utf32Le), /* UTF-32LE */
                new Pair(CommonUtils.toByteArray(new int[] {0x00, 0x00, 0xFF, 0xFE}),
                        null), /* UCS-4, octet order 2143 */
                new Pair(CommonUtils.toByteArray(new int[] {0xFE, 0xFF, 0x00, 0x00}), null), /* UCS-4, octet order 3412 */
                new Pair(CommonUtils.toByteArray(new int[] {0xF7, 0x64, 0x4C}),
                        null), /* UTF-1 */
                new Pair(CommonUtils.toByteArray(new int[] {0x84, 0x31, 0x95, 0x33}),
                        findCharset("GB18030")),
                new Pair(CommonUtils.toByteArray(new int[] {0xEF, 0xBB, 0xBF}), Charsets.UTF_8),
                new Pair(CommonUtils.toByteArray(new int[] {0xDD, 0x73, 0x66, 0x73}), null), /* UTF-EBCDIC */
                new Pair(CommonUtils.toByteArray(new int[] {0x0E, 0xFE, 0xFF}), findCharset("SCSU")),
                new Pair(CommonUtils.toByteArray(new int[] {0xFB, 0xEE, 0x28}), findCharset("BOCU-1")),
                new Pair(CommonUtils.toByteArray(new int[] {0xFE, 0xFF}), Charsets.UTF_16BE),
                new Pair(CommonUtils.toByteArray(new int[] {0xFF, 0xFE}), Charsets.UTF_16LE)

        };
    }

    /**
     * Charset.forName throws for an illegal or unsupported name; catching Throwable turns every
     * such failure into null, so readers of the table must expect a missing charset.
     */
    public static final Charset findCharset(String str) {
        try {
            return Charset.forName(str);
        } catch (Throwable e) {
            return null;
        }
    }

}
