/*
 * Maps characters to small integer indices from 0 up to, but not including, size(), in one of
 * three ways. AsciiSymbolMapper gives each ASCII char its own code and puts every other char at
 * 128. HashSymbolMapper numbers the distinct chars of a given string from 1 upward and uses 0 for
 * others. TableSymbolMapper accepts a char only when a char table holds it at its low-byte slot,
 * and uses 256 otherwise. indexOf maps one char, mapAll maps a whole sequence into an int array
 * that may be reused, and size reports how many indices are possible.
 */
package unnamed;

import java.util.HashMap;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SymbolMapper {

    public static final class AsciiSymbolMapper extends SymbolMapper {
        public AsciiSymbolMapper() {
            super(null);
        }

        // Every non-ASCII character shares index 128.
        @Override
        public final int indexOf(char c2) {
            // The mask 65408 (0xFF80) is zero only for chars 0 through 127, so 'A' (65) maps to 65
            // and 'é' (233) maps to 128.
            return ((c2 & 65408) == 0 && c2 <= 127) ? (int) c2 : (int) 128;
        }

        @Override
        public final int[] mapAll(CharSequence charSequence, int[] iArr) {
            Intrinsics.checkNotNullParameter(charSequence, "s");
            Intrinsics.checkNotNullParameter(iArr, "mapped");
            int length = charSequence.length();
            // The caller's array is reused when it is at least as long as the input; otherwise a
            // new array of exactly that length is created. Slots past the input length in a reused
            // array keep their old values, so callers should read only the first length entries.
            int[] iArr2 = iArr.length < length ? new int[length] : iArr;
            for (int i = 0; i < length; i++) {
                char charAt = charSequence.charAt(i);
                iArr2[i] = (charAt & 65408) == 0 && charAt <= 127 ? charAt : 128;
            }
            return iArr2;
        }

        @Override
        public final int size() {
            // 129 possible indices: 0 through 127 for ASCII, plus the shared 128.
            return 129;
        }
    }

    public static final class HashSymbolMapper extends SymbolMapper {
        public final HashMap<CharKey, Integer> table;
        // Symbols are numbered from 1 in order of first appearance; 0 marks an unknown character.
        public int count;

        public HashSymbolMapper(CharSequence charSequence) {
            super(null);
            Intrinsics.checkNotNullParameter(charSequence, "s");
            int length = charSequence.length();
            int highestOneBit = Integer.highestOneBit(length);
            // The initial capacity is twice the length when the length is a power of two, and
            // otherwise four times its highest one bit. For example, a length of 8 gives 16 and a
            // length of 10 gives 8 << 2 = 32.
            this.table = new HashMap<>(highestOneBit << (highestOneBit != length ? 2 : 1));
            // One probe key is reused for lookups and replaced with a fresh one only after it has
            // been stored, because a key inside the map must not change afterward.
            CharKey charKey = new CharKey();
            int length2 = charSequence.length();
            for (int i = 0; i < length2; i++) {
                charKey.symbol = charSequence.charAt(i);
                // Repeated chars are skipped, so "abca" gives a=1, b=2 and c=3, with count ending
                // at 3.
                if (this.table.get(charKey) == null) {
                    HashMap<CharKey, Integer> hashMap = this.table;
                    int i2 = this.count + 1;
                    this.count = i2;
                    hashMap.put(charKey, Integer.valueOf(i2));
                    charKey = new CharKey();
                }
            }
        }

        @Override
        public final int indexOf(char c2) {
            // A fresh key per call means indexOf shares no probe object with the constructor or
            // mapAll.
            CharKey charKey = new CharKey();
            charKey.symbol = c2;
            Integer num = this.table.get(charKey);
            if (num != null) {
                return num.intValue();
            }
            return 0;
        }

        @Override
        public final int[] mapAll(CharSequence charSequence, int[] iArr) {
            Intrinsics.checkNotNullParameter(charSequence, "s");
            Intrinsics.checkNotNullParameter(iArr, "mapped");
            CharKey charKey = new CharKey();
            int length = charSequence.length();
            int[] iArr2 = iArr.length < length ? new int[length] : iArr;
            for (int i = 0; i < length; i++) {
                charKey.symbol = charSequence.charAt(i);
                Integer num = this.table.get(charKey);
                if (num == null) {
                    // Chars not seen in the constructor's string map to 0.
                    num = 0;
                }
                Intrinsics.checkNotNullExpressionValue(num, "map[lookupTest] ?: NULL_ELEMENT");
                iArr2[i] = num.intValue();
            }
            return iArr2;
        }

        @Override
        public final int size() {
            // Adds one for the reserved index 0, so "abca" gives a size of 4.
            return this.count + 1;
        }

        public static final class CharKey {
            public char symbol = ' ';

            @Override
            public boolean equals(Object obj) {
                // Equality and hashCode depend only on symbol, so a probe key finds an entry
                // stored under a different CharKey instance.
                return obj != null && ((CharKey) obj).symbol == this.symbol;
            }

            @Override
            public int hashCode() {
                return this.symbol;
            }

            @Override
            public String toString() {
                StringBuilder sb = new StringBuilder();
                sb.append('\'');
                sb.append(this.symbol);
                sb.append('\'');
                return sb.toString();
            }
        }
    }

    public static final class TableSymbolMapper extends SymbolMapper {
        public final char[] lookup;

        public TableSymbolMapper(char[] cArr) {
            super(null);
            Intrinsics.checkNotNullParameter(cArr, "contains");
            // The array is stored as given, so later writes to it change how chars are mapped.
            this.lookup = cArr;
        }

        // Characters missing from the table map to 256.
        @Override
        public final int indexOf(char c2) {
            // Only the low byte chooses the slot, so the char must also equal the stored entry.
            // With lookup[97] == 'a', 'a' maps to 97, while U+0161 also lands on slot 97 but
            // differs from it and maps to 256. The table must have at least 256 entries, or chars
            // whose low byte exceeds its last index throw.
            int i = c2 & 255;
            return c2 != this.lookup[i] ? 256 : i;
        }

        @Override
        public final int[] mapAll(CharSequence charSequence, int[] iArr) {
            Intrinsics.checkNotNullParameter(charSequence, "s");
            Intrinsics.checkNotNullParameter(iArr, "mapped");
            int length = charSequence.length();
            int[] iArr2 = iArr.length < length ? new int[length] : iArr;
            for (int i = 0; i < length; i++) {
                char charAt = charSequence.charAt(i);
                int i2 = charAt & 255;
                iArr2[i] = charAt != this.lookup[i2] ? 256 : i2;
            }
            return iArr2;
        }

        @Override
        public final int size() {
            // 257 possible indices: slots 0 through 255, plus 256 for misses.
            return 257;
        }
    }

    /**
     * Takes only Kotlin's DefaultConstructorMarker, which each nested subclass passes as null.
     */
    public SymbolMapper(DefaultConstructorMarker marker) {
    }

    public abstract int[] mapAll(CharSequence charSequence, int[] iArr);

    public abstract int size();

    public abstract int indexOf(char c);
}
