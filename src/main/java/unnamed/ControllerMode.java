/*
 * Three modes, None, Device and Controller, with ordinals 0 to 2.
 */
package unnamed;

public enum ControllerMode {
	None,
	Device,
	Controller

}
