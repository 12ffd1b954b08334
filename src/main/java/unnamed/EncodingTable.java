package unnamed;

import java.nio.charset.Charset;

// Byte prefixes paired with the charset they identify; null where no charset applies.
public final class EncodingTable {

    public static final Pair2<byte[], Charset>[] entries;

    static {
        Charset utf32Be = CharsetHolder.utf32Be;
        if (utf32Be == null) {
            utf32Be = Charset.forName("UTF-32BE");
            CharsetHolder.utf32Be = utf32Be;
        }
        Charset utf32Le = CharsetHolder.utf32Le;
        if (utf32Le == null) {
            utf32Le = Charset.forName("UTF-32LE");
            CharsetHolder.utf32Le = utf32Le;
        }
        entries = new Pair2[] {
                new Pair2(new byte[] { }, null),
                new Pair2(new byte[] { }, null),
                new Pair2(new byte[] { }, null),
                new Pair2(new byte[] { }, null),
                new Pair2(new byte[] { }, null),
                new Pair2(CommonUtils.toByteArray(new int[] { }),
                        utf32Be), /* UTF-32BE */
                new Pair2(CommonUtils.toByteArray(new int[] { }),
                        utf32Le), /* UTF-32LE */
                new Pair2(CommonUtils.toByteArray(new int[] { }),
                        null),
                new Pair2(CommonUtils.toByteArray(new int[] { }), null),
                new Pair2(CommonUtils.toByteArray(new int[] { }),
                        null),
                new Pair2(CommonUtils.toByteArray(new int[] { }),
                        findCharset("")),
                new Pair2(CommonUtils.toByteArray(new int[] { }), CharsetHolder.utf8),
                new Pair2(CommonUtils.toByteArray(new int[] { }), null),
                new Pair2(CommonUtils.toByteArray(new int[] { }), findCharset("SCSU")),
                new Pair2(CommonUtils.toByteArray(new int[] { }), findCharset("BOCU-1")),
                new Pair2(CommonUtils.toByteArray(new int[] { }), CharsetHolder.utf16Be),
                new Pair2(CommonUtils.toByteArray(new int[] { }), CharsetHolder.utf16Le)

        };
    }

    public static final Charset findCharset(String str) {
        try {
            return Charset.forName(str);
        } catch (Throwable e) {
            return null;
        }
    }

}
