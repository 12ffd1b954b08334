/*
 * Defers a message-handler call so it can run on any executor. When run, it passes the stored
 * request's id to the stored handler.
 */
package unnamed;

public final class RunnableTask implements Runnable {
    public final MessageHandler2 listener;
    public final AbstractRequest event;

    public RunnableTask(MessageHandler2 messageHandler2, AbstractRequest event) {
        this.listener = messageHandler2;
        this.event = event;
    }

    @Override
    public final void run() {
        listener.handle(event.id);
    }
}
