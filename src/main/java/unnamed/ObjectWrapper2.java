/*
 * Holds a Payload that can be replaced and renders it through ObjectFormatter when converted to a
 * string.
 */
package unnamed;

public final class ObjectWrapper2 {

    public Payload wrapped;

    public ObjectWrapper2(Payload wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final String toString() {
        return ObjectFormatter.format(wrapped).toString();
    }
}
