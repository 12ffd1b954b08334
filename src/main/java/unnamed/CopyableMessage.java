/*
 * Extends the message base with Cloneable and a copy method typed as this same interface.
 */
package unnamed;

public interface CopyableMessage extends MessageBase, Cloneable {
    CopyableMessage copy();
}
