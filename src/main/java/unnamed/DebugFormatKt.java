/*
 * Turns strings and byte arrays into escaped, printable debug text, and shortens long input to a
 * head and a tail around a marker for the elided middle. debugString$default fills in default
 * arguments, sizes a StringBuilder and hands off to debugTo. debugTo escapes each char through
 * escapeChar, which passes ASCII to escapeAsciiChar and keeps non-ASCII letters, digits,
 * punctuation, math and currency symbols as they are. debugBytes does the same per byte through
 * escapeByte.
 */
package unnamed;

import java.util.regex.Pattern;

public final class DebugFormatKt
{
    /**
     * Matches one character that is a letter, number, punctuation mark, math symbol or currency
     * symbol, and escapeChar keeps such non-ASCII characters unescaped.
     */
    public static final Pattern printablePattern;

    // Bit 0 of defaults selects the default maxLength, bit 1 the default oneLine.
    public static String debugString$default(String str, int maxLength, boolean oneLine, int defaults)
    {
        if ((defaults & 0x1) != 0x0) {
            maxLength = 600;
        }
        if ((defaults & 0x2) != 0x0) {
            oneLine = false;
        }
        // Capacity is only a starting size: a 3-char string gets 16, and a 1000-char string with
        // maxLength 600 gets 600; the builder still grows as escapes lengthen the output.
        final StringBuilder sb = new StringBuilder(Math.max(16, Math.min(str.length() * 2, maxLength)));
        debugTo(str, sb, maxLength, oneLine);
        final String string = sb.toString();
        return string;
    }

    public static final String escapeAsciiChar(final char c) {
        String str;
        if (c == '\"') {
            str = "\\\"";
        }
        else if (c == '\'') {
            str = "\\'";
        }
        else if (c == '\\') {
            str = "\\\\";
        }
        else if (c == '$') {
            str = "\\$";
        }
        else if (' ' > c || '~' < c) {
            if (c == '\n') {
                str = "\\n";
            }
            else if (c == '\r') {
                str = "\\r";
            }
            else if (c == '\t') {
                str = "\\t";
            }
            else {
                str = String.format("\\u%04X", Byte.valueOf((byte)c));
            }
        }
        else {
            str = String.valueOf(c);
        }
        return str;
    }

    public static final String escapeChar(final char c) {
        String str;
        if (c <= '\u007f') {
            str = escapeAsciiChar(c);
        }
        else if (Character.isLetterOrDigit(c) || DebugFormatKt.printablePattern.matcher(String.valueOf(c)).matches()) {
            str = String.valueOf(c);
        }
        else {
            str = String.format("\\u%04X", Integer.valueOf((int)c));
        }
        return str;
    }

    public static final String escapeByte(final byte b) {
        return escapeAsciiChar(AsciiUtils.toChar(b));
    }

    public static final String debugBytes(byte[] debugBytes, int maxLength, boolean oneLine) {
        // Initial capacity is capped at 600 whatever maxLength is.
        final StringBuilder sb = new StringBuilder(Math.max(16, Math.min(debugBytes.length * 2, 600)));
        if (debugBytes.length <= maxLength) {
            for (int length = debugBytes.length, i = 0; i < length; ++i) {
                sb.append(escapeByte(debugBytes[i]));
            }
        }
        else {
            // Only the head and the tail are printed, the middle is elided.
            final int head = maxLength / 5;
            // Example: 1000 bytes with maxLength 600 gives head 120, so 121 bytes print here, the
            // marker reports 758 bytes, and the last 121 bytes follow.
            for (int j = 0; j <= head; ++j) {
                sb.append(escapeByte(debugBytes[j]));
            }
            String separator;
            // With oneLine the marker sits between two spaces, otherwise between blank lines.
            if (oneLine) {
                separator = "  ";
            }
            else {
                separator = "\n\n";
            }
            sb.append(separator);
            sb.append("[.. ");
            sb.append(debugBytes.length - (head + 1) * 2);
            sb.append(" bytes ..]");
            String closingSeparator;
            if (oneLine) {
                closingSeparator = "  ";
            }
            else {
                closingSeparator = "\n\n";
            }
            sb.append(closingSeparator);
            final int last = debugBytes.length - 1;
            int index = last - head;
            if (index <= last) {
                while (true) {
                    sb.append(escapeByte(debugBytes[index]));
                    if (index == last) {
                        break;
                    }
                    ++index;
                }
            }
        }
        final String string = sb.toString();
        return string;
    }

    public static final String debugBytes(byte[] debugBytes) {
        return debugBytes(debugBytes, 600, false);
    }

    /**
     * maxLength equals the length, so the whole string is escaped without truncation; mask 2 only
     * defaults oneLine to false.
     */
    public static final String debugFull(final String s) {
        return debugString$default(s, s.length(), false, 2);
    }

    /**
     * Appends into the caller's builder and returns that same builder, so calls can be chained;
     * csq must be non-null.
     */
    public static final StringBuilder debugTo(final String csq, final StringBuilder sb, final int maxLength, final boolean oneLine) {
        if (csq.length() <= maxLength) {
            for (int length = csq.length(), i = 0; i < length; ++i) {
                sb.append(escapeChar(csq.charAt(i)));
            }
        }
        else {
            // Only the head and the tail are printed, the middle is elided.
            final int head = maxLength / 5;
            for (int j = 0; j <= head; ++j) {
                sb.append(escapeChar(csq.charAt(j)));
            }
            String separator;
            if (oneLine) {
                separator = "  ";
            }
            else {
                separator = "\n\n";
            }
            sb.append(separator);
            sb.append("[.. ");
            sb.append(csq.length() - head * 2);
            sb.append(" chars ..]");
            String closingSeparator;
            if (oneLine) {
                closingSeparator = "  ";
            }
            else {
                closingSeparator = "\n\n";
            }
            sb.append(closingSeparator);
            final int last = csq.length() - 1;
            // The tail starts head positions before the end, so head+1 characters print, the same
            // count as the head loop.
            for (int index = last - head; index <= last; ++index) {
                sb.append(escapeChar(csq.charAt(index)));
                if (index == last) {
                    break;
                }
            }
        }
        return sb;
    }

    static {
        // Flag 0 means default matching; the pattern is compiled once when the class loads.
        final Pattern compile = Pattern.compile("[\\p{L}\\p{N}\\p{P}\\p{Sm}\\p{Sc}]", 0);
        printablePattern = compile;
    }
}
