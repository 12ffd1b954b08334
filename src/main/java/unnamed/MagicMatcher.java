/*
 * Tests one magic rule against a byte source and returns its type node on a hit, else null. The
 * constructor compiles a regex pattern once, reading bytes as ISO-8859-1 so each byte maps to
 * exactly one char. match then either searches a single text window or tries each start offset in
 * turn, and matchesAt compares the pattern byte by byte after masking and optional case folding.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Looks for a byte pattern (optionally masked, case-insensitive or a regular expression)
 * starting anywhere from offset minOffset to maxOffset.
 */
public final class MagicMatcher {
    public final TagNode mime;
    public final byte[] pattern;
    public final byte[] mask;
    public final boolean isRegex;
    public final boolean ignoreCase;
    public final int minOffset;
    public final int maxOffset;
    public final int length;
    private final Pattern regex;

    public MagicMatcher(TagNode mime, byte[] pattern, byte[] mask, boolean isRegex, boolean ignoreCase, int minOffset, int maxOffset) {
        this.mime = mime;
        this.pattern = pattern;
        this.mask = mask;
        this.isRegex = isRegex;
        this.ignoreCase = ignoreCase;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
        this.length = pattern.length;
        this.regex = isRegex ? Pattern.compile(new String(pattern, StandardCharsets.ISO_8859_1)) : null;
    }

    public TagNode match(BufferedByteSource data) {
        // This is the exclusive end of what a match may read: a pattern of length 4 with maxOffset
        // 10 gives 14, so the last start tried is 10.
        int end = maxOffset + length;
        if (data.hasLength()) {
            end = Math.min(end, data.sourceLength());
        }
        if (isRegex) {
            // A regex searches the whole window from minOffset to end, so its hit may begin
            // anywhere inside it, not only up to maxOffset.
            if (end <= minOffset) return null;
            byte[] window = new byte[end - minOffset];
            for (int i = 0; i < window.length; i++) {
                window[i] = data.getByteAt(minOffset + i);
            }
            Matcher m = regex.matcher(new String(window, StandardCharsets.ISO_8859_1));
            return m.find() ? mime : null;
        }
        for (int start = minOffset; start + length <= end; start++) {
            if (matchesAt(data, start)) {
                return mime;
            }
        }
        return null;
    }

    private boolean matchesAt(BufferedByteSource data, int start) {
        for (int i = 0; i < length; i++) {
            int b = data.getByteAt(start + i);
            int p = pattern[i];
            // Pattern bytes past the end of a shorter mask are compared unmasked.
            if (mask != null && i < mask.length) {
                b &= mask[i];
                p &= mask[i];
            }
            if (ignoreCase) {
                // Case folding runs after masking, on each byte read as an unsigned char.
                b = Character.toLowerCase((char) (b & 0xFF));
                p = Character.toLowerCase((char) (p & 0xFF));
            }
            if ((byte) b != (byte) p) {
                return false;
            }
        }
        return true;
    }
}
