/*
 * Backs a voice picker that lists either the engine's languages or the voices of one group, plus
 * install and settings entries, through the items live event. A TtsWorker held in state supplies
 * the engine. Most methods dereference it without a check, so it must be attached before they run.
 * menuState records which list is open so that the items observer can rebuild the same list when
 * voices change, and clearItems resets both. onCleared detaches the observers and drops the worker
 * and delegate.
 */
package unnamed;

import briretro.reedy.R;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import kotlin.Lazy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class VoiceMenuViewModel extends BaseViewModel {
    public DataProvider delegate;
    public final EventChannel<Unit> messageEvents = new EventChannel<>();
    public final EventChannel<TtsEngineInfo> errorEvents = new EventChannel<>();
    /**
     * Worker that supplies the engine and the live states the lazies expose. It is null until
     * attached and null again after onCleared.
     */
    public TtsWorker state;
    /**
     * Each lazy reads a field of state on first access, so touching one before a worker is
     * attached throws a NullPointerException.
     */
    public final Lazy isPlaying;
    public final Lazy highlight;
    public final Lazy engineLabel;
    public final LiveEvent<String> title;
    public final LiveEvent<String> subtitle;
    public final Lazy wrongLanguageEvent;
    public final LiveEvent<Boolean> isMultiVoice;
    public final LiveEvent<Boolean> isProcessing;
    public final LiveEvent<List<VoiceItem>> items;
    /**
     * Tells which list items holds: LANG or VOICE after a load, NONE once cleared. ENGINE is never
     * set in this class.
     */
    public MenuState menuState;
    /**
     * Observer kinds 0, 1 and 2: refresh the titles; refresh the titles and rebuild the open list;
     * probe the engine connection.
     */
    public final ClipboardCallback<Object> refreshObserver;
    public final ClipboardCallback<Object> itemsObserver;
    public final  ClipboardCallback<Object> closeObserver;


    public enum MenuState {
        ENGINE, LANG, VOICE, NONE;

        MenuState() {
        }
    }

    /**
     * True while no worker is attached yet, so the reader sets one up; a model kept across a
     * configuration change keeps its worker and observers.
     */
    public final boolean isAvailable() {
        return state == null;
    }

    public VoiceMenuViewModel() {
        isPlaying = CommonUtils.createLazy(new Function0() {
            @Override
            public Object invoke() {
                return state.playingState;
            }
        });
        highlight = CommonUtils.createLazy(new Function0() {
            @Override
            public Object invoke() {
                return state.currentItemState;
            }
        });
        engineLabel = CommonUtils.createLazy(new Function0() {
            @Override
            public Object invoke() {
                return state.engineNameState;
            }
        });
        title = new LiveEvent<String>("");
        subtitle = new LiveEvent<String>("");
        wrongLanguageEvent = CommonUtils.createLazy(new Function0() {
            @Override
            public Object invoke() {
                return state.queueChanged;
            }
        });
        isMultiVoice = CommonUtils.createLiveEvent(Boolean.valueOf(false));
        isProcessing = CommonUtils.createLiveEvent(Boolean.valueOf(false));
        // A null value means no list is shown. handleBackPressed and the items observer treat null
        // and empty the same way.
        items = CommonUtils.createLiveEvent((List<VoiceItem>) null);
        this.menuState = VoiceMenuViewModel.MenuState.NONE;
        this.refreshObserver = new VoiceMenuObserver<>(0, this);
        this.itemsObserver = new VoiceMenuObserver<>(1, this);
        this.closeObserver = new VoiceMenuObserver<>(2, this);
    }

    /**
     * Appends an install-voices row and an open-settings row, each only when the engine exposes
     * the matching intent, so zero, one or two rows are added. A null engine adds nothing. Both
     * rows are never selected and pass 10 as their last argument, not the 2 used by language and
     * voice rows.
     */
    public final void addSettingsItems(ArrayList<VoiceItem> listout, TtsEngine engine) {
        if (engine != null) {

            Intent intent = engine.installIntent;
            if (intent != null) {
                listout.add(new VoiceItem(StringBuilders.getString(2131689997, "ctx.getString(R.string.tr_engine_installVoices)"), (String) null, intent, false, 10));
            }
            intent = engine.settingsIntent;
            if (intent != null) {

                listout.add(new VoiceItem(StringBuilders.getString(2131689999, "ctx.getString(R.string.tr_engine_openSettings)"), (String) null, intent, false, 10));
            }
        }
    }

    /**
     * Observers are detached from the worker's events before state is nulled, because once state
     * is null those events can no longer be reached to unhook them.
     */
    @Override
    public void onCleared() {        this.clearItems();
        TtsWorker worker = this.state;
        if (worker != null) {

            worker.engineChangedEvent.removeListener(this.refreshObserver);

            worker.voiceChangedEvent.removeListener(this.itemsObserver);
        }


        isProcessing.removeListener(closeObserver);
        items.removeListener(closeObserver);
        this.state = (TtsWorker) null;
        this.delegate = (DataProvider) null;
    }

    public final void clearItems() {
        this.items.setValue((List) null);
        this.menuState = VoiceMenuViewModel.MenuState.NONE;
    }

    /**
     * Returns true when the back press is consumed. An open, non-empty list is closed; otherwise a
     * set processing flag is reset to false. With neither, it returns false so the caller handles
     * back itself.
     */
    public final boolean handleBackPressed() {
        Collection currentItems = (Collection) this.items.getValue();
        boolean hasItems = currentItems != null && !currentItems.isEmpty();
        if (!hasItems) {
            if (!CommonUtils.getBooleanValue((LiveData) this.isProcessing)) {
                return false;
            }

            this.isProcessing.setValue((Boolean) false);
        } else {
            this.clearItems();
        }

        return true;

    }

    /**
     * Shows one row per language key of the engine's voicesByLanguage map, then the settings rows.
     * The row whose language equals the current voice's language is selected.
     */
    public final void loadLanguages() {
        TtsWorker worker = this.state;

        TtsEngine engine = worker.engine;
        Map languageToVoiceUnitMap = engine != null ? engine.voicesByLanguage : null;

        // The expression yields 0 only for a non-empty map. A null engine, null map or empty map
        // therefore falls through to the voice list.
        if ((languageToVoiceUnitMap != null && !languageToVoiceUnitMap.isEmpty() ? 0 : 1) != 0) {
            this.loadVoices();
        } else {
            TtsVoice current = engine.getCurrentVoice();
            String currentLanguage = current != null ? current.getLanguage() : null;

            // The extra capacity of 2 leaves room for the settings rows that addSettingsItems may
            // append.
            ArrayList<VoiceItem> listout = new ArrayList(languageToVoiceUnitMap.size() + 2);
            for (Object key : languageToVoiceUnitMap.keySet()) {
                TtsVoice language = (TtsLanguage) key;
                listout.add(new VoiceItem(language.getLabel(), (String) null, language, Intrinsics.areEqual(language.getLanguage(), currentLanguage), 2));
            }
            addSettingsItems(listout, engine);
            this.menuState = VoiceMenuViewModel.MenuState.LANG;
            this.items.setValue((List) listout);
        }
    }

    /**
     * Lists the voices of the current voice group, selecting the current voice by matching its
     * voice name. When the group is null or empty, it falls back to the engine's full voices data,
     * after calling ensureVoicesLoaded.
     */
    public final void loadVoices() {
        TtsWorker worker = this.state;
        TtsEngine engine = worker.engine;
        TtsVoice[] currentVoiceGroup = null;
        if (engine != null) {
            currentVoiceGroup = engine.getCurrentVoiceGroup();
        }

        LiveData2 groupLiveData = null;
        if (currentVoiceGroup == null || currentVoiceGroup.length == 0) {
            if (engine != null) {
                groupLiveData = engine.voices;
                engine.ensureVoicesLoaded();
                currentVoiceGroup = groupLiveData != null ? (TtsVoice[]) groupLiveData.data : null;
            }
        }
        int voiceCount = currentVoiceGroup != null ? currentVoiceGroup.length : 0;
        String cVoiceString = null;
        if (engine != null) {
            TtsVoice current = engine.getCurrentVoice();
            if (current != null) {
                cVoiceString = current.getVoiceName();
            }
        }
        ArrayList<VoiceItem> listout = new ArrayList(voiceCount + 2);
        // With no voices even after the fallback, a short toast is shown and the list holds only
        // settings rows, possibly none. menuState still becomes VOICE.
        if (currentVoiceGroup == null || currentVoiceGroup.length == 0) {
            AppUtilsKt.toastShort(AppContext.getContext(), 2131690013);
        } else {

            for (TtsVoice currentVoice : currentVoiceGroup) {
                listout.add(new VoiceItem(currentVoice.getLabel(), (String) null, currentVoice, Intrinsics.areEqual(currentVoice.getVoiceName(), cVoiceString), 2));
            }
        }

        this.addSettingsItems(listout, engine);
        this.menuState = VoiceMenuViewModel.MenuState.VOICE;
        this.items.setValue((List) listout);
    }

    /**
     * Group size decides the header. With more than one voice in the current group, for example 3,
     * title shows the language name and subtitle the voice label. With 0 or 1 voices, or no
     * engine, title holds the label and subtitle is null.
     */
    public final void updateTitles() {
        TtsWorker worker = this.state;
        TtsEngine engine = worker.engine;
        TtsVoice current = engine != null ? engine.getCurrentVoice() : null;

        String label = current != null ? current.getLabel() : null;

        TtsVoice[] voiceGroup = engine != null ? engine.getCurrentVoiceGroup() : null;
        boolean isMulti = voiceGroup != null && voiceGroup.length > 1;


        if (isMulti) {
            isMultiVoice.setValue(Boolean.valueOf(true));

            title.setValue( current != null ? current.getLanguageName() : null);
            subtitle.setValue(label);
        } else {
            isMultiVoice.setValue(Boolean.valueOf(false));

            title.setValue(label);
            subtitle.setValue(null);
        }
    }

}
