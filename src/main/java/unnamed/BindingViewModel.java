package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The speed reader's view model: the word sequencer over the document, the panel states and the
 * key repeat counters. It outlives the fragment's view, so a recreated fragment keeps its place.
 */
public final class BindingViewModel extends ViewModel {
    public DataProvider dataProvider;
    public ReadAloudController sequencer;

    public final StateLiveData<Boolean> settingsVisible = new StateLiveData<>(Boolean.FALSE);
    public final StateLiveData<Boolean> wpmPanelVisible = new StateLiveData<>(Boolean.FALSE);
    public final StateLiveData<Boolean> textSizePanelVisible = new StateLiveData<>(Boolean.FALSE);
    /**
     * Set by the menu button; the fragment builds and shows the menu.
     */
    public final MutableLiveData<Object> menuEvents = new MutableLiveData<>();

    public final KeyRepeatCounter navigationRepeat = new KeyRepeatCounter();
    public final KeyRepeatCounter wpmRepeat = new KeyRepeatCounter();
    /**
     * Set when a volume key press paused playback, so its release does not start it again.
     */
    public boolean volumeKeyConsumed;

    /**
     * Load state of each image token seen, kept across redraws.
     */
    public final Map<Token, ImageTokenData> imageTokenData = new HashMap<>();

    public final boolean needsInit() {
        return sequencer == null;
    }

    public final boolean isPlaying() {
        return sequencer != null && Boolean.TRUE.equals(sequencer.runningState.getValue());
    }

    /**
     * Text offsets of the current token: start included, end not.
     */
    public final WordBounds getCurrentBounds() {
        SectionCursor cursor = sequencer.cursor;
        return new WordBounds(cursor.getStartOffset(), cursor.getEndOffset());
    }

    /**
     * The current token's offset and its share of the visible text, from 0.0 to 1.0.
     */
    public final ReaderEntry getProgress() {
        int start = dataProvider.getFirstVisibleStartOffset();
        int end = dataProvider.getLastVisibleEndOffset();
        int offset = sequencer.cursor.getStartOffset();
        double ratio = end > start ? Math.min(Math.max((double) (offset - start) / (end - start), 0.0), 1.0) : 0.0;
        return new ReaderEntry(Integer.valueOf(offset), ratio);
    }

    /**
     * The entry a bookmark of the current word is saved at.
     */
    public final ReaderEntry createEntry() {
        return getProgress();
    }

    @Override
    protected void onCleared() {
        if (sequencer != null) {
            sequencer.close();
        }
    }
}
