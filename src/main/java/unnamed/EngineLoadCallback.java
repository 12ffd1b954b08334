/*
 * On receiving any object, installs this callback's JS engine into the shared holder under the
 * holder's lock. It also resets the load state to 0 and marks any different previous engine as
 * destroyable.
 */
package unnamed;

public final class EngineLoadCallback implements ObjectListener {
    public final AdRequestHolder holder;
    public final JsEngine engine;

    public EngineLoadCallback(AdRequestHolder holder, JsEngine engine) {
        this.holder = holder;
        this.engine = engine;
    }

    @Override
    public final void accept(Object obj) {
        synchronized (this.holder.lock) {
            this.holder.loadState = 0;
            if (this.holder.engine != null && this.engine != this.holder.engine) {
                AdsLog.info("New JS engine is loaded, marking previous one as destroyable.");
                this.holder.engine.markDestroyable();
            }
            this.holder.engine = this.engine;
        }
    }
}
