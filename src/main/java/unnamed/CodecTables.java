/*
 * Supplies fixed lookup data to TypedNode: two CodeSpec tables built with identical parameters, a
 * count of 6, a six-entry padding array and DefaultCodeSet.DEFAULT.
 */
package unnamed;

public class CodecTables extends TypedNode {
  /**
   * Holds 32 ints, each made by CodeSpec.pack from eight small values; the first sixteen are
   * mostly zero and the last sixteen each pack eight 2s. Being a public static non-final field, it
   * is shared by every instance and can be reassigned from outside.
   */
  public static int[] primaryTable = {
    CodeSpec.pack(2, 0, 0, 0, 0, 0, 0, 0), CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
    CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0), CodeSpec.pack(0, 0, 0, 1, 0, 0, 0, 0),
    CodeSpec.pack(0, 0, 0, 0, 3, 0, 0, 0), CodeSpec.pack(0, 4, 0, 0, 0, 0, 0, 0),
    CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0), CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
    CodeSpec.pack(0, 0, 0, 5, 0, 0, 0, 0), CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
    CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0), CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
    CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0), CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
    CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0), CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
    CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2), CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
    CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2), CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
    CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2), CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
    CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2), CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
    CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2), CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
    CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2), CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
    CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2), CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
    CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2), CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2)
  };

  /**
   * Five packed entries, again eight values each.
   */
  public static int[] secondaryTable = {
    CodeSpec.pack(0, 3, 1, 0, 0, 0, 1, 1), CodeSpec.pack(1, 1, 1, 1, 2, 2, 2, 2),
    CodeSpec.pack(2, 2, 1, 1, 1, 4, 1, 1), CodeSpec.pack(1, 1, 1, 1, 5, 1, 1, 1),
    CodeSpec.pack(1, 1, 1, 2, 0, 0, 0, 0)
  };

  /**
   * All six entries are zero.
   */
  public static int[] paddingTable = {0, 0, 0, 0, 0, 0};

  public CodecTables() {
    super(
        new CodeSpec(3, 7, 2, 15, primaryTable),
        6,
        new CodeSpec(3, 7, 2, 15, secondaryTable),
        paddingTable,
        DefaultCodeSet.DEFAULT);
  }
}
