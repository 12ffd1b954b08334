/*
 * Logical operators AND and OR, each carrying its keyword text.
 */
package unnamed;

public enum LogicOp {
	AND("AND"),
	OR("OR");
	
	private LogicOp(String str) {
		this.text = str;
	}
	
	public final String text;
};
