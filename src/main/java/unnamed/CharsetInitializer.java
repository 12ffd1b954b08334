/*
 * Builds, once, the charset that MixedCyrillicCharsetProvider serves lazily. It decodes all 256
 * byte values with windows-1252 and with a second charset, and records each differing pair of
 * chars in a char-to-char hash map. It then returns a charset that decodes UTF-8 and rewrites each
 * decoded char through that map.
 */
package unnamed;

import java.nio.charset.Charset;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

public final class CharsetInitializer extends Lambda<Charset> implements Function0<Charset> {
    public static final CharsetInitializer INSTANCE;

    @Override
    public final Charset invoke() {
        Charset utf8 = Charsets.UTF_8;
        // Caches windows-1252 in DefaultCharset the first time it is looked up.
        Charset baseCharset = DefaultCharset.windows1252;
        if (baseCharset == null) {
            baseCharset = Charset.forName("windows-1252");
            DefaultCharset.windows1252 = baseCharset;
        }
        Charset charset2 = DefaultCharset.secondCharset();
        CharCharHashMap map = new CharCharHashMap(96, 0.7D);
        byte[] bytes = new byte[256];

        for (int i = 0; i < 256; i++) {
            bytes[i] = (byte) i;
        }

        String baseChars = new String(bytes, baseCharset);
        String otherChars = new String(bytes, charset2);
        int length = baseChars.length();

        for (int i = 0; i < length; i++) {
            char c1 = baseChars.charAt(i);
            char c2 = otherChars.charAt(i);
            // Equal pairs need no replacement, and bytes that the second charset cannot decode are
            // dropped.
            if (c1 != c2 && '\ufffd' != c2) {
                // bytes the base charset cannot decode are keyed by their raw value
                if ('\ufffd' == c1) {
                    c1 = (char) i;
                }
                map.put(c1, c2);
            }
        }

        // A map with entries also sends U+FFFD to a space, unless some byte already gave that key
        // a mapping.
        if (map.size() != 0 && !map.containsKey('\uFFFD')) {
            map.put('\uFFFD', ' ');
        }

        // map '\u0092' to '\u0433' unless the key is already present
        int mask = map.mask;
        char[] keys = map.keys;
        // Probes the open-addressed table by hand: from the seeded hash slot it steps linearly,
        // wrapping through the mask. It stops at an empty slot, stored as its complement so the
        // value turns negative, or at the key itself, in which case nothing is written.
        int hash = (map.seed ^ 0x92) * -1640531527;
        int slot = hash ^ hash >>> 16;
        while (true) {
            slot &= mask;
            char existing = keys[slot];
            if (existing == '\0') {
                slot = ~slot;
                break;
            }
            if (existing == '\u0092') {
                break;
            }
            slot++;
        }
        if (slot < 0) {
            int freeSlot = ~slot;
            // At the threshold insertNew performs the write; below it the pair goes straight into
            // the free slot.
            if (map.count == map.threshold) {
                map.insertNew(freeSlot, '\u0092', '\u0433');
            } else {
                map.keys[freeSlot] = '\u0092';
                map.values[freeSlot] = '\u0433';
            }
            map.count++;
        }

        return new MixedCyrillicCharsetProvider.ReplacingCharset("X-UTF-8:CP1252:CP1251", utf8, map);
    }

    public CharsetInitializer() {
        super(0);
    }

    static {
        INSTANCE = new CharsetInitializer();
    }
}
