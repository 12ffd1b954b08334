/*
 * Deferred callback that hands a section cursor to the dispatcher's item handler, or calls the
 * dispatcher's empty handler when the cursor is null. It does either only if the dispatcher's
 * current token still equals its owner's token when invoked.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DispatchAction extends Lambda implements Function0 {

    @Override
    public Object invoke() {
        // Tokens are compared at invocation time, not at creation; if they differ, no handler is
        // called.
        if (this.dispatcher.currentToken == this.dispatcher.owner.token) {
            if (this.item == null) {
                Function0 emptyfunction = this.dispatcher.onEmpty;
                // Either handler may be unset, and a null handler is simply skipped.
                if (emptyfunction == null) {
                } else {
                    emptyfunction.invoke();
                }
            } else {
                Function1 clickfunction = this.dispatcher.onItem;
                if (clickfunction == null) {
                } else {
                    clickfunction.invoke(this.item);
                }
            }
        }
        return Unit.INSTANCE;

    }

    public final ItemDispatcher dispatcher;
    public final SectionCursor item;

    public DispatchAction(ItemDispatcher dv, SectionCursor item) {
        super(0);
        this.dispatcher = dv;
        this.item = item;
    }

}
