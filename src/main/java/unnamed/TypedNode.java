/*
 * Abstract base node holding an owner and a parent CodeSpec, flags, a label and its own copy of an
 * index array.
 */
package unnamed;

public abstract class TypedNode {
    public CodeSpec owner;
    public int flags;
    public CodeSpec parent;
    public int[] indices;
    public String label;

    public TypedNode(CodeSpec mOwner, int fl, CodeSpec mParent, int[] idx, String lbl) {
            owner = mOwner;
            flags = fl;
            parent = mParent;
            // Cloned, so later writes to the caller's array don't change this node.
            indices = idx.clone();
            label = lbl;
    }
}
