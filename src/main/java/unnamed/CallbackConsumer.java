package unnamed;

public final class CallbackConsumer implements ClipboardCallback {
    public final OneArgFunction callback;

    public CallbackConsumer(OneArgFunction function1) {
        this.callback = function1;
    }

    @Override
    public final void accept(Object obj) {
        // The callback's result goes through a not-null check and is then discarded.
        Checks.checkExpressionValueIsNotNull(this.callback.invoke(obj), "invoke(...)");
    }
}
