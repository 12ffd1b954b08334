/*
 * Exposes one shared, eagerly created InstanceMarker instance that declares no members of its own.
 */
package unnamed;

public final class SharedInstanceProvider
		implements InstanceMarker {

	public static final SharedInstanceProvider instance = new SharedInstanceProvider();

}
