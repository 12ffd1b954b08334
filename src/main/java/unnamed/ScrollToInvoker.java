package unnamed;

import android.view.View;

public final class ScrollToInvoker extends LambdaBase implements Func0 {
    public final AnimatedPanel owner;
    public final View view;

    @Override
    public final Object invoke() {
        this.owner.getScrollView().scrollTo(AnimatedPanel.scrollOffsetFor(this.owner, this.view), 0);
        return VoidValue.INSTANCE;
    }

    public ScrollToInvoker(final AnimatedPanel owner, final View view) {
        super(0);
        this.owner = owner;
        this.view = view;
    }
}
