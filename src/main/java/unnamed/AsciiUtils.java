package unnamed;

import java.nio.charset.Charset;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class AsciiUtils {
    public static final byte[] asciiBytes;

    static {
        byte[] bytes = toAsciiBytes("\u0000\t\n !\"#%&')+-/09:<=>?AZ[\\]_`az{~");
        asciiBytes = bytes;
    }

    public static final boolean isASCIIFriendly(Charset isASCIIFriendly) {
        Intrinsics.checkNotNullParameter(isASCIIFriendly, "$this$isASCIIFriendly");
        try {
            if (!(isASCIIFriendly == Charsets.UTF_8)) {
                byte[] bytes = asciiBytes;
                if (!new String(bytes, isASCIIFriendly).equals("\u0000\t\n !\"#%&')+-/09:<=>?AZ[\\]_`az{~")) {
                    return false;
                }
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    // Copies bytes [sections, capacity) to chars; with strict set, A-Z become lower case.
    public static final char[] toAsciiCharsRange(byte[] byteArray, int capacity, int sections, boolean strict) {
        Intrinsics.checkNotNullParameter(byteArray, "$this$toCharArrayASCII");
        if (sections > capacity) {
            StringBuilder sb = new StringBuilder();
            sb.append(sections);
            sb.append(" >= ");
            sb.append(capacity);
            throw new IllegalArgumentException(sb.toString());
        }
        char[] chars = new char[capacity - sections];
        if (strict) {
            int last = capacity - 1;
            if (sections <= last) {
                int index = sections;
                while (true) {
                    int code = byteArray[index] & 255;
                    if (code <= 90 && 65 <= code) {
                        code += 32;
                    }
                    chars[index - sections] = (char) code;
                    if (index == last) {
                        break;
                    }
                    index++;
                }
            }
        } else {
            int index = capacity - 1;
            if (sections <= index) {
                while (true) {
                    chars[index - sections] = (char) (byteArray[index] & 255);
                    if (index == sections) {
                        break;
                    }
                    index--;
                }
            }
        }
        return chars;
    }

    public static final byte[] toAsciiBytes(CharSequence toAsciiBytes) {
        Intrinsics.checkNotNullParameter(toAsciiBytes, "$this$toBytesASCII");
        byte[] bytes = new byte[toAsciiBytes.length()];
        int last = bytes.length - 1;
        if (last >= 0) {
            int i = 0;
            while (true) {
                bytes[i] = (byte) (toAsciiBytes.charAt(i) & 255);
                if (i == last) {
                    break;
                }
                i++;
            }
        }
        return bytes;
    }

    public static final char[] toCharArrayFromBuilder(StringBuilder toCharArrayFromBuilder) {
        Intrinsics.checkNotNullParameter(toCharArrayFromBuilder, "$this$toCharArray");
        char[] chars = new char[toCharArrayFromBuilder.length()];
        toCharArrayFromBuilder.getChars(0, toCharArrayFromBuilder.length(), chars, 0);
        return chars;
    }

    public static final char toChar(byte toChar) {
        return (char) (toChar & 255);
    }

    public static final char[] toAsciiChars(byte[] bytes) {
        Intrinsics.checkNotNullParameter(bytes, "$this$toCharArrayASCII");
        return toAsciiCharsRange(bytes, bytes.length, 0, false);
    }

    public static final boolean hasEncodingErrors(String hasEncodingErrors) {
        Intrinsics.checkNotNullParameter(hasEncodingErrors, "$this$hasEncodingErrors");
        return hasEncodingErrorsTrimmed(hasEncodingErrors, false);
    }

    // Heuristic: too many '?', control characters or accented letters mean the text was likely mis-decoded.
    public static final boolean hasEncodingErrorsTrimmed(String hasEncodingErrors, boolean trim) {
        Intrinsics.checkNotNullParameter(hasEncodingErrors, "$this$hasEncodingErrors");
        int questionMarks = 0;
        int length = hasEncodingErrors.length();
        if (length == 0) {
            return false;
        }
        if (trim) {
            int index = length - 1;
            int limit = Math.max(index - 1, 0);
            if (index >= limit) {
                while (hasEncodingErrors.charAt(index) == 65533) {
                    length--;
                    if (index == limit) {
                        break;
                    }
                    index--;
                }
            }
        }
        int maxSuspicious = Math.max(((int) (length * 0.21d)) + 1, 2);
        int maxQuestionMarks = Math.max(length / 33, 2);
        int controlChars = 0;
        int accentedChars = 0;
        for (int index = 0; index < length; index++) {
            char ch = hasEncodingErrors.charAt(index);
            if (Intrinsics.compare(ch, 65532) >= 0) {
                return true;
            }
            if (ch == '?') {
                questionMarks++;
                if (questionMarks > maxQuestionMarks) {
                    return true;
                }
            } else {
                if (!(Intrinsics.compare(ch, 32) < 0 && ch != '\n' && ch != '\r' && ch != '\t') && (Intrinsics.compare(ch, 127) < 0 || Intrinsics.compare(ch, 159) > 0)) {
                    if (!(Intrinsics.compare(ch, 161) < 0 || Intrinsics.compare(ch, 879) > 0 || ch == 171 || ch == 187 || ch == 215 || ch == 247) && (accentedChars = accentedChars + 1) + controlChars >= maxSuspicious) {
                        return true;
                    }
                } else {
                    controlChars++;
                    if (controlChars > 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether the charset writes ASCII text as single ASCII bytes (not so for UTF-16 or UTF-32). */
    public static boolean isAsciiFriendly(java.nio.charset.Charset charset) {
        byte[] bytes = "Az09<".getBytes(charset);
        return bytes.length == 5 && bytes[0] == 'A' && bytes[4] == '<';
    }
}
