/*
 * Holds a handler and a request and, when call() runs, returns CallHandler.handle(handler,
 * request), letting any exception it throws reach the caller.
 */
package unnamed;

import java.util.concurrent.Callable;

public class DeferredCall implements Callable {
    public final CallHandler handler;
    public final CallRequest request;

    public DeferredCall(CallHandler handler, CallRequest request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public Object call() throws Exception {
        return CallHandler.handle(this.handler, this.request);
    }
}
