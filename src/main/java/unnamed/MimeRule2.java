/*
 * Turns one textual magic rule into a MagicMatcher and delegates matching to it. The constructor
 * parses the offset text into a range, decodes the value and optional mask according to type, and
 * flags the regex and case-insensitive types. toString and getEndOffset report from the built
 * matcher.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MimeRule2 extends MagicRule {
    public final MagicMatcher rule;
    public final String header;

    @Override
    public TagNode match(BufferedByteSource data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return this.rule.match(data);
    }

    @Override
    public String toString() {
        return this.rule.mime + " " + this.header;
    }

    @Override
    public int getEndOffset() {
        // Gives the end of the farthest possible match. For example, maxOffset 20 and length 4
        // give 24.
        return this.rule.maxOffset + this.rule.length;
    }

    public MimeRule2(TagNode mime, String type, String offset, String value, String mask) {
        this.header = type + ' ' + offset + ' ' + value + ' ' + mask;
        Intrinsics.checkNotNullParameter(mime, "mime");
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(value, "value");
        int offsetMin = 0;
        int offsetMax = 0;
        // A null offset leaves the range at 0..0. "8" gives 8..8, and "10:20" gives 10..20. A
        // non-numeric part makes Integer.parseInt throw NumberFormatException.
        if (offset != null) {
            int colon = StringsKt.indexOf(offset, ':', 0, false);
            if(colon == -1) {
                offsetMin = Integer.parseInt(offset);
                offsetMax = offsetMin;
            } else {
                String minStr = offset.substring(0, colon);
                Intrinsics.checkNotNullExpressionValue(minStr, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                offsetMin = Integer.parseInt(minStr);
                String maxStr = offset.substring(colon + 1);
                Intrinsics.checkNotNullExpressionValue(maxStr, "(this as java.lang.String).substring(startIndex)");
                offsetMax = Integer.parseInt(maxStr);
            }
        }
        byte[] bytes = CommonUtils.decodeString(value, type);
        // Without a mask, the matcher receives null in place of decoded mask bytes.
        byte[] bytes2 = mask != null ? CommonUtils.decodeString(mask, type) : (byte[])null;
        boolean isRegex = Intrinsics.areEqual((Object) type, (Object) "regex");
        boolean ignoreCase = Intrinsics.areEqual((Object) type, (Object) "stringignorecase");
        this.rule = new MagicMatcher(mime, bytes, bytes2, isRegex, ignoreCase, offsetMin, offsetMax);
    }

}
