/*
 * Configures a TypedNode from fixed tables. It passes two CodeSpec objects built with the same
 * four numbers but different packed tables, a count of 9, a nine-entry zero array and the shared
 * DefaultCodeSet. The tables are public, static and not final, so any write to them changes what
 * every ParameterSet built afterwards receives.
 */
package unnamed;

public class ParameterSet extends TypedNode {
	public ParameterSet() {
		super(new CodeSpec(3, 7, 2, 15, transitionTableA),
				9,
				new CodeSpec(3, 7, 2, 15, transitionTableB),
				zeros,
				DefaultCodeSet.instance);
	}

	/**
	 * Thirty-two packed entries, each made from eight values passed to CodeSpec.pack; used by the
	 * first CodeSpec.
	 */
	public static int[] transitionTableA =  {
			CodeSpec.pack(2, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 1, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 3, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 4, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 0, 0, 0, 0, 0, 0, 0),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 2, 2, 2, 2, 2)
	};

	/**
	 * Eight packed entries of eight values each, used by the second CodeSpec.
	 */
	public static int[] transitionTableB =  {
			CodeSpec.pack(0, 3, 1, 0, 0, 0, 0, 0),
			CodeSpec.pack(0, 1, 1, 1, 1, 1, 1, 1),
			CodeSpec.pack(1, 1, 2, 2, 2, 2, 2, 2),
			CodeSpec.pack(2, 2, 2, 1, 1, 1, 4, 1),
			CodeSpec.pack(1, 1, 1, 2, 1, 1, 1, 1),
			CodeSpec.pack(5, 6, 1, 1, 1, 1, 1, 1),
			CodeSpec.pack(1, 1, 1, 2, 1, 1, 1, 1),
			CodeSpec.pack(1, 1, 1, 1, 1, 2, 1, 0)
	};

	/**
	 * Passed as the fourth constructor argument; holds nine entries.
	 */
	public static int[] zeros = {	0, 0, 0, 0, 0, 0, 0, 0, 0 };
}
