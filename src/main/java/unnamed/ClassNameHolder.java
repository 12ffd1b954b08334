/*
 * Exposes the fully qualified name of the Logger class as a constant string.
 */
package unnamed;

public final class ClassNameHolder {
	public static final String targetClassName = Logger.class.getName();
}
