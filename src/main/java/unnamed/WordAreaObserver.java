/*
 * Observer callback for preferences that change how words are drawn. Both kinds do the same work:
 * they rebind the main word area with the sequencer's current uiState, and rebind the settings
 * preview with the sample data captured at creation, each at the fragment's current focus X.
 */
package unnamed;

import briretro.reedy.feat.reader.sr.views.WordAreaView;

public final class WordAreaObserver<T> implements ClipboardCallback {
    public final int kind;
    public final Object owner;
    /**
     * The sample WordViewData built in initializeReader for the settings preview.
     */
    public final Object viewData;

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                WordAreaView view = SpeedReaderFragment.wordAreaViewOf((SpeedReaderFragment) owner);
                // uiState must already hold a value when the preference changes.
                Object currentData = CommonUtils.requireValue(((SpeedReaderFragment) owner).getSequencer().uiState);
                view.bind((WordViewData) currentData, ((SpeedReaderFragment) owner).getFocusX());
                ((SpeedReaderFragment) owner).getSettingsWordAreaView().bind((WordViewData) viewData,
                        ((SpeedReaderFragment) owner).getFocusX());
                break;
            }
            case 1: {
                WordAreaView view = SpeedReaderFragment.wordAreaViewOf((SpeedReaderFragment) owner);
                Object currentData = CommonUtils.requireValue(((SpeedReaderFragment) owner).getSequencer().uiState);
                view.bind((WordViewData) currentData, ((SpeedReaderFragment) owner).getFocusX());
                ((SpeedReaderFragment) owner).getSettingsWordAreaView().bind((WordViewData) viewData,
                        ((SpeedReaderFragment) owner).getFocusX());
                break;
            }
            default: {
                throw null;
            }
        }
    }

    public WordAreaObserver(final int kind, final Object owner, final Object viewData) {
        this.kind = kind;
        this.owner = owner;
        this.viewData = viewData;
    }
}
