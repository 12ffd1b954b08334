/*
 * No-argument lambda that saves a progress snippet for the presenter's current bounds, unless the
 * data provider already holds entries in that range. It shows a short toast with a different
 * message in each case.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ToastAction extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        DataProvider datap = presenter.dataProvider;
        // dataProvider is a late-initialized property; reading it before it is set raises
        // UninitializedPropertyAccessException.
        if (datap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dataProvider");
            throw null;
        }
        // A count above zero between the start and end of the current bounds means nothing is
        // saved, and only the first message is shown.
        if (datap.countExisting(presenter.getCurrentBounds().getStart(), presenter.getCurrentBounds().getEnd()) > 0) {
            AppUtilsKt.toastShort(AppContext.get(), 2131689560);
        } else {
            datap = presenter.dataProvider;
            if (datap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dataProvider");
                throw null;
            }
            datap.saveProgressSnippet(presenter.createEntry());
            AppUtilsKt.toastShort(AppContext.get(), 2131689558);
        }
        return Unit.INSTANCE;
    }

    public ToastAction(BindingViewModel adderpresenter) {
        super(0);
        presenter = adderpresenter;
    }

    public final BindingViewModel presenter;
}
