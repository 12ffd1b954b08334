/*
 * Single-method contract for objects that report a checked state.
 */
package unnamed;

public interface Checkable {

	boolean isChecked();

}
