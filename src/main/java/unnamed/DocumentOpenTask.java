/*
 * Runs once a document source has finished opening. It stores the source's data provider on the
 * host view model, turns the source's error code or failure into a user-facing message and picks a
 * name for the failed document. It then publishes a new UiState on the host and unregisters the
 * given observer from the source's state LiveData, so the outcome is handled once per
 * registration.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DocumentOpenTask extends Lambda implements Function0 {
    public DocumentOpenTask(ReadingModeViewModel host, DocumentSourceProcessor document, Function1 continuation) {
        super(0);
        this.host = host;
        this.document = document;
        this.continuation = continuation;
    }

    @Override
    public Object invoke() {
        host.currentReader = document.getDataProvider();
        String error = null;
        // The error code wins over the failure object when both are set.
        Object cause = document.getErrorCode();
        if (cause == null) {
            cause = document.getFailure();
        }
        if (cause instanceof String) {
            error = AppUtilsKt.getErrorMessage((String) cause);
        } else {
            boolean isThrowable = cause instanceof Throwable;
            // No cause with a reader present counts as success. A Throwable, or a null cause with
            // no reader, is logged and gets the generic "openFile" message.
            if (!isThrowable && host.currentReader != null) {
                error = null;
            } else {
                Logger.logError(host, "Cannot open document: " + cause, (Throwable)(isThrowable ? cause : null));
                error = AppUtilsKt.getErrorMessage("openFile");
            }
        }
        String name = null;
        if (error != null) {
            Object subject = document.getTitle();
            if (subject == null) subject = document.fileName();
            if (subject == null) subject = document.path();
            if (subject != null) name = subject.toString();
        }
        // For example, cause "protectedFile" yields that code's message with dismissing disabled,
        // while any other code keeps it enabled.
        boolean dismissEnabled = !(
                Intrinsics.areEqual(cause, (Object) "protectedFile") ||
                        Intrinsics.areEqual(cause, (Object) "invalidUrl") ||
                        Intrinsics.areEqual(cause, (Object) "emptyDocument") ||
                        Intrinsics.areEqual(cause, (Object) "unsupportedFormat"));
        document.stateLiveData.removeObserver(continuation);
        host.uiStateData.set(new ReadingModeViewModel.UiState(
                false,
                error,
                name,
                dismissEnabled));

        return Unit.INSTANCE;
    }

    public final Function1 continuation;
    public final DocumentSourceProcessor document;
    public final ReadingModeViewModel host;
}
