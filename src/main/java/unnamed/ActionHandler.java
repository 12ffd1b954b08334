/*
 * Declares one method that handles an event context with its params and reports through a
 * completion handler.
 */
package unnamed;

public interface ActionHandler {
    void handle(EventContext actionName, Params actionParams, CompletionHandler actionDataHandler);
}
