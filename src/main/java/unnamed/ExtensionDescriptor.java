/*
 * Abstract type that adds nothing to ExtensionBase; it only constrains ContainingType to
 * MessageLite.
 */
package unnamed;

public abstract class ExtensionDescriptor<ContainingType extends MessageLite, Type>
        extends ExtensionBase<ContainingType, Type> {
}
