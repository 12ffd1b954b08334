package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * View model of reading mode fragment
 */
public final class ReadingModeViewModel extends BaseViewModel {

    /**
     * Reading mode data source, by default it is equal to Prefs.initialMode()
     * it may be updated with user manual mode select
     */
    public final LiveEvent<String> readingModeData = CommonUtils.createLiveEvent(Prefs.initialMode());

    /**
     * Reading mode that was active before switching to selection mode
     */
    public String lastReadingMode = Prefs.initialMode();

    /**
     * UI view state: loading flag, error message, hint and whether the
     * screen could be closed
     */
    public final LiveEvent<UiState> uiStateData = CommonUtils.createLiveEvent(new UiState(false, null, null, false, 15));

    /**
     * A signal to finish current screen
     */
    public final EventChannel<Unit> finishEvent = new EventChannel<>();

    /**
     * Reading session kept by this view model
     */
    public DataProvider currentReader;

    /**
     * When set, the screen orientation is stored as -1
     */
    public final androidx.lifecycle.MediatorLiveData<Boolean> orientationLiveData = CommonUtils.combine(new LiveData[]{AppRegistry.getImageConfig().screenOrientationPref}, false, value -> ((Number) value).intValue() != -1, 2);

    // The readers' menus read orientationLiveData's value; this keeps it following the preference.
    private final androidx.lifecycle.Observer<Boolean> orientationKeeper = value -> { };

    {
        orientationLiveData.observeForever(orientationKeeper);
    }

    /**
     * Process scenario:
     * <p>
     * 1. Check if document processing is in action, then do nothing
     * 2. Restore the kept reading session, if any
     * 3. Set default reading mode
     * 4. Keep the current session if it belongs to this reader
     * 5. Process incoming intent
     */
    public final void onIntentReceived(Intent intent, int fragmentReaderHash) {
        if (CommonUtils.getLiveValue(uiStateData).loading) {
            return;
        }
        if (this.currentReader != null) {
            AppRegistry.getApplication().dataProvider = this.currentReader;
            return;
        }

        ReaderPreferences2 config = AppRegistry.getImageConfig();
        String defaultMode = config.context.getString(2131689743);
        String mode = config.getString("defaultReadingMode", defaultMode);
        String lastMode = AppRegistry.getMainConfig().getLastReadingMode();
        LiveEvent<String> readingModeData = this.readingModeData;
        if (Intrinsics.areEqual(mode, (String) Prefs.LAST_USED_MODE.getValue())) {
            if (!Intrinsics.areEqual(lastMode, "")) {
                mode = lastMode;
            } else {
                mode = Prefs.initialMode();
            }
        }
        readingModeData.setValue(mode);

        // check reading session
        DataProvider session = AppRegistry.getApplication().dataProvider;
        if (session != null) {
            if (session.sessionId == fragmentReaderHash) {
                this.currentReader = AppRegistry.getApplication().dataProvider;
                return;
            }
        }

        handleIntent(intent);
    }

    /**
     * Releases the orientation source and the kept session
     */
    @Override
    public void onCleared() {
        orientationLiveData.removeObserver(orientationKeeper);
        CommonUtils.release(this.orientationLiveData);
        this.currentReader = null;
    }

    public final void selectDefaultMode() {
        String mode = Prefs.defaultMode();
        this.setReadingMode(mode);
    }

    /**
     * Toggle visibility of status bar
     */
    public final void toggleStatusBar() {
        ReaderPreferences2 prefs = AppRegistry.getImageConfig();
        boolean value = !AppRegistry.getImageConfig().isStatusBar();
        prefs.putBoolean("statusBar", value);
    }

    /**
     * User reading mode manually selection
     */
    public final void setReadingMode(String mode) {
        if (!Intrinsics.areEqual(mode, "(selection)")) {
            PrefsStore mainConfig = AppRegistry.getMainConfig();
            mainConfig.putString("lastReadingMode", mode);
        } else {
            LiveEvent<String> readingModeData = this.readingModeData;
            String lastMode = CommonUtils.getLiveValue(readingModeData);
            this.lastReadingMode = lastMode;
        }

        this.readingModeData.setValue(mode);
    }

    /**
     * Opens the document of a supported intent, otherwise asks to finish the screen
     */
    public final void handleIntent(Intent incoming) {
        uiStateData.setValue(new UiState(true, null, null, false, 14));
        String action = incoming.getAction();
        switch (action != null ? action : "") {
            case "reedy.ACTION_OPEN_BY_LIB_ENTRY":
            case "android.intent.action.SEND":
            case "android.intent.action.VIEW":
                AsyncKt.runTaskWithDefaults(false, false, new Function0() {
                    @Override
                    public Object invoke() {
                        ReadingModeViewModel viewModel = ReadingModeViewModel.this;
                        Intent intent = incoming;
                        DocumentSourceProcessor processor = new DocumentSourceProcessor();
                        TitleFormatter observer = new TitleFormatter(viewModel, processor);
                        AndroidAliveData<DocumentSourceProcessor.ProcessingState> data = processor.stateLiveData;
                        Context context = AppContext.getContext();
                        if (context instanceof androidx.lifecycle.LifecycleOwner) {
                            data.observe((androidx.lifecycle.LifecycleOwner) context, observer);
                        } else {
                            data.observeForever(observer);
                        }
                        processor.prepareByIntent(intent);
                        DocumentOpenTask openTask = new DocumentOpenTask(viewModel, processor, observer);
                        AsyncKt.runTaskDefault(false, openTask, 1);
                        return Unit.INSTANCE;
                    }
                }, 3);
                return;
            // any other action finishes the screen
            default:
                finishEvent.emit(null);
        }
    }


    public final void setScreenOrientation(int orientation) {
        int value = CommonUtils.getLiveValue(orientationLiveData) ? -1 : orientation;
        AppRegistry.getImageConfig().putInt("screenOrientation", value);
    }

    public static final class UiState {
        public final boolean loading;

        public final String errorMessage;

        public final String hint;

        public final boolean dismissable;


        public UiState(boolean loading, String errorMessage, String hint, boolean dismissable) {
            this.loading = loading;
            this.errorMessage = errorMessage;
            this.hint = hint;
            this.dismissable = dismissable;
        }

        // bits of defaultMask select default values for the matching arguments
        public UiState(boolean loading, String errorMessage, String hint, boolean dismissable, int defaultMask) {
            this.loading = (defaultMask & 1) != 0 ? false : loading;
            this.errorMessage = (defaultMask & 2) != 0 ? null : errorMessage;
            this.hint = (defaultMask & 4) != 0 ? null : hint;
            this.dismissable = (defaultMask & 8) != 0 ? true : dismissable;
        }

        public UiState() {
            this(false, null, null, false, 15);
        }
    }
}
