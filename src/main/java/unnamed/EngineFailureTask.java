/*
 * When run, reports a LoadException to the stored callback and then closes the engine holder, so
 * the callback is notified before the close.
 */
package unnamed;

public final class EngineFailureTask implements Task
{
    public final ResultCallback3 callback;
    public final EngineHolder engine;

    @Override
    public final void run() {
        this.callback.onFailure(new LoadException("Unable to obtain a JavascriptEngine."));
        this.engine.close();
    }

    public EngineFailureTask(final ResultCallback3 callback, final EngineHolder engine) {
        this.callback = callback;
        this.engine = engine;
    }
}
