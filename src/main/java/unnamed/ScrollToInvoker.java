package unnamed;

import android.view.View;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ScrollToInvoker extends Lambda implements Function0 {
    public final AnimatedPanel owner;
    public final View view;

    @Override
    public final Object invoke() {
        this.owner.getScrollView().scrollTo(AnimatedPanel.scrollOffsetFor(this.owner, this.view), 0);
        return Unit.INSTANCE;
    }

    public ScrollToInvoker(final AnimatedPanel owner, final View view) {
        super(0);
        this.owner = owner;
        this.view = view;
    }
}
