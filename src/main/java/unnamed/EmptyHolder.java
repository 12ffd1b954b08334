/*
 * Adds nothing to ViewHolderBase; it only binds the type parameter to itself.
 */
package unnamed;

public final class EmptyHolder extends ViewHolderBase<EmptyHolder> {
}
