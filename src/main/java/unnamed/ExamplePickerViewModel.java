/*
 * Holds the state for picking an example input. Typed text is parsed into a URL, and a UI state is
 * rebuilt from that parsed value each time it changes. State building tries the typed URL, then a
 * clipboard URL, then long clipboard text, and records in fromClipboard whether the clipboard
 * supplied the result. openExample checks the same first two sources and emits either a navigation
 * command or an error event. onCleared detaches both merged live data and resets the typed text.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public class ExamplePickerViewModel extends BaseViewModel {
    public final LiveEvent<String> inputText = CommonUtils.createLiveData("");
    /**
     * Re-derived from inputText through ExampleTitleMapper, which extracts a URL from the text
     * after turning null into an empty string.
     */
    public final androidx.lifecycle.MediatorLiveData<ParsedUrl> parsedInput = CommonUtils.mergeLiveData(new LiveData[]{inputText}, false, ExampleTitleMapper.INSTANCE, 2);
    public final ClipboardTextSource clipboardText = ClipboardTextSource.INSTANCE;
    public final ClipboardHandler clipboardUrl = ClipboardHandler.INSTANCE;
    public final LiveEvent<String> pendingText = new LiveEvent();
    /**
     * Rewritten by buildState on every call, true only when the shown state came from the
     * clipboard.
     */
    public final LiveEvent<Boolean> fromClipboard = CommonUtils.createLiveData(Boolean.valueOf(false));
    public final androidx.lifecycle.MediatorLiveData<ExamplePickerViewModel.ExampleState> uiState;
    public final EventChannel<Command<ParsedUrl, String>> navigation;
    public final EventChannel<Unit> errorEvent;

    public ExamplePickerViewModel() {
        // Recomputed each time parsedInput emits, through StateBuilder, which ignores the emitted
        // value and reads the current fields instead.
        this.uiState = CommonUtils.mergeLiveData(new LiveData[]{parsedInput}, false, new StateBuilder(), 2);
        this.navigation = new EventChannel();
        this.errorEvent = new EventChannel();
    }

    @Override
    public void onCleared() {
        CommonUtils.cleanup(this.parsedInput);
        CommonUtils.cleanup(this.uiState);
        this.inputText.setValue("");
    }

    // Clipboard text shorter than 40 characters is not offered as an example.
    public final String getTitle() {
        String text = (String)this.clipboardText.getValue();
        return text != null && text.length() < 40 ? null : text;
    }

    /**
     * When neither the typed input nor the clipboard holds a URL, the error event is emitted, even
     * if the clipboard text would give buildState a state.
     */
    public void openExample() {
        ParsedUrl url = (ParsedUrl)this.parsedInput.getValue();
        if (url == null) {
            url = (ParsedUrl)this.clipboardUrl.getValue();
        }

        if (url != null) {
            this.navigation.emit(new Command.Left(url));
        } else {
            this.errorEvent.emit((Unit)null);
        }

    }

    /**
     * Returns null only when no source applies. For example, with no typed URL, no clipboard URL
     * and 25 characters of clipboard text, getTitle gives null, fromClipboard becomes false and no
     * state is returned.
     */
    public ExamplePickerViewModel.ExampleState buildState() {
        ParsedUrl url = (ParsedUrl)this.parsedInput.getValue();
        Boolean valueOf = false;
        if (url != null) {
            this.fromClipboard.setValue(valueOf);
            return new ExamplePickerViewModel.ExampleState(url, 2131689736);
        } else {
            url = (ParsedUrl)this.clipboardUrl.getValue();
            if (url != null) {
                this.fromClipboard.setValue(true);
                return new ExamplePickerViewModel.ExampleState(url, 2131689737);
            } else {
                String title = this.getTitle();
                if (title != null) {
                    this.fromClipboard.setValue(true);
                    return new ExamplePickerViewModel.ExampleState(title, 2131689619);
                } else {
                    this.fromClipboard.setValue(valueOf);
                    return null;
                }
            }
        }
    }

    /**
     * Adapts buildState to the one-argument function that the merge helper takes; the argument is
     * ignored.
     */
    private final class StateBuilder extends Lambda implements Function1 {
        @Override
        public Object invoke(Object value) {
            return ExamplePickerViewModel.this.buildState();
        }

        public StateBuilder() {
            super(1);
        }
    }

    /**
     * Pairs a localized heading, looked up by string resource id through the app context, with the
     * example text shortened by ellipsize at a limit of 2500.
     */
    public static final class ExampleState {
        public final String title;
        public final String body;

        public ExampleState(final String example, final int stringId) {
            Intrinsics.checkNotNullParameter(example, "example");
            String string = AppContext.get().getString(stringId);
            Intrinsics.checkNotNullExpressionValue(string, "ctx.getString(stringId)");
            Intrinsics.checkNotNullParameter(example, "example");
            Intrinsics.checkNotNullParameter(string, "title");
            this.title = string;
            this.body = CommonUtils.ellipsize(example, 2500);
        }

        /**
         * A URL example shows only its plain authority as body text.
         */
        public ExampleState(final ParsedUrl example, final int stringId) {
            this(example.getPlainAuthority(), stringId);
        }
    }
}
