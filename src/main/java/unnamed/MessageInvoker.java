/*
 * Calls a message's dispatch with code 4 and two null arguments and returns its result.
 */
package unnamed;

public final class MessageInvoker implements ObjectFunction {
    @Override
    public final Object apply(Object message) {
        return ((ProtoMessage) message).dispatch(4, (Object) null, (Object) null);
    }
}
