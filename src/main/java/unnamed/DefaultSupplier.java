/*
 * Continuation singleton that ignores the finished task and returns
 * MessagingIntentHandler.getUnknownCode().
 */
package unnamed;

public final class DefaultSupplier implements TaskContinuation {
    public static final TaskContinuation INSTANCE = new DefaultSupplier();

    @Override
    public final Object get(Task2 task) throws Exception {
        return MessagingIntentHandler.getUnknownCode();
    }
}
