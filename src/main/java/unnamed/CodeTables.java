/*
 * Supplies fixed lookup tables to TypedNode through the no-argument constructor. The tables are
 * built once as public static arrays, so every instance shares the same array objects.
 */
package unnamed;

public class CodeTables extends TypedNode {

    /**
     * Each entry packs eight small values through CodeSpec.of. The array is handed to the first
     * CodeSpec that the constructor builds.
     */
    public static int[] primaryCodes = new int[]{CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 0, 0), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 0, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(2, 2, 2, 2, 3, 3, 3, 3), CodeSpec.of(4, 4, 4, 4, 4, 4, 4, 4), CodeSpec.of(4, 4, 4, 4, 4, 4, 4, 4), CodeSpec.of(4, 4, 4, 4, 4, 4, 4, 4), CodeSpec.of(5, 5, 5, 5, 5, 5, 5, 5), CodeSpec.of(5, 5, 5, 5, 5, 5, 5, 5), CodeSpec.of(5, 5, 5, 5, 5, 5, 5, 5), CodeSpec.of(5, 5, 5, 5, 5, 5, 5, 5), CodeSpec.of(0, 0, 6, 6, 6, 6, 6, 6), CodeSpec.of(6, 6, 6, 6, 6, 6, 6, 6), CodeSpec.of(6, 6, 6, 6, 6, 6, 6, 6), CodeSpec.of(6, 6, 6, 6, 6, 6, 6, 6), CodeSpec.of(7, 8, 8, 8, 8, 8, 8, 8), CodeSpec.of(8, 8, 8, 8, 8, 9, 8, 8), CodeSpec.of(10, 11, 11, 11, 11, 11, 11, 11), CodeSpec.of(12, 13, 13, 13, 14, 15, 0, 0)};
    /**
     * Built the same way as primaryCodes, but it feeds the second CodeSpec. Both specs get the
     * same four leading arguments and differ only in this table.
     */
    public static int[] secondaryCodes = new int[]{CodeSpec.of(1, 0, 1, 1, 1, 1, 12, 10), CodeSpec.of(9, 11, 8, 7, 6, 5, 4, 3), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(2, 2, 2, 2, 2, 2, 2, 2), CodeSpec.of(2, 2, 2, 2, 2, 2, 2, 2), CodeSpec.of(1, 1, 5, 5, 5, 5, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 5, 5, 5, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 7, 7, 7, 7, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 7, 7, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 9, 9, 9, 9, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 9, 9, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 12, 12, 12, 12, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 12, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 12, 12, 12, 1, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1), CodeSpec.of(1, 1, 0, 0, 0, 0, 1, 1), CodeSpec.of(1, 1, 1, 1, 1, 1, 1, 1)};
    /**
     * Holds 16 entries with values from 0 to 6, matching the count of 16 passed next to the first
     * spec. Several positions share a value, so more than one position maps to the same index.
     */
    public static int[] symbolIndex = new int[]{0, 1, 0, 0, 0, 0, 2, 3, 3, 3, 4, 4, 5, 5, 6, 6};

    public CodeTables() {
        // The arguments must follow the order TypedNode's constructor expects: first spec, count,
        // second spec, index table, code set.
        super(new CodeSpec(3, 7, 2, 15, primaryCodes), 16, new CodeSpec(3, 7, 2, 15, secondaryCodes), symbolIndex, DefaultCodeSet.DEFAULT);
    }

}
