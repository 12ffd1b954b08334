/*
 * Configures a TypedNode with two lookup specifications. Each is a CodeSpec built from the same
 * parameters over one static table, and they are passed with the value 7, a seven-entry state map
 * and the default code set. Every table row is packed by CodeSpec.row from eight values. The
 * constructor does nothing beyond forwarding these.
 */
package unnamed;

public class ConvolutionalCodeTables extends TypedNode {
    /**
     * Thirty-two packed rows, used as the table of the first CodeSpec. The arrays are public,
     * static and mutable, so a change to any entry affects every instance.
     */
    public static int[] outputTable = {
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 0, 0),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 0, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 2, 2, 2),
        CodeSpec.row(0, 0, 0, 0, 0, 0, 0, 0),
        CodeSpec.row(0, 0, 0, 0, 0, 0, 6, 0),
        CodeSpec.row(0, 0, 0, 0, 0, 0, 0, 0),
        CodeSpec.row(0, 0, 0, 0, 0, 0, 0, 0),
        CodeSpec.row(0, 3, 4, 4, 4, 4, 4, 4),
        CodeSpec.row(5, 5, 1, 1, 1, 1, 1, 1),
        CodeSpec.row(1, 1, 1, 1, 1, 1, 1, 1),
        CodeSpec.row(1, 1, 1, 1, 1, 1, 1, 1),
        CodeSpec.row(1, 1, 3, 1, 3, 3, 3, 3),
        CodeSpec.row(3, 3, 3, 3, 3, 3, 3, 3),
        CodeSpec.row(3, 3, 3, 3, 3, 3, 3, 3),
        CodeSpec.row(3, 3, 3, 3, 3, 3, 3, 3),
        CodeSpec.row(3, 3, 3, 3, 3, 3, 3, 3),
        CodeSpec.row(3, 3, 3, 3, 3, 3, 3, 3),
        CodeSpec.row(3, 3, 3, 3, 3, 3, 3, 3),
        CodeSpec.row(3, 3, 3, 3, 3, 3, 3, 0),
    };
    /**
     * Six packed rows for the second CodeSpec, which otherwise takes the same parameters as the
     * first.
     */
    public static int[] nextTable = {
        CodeSpec.row(1, 1, 0, 3, 3, 3, 4, 1),
        CodeSpec.row(1, 1, 1, 1, 1, 1, 2, 2),
        CodeSpec.row(2, 2, 2, 2, 2, 1, 0, 1),
        CodeSpec.row(0, 0, 0, 1, 1, 1, 1, 1),
        CodeSpec.row(5, 1, 1, 1, 0, 1, 0, 0),
        CodeSpec.row(0, 1, 0, 0, 0, 0, 0, 0),
    };
    public static int[] stateMap = {0, 0, 1, 2, 2, 2, 3};

    public ConvolutionalCodeTables() {
        super(new CodeSpec(3, 7, 2, 0x0F, outputTable), 7, new CodeSpec(3, 7, 2, 0x0F,
            nextTable), stateMap, DefaultCodeSet.DEFAULT);
    }
}
