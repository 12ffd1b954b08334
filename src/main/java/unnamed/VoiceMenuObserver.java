/*
 * Reacts to changes on behalf of a VoiceMenuViewModel, with kind choosing the action. 0 refreshes
 * the titles. 1 refreshes the titles and reloads whichever list is open. 2 asks the worker's
 * engine to check its connection. The model creates one instance of each kind as its refresh,
 * items and close observers.
 */
package unnamed;

import java.util.Collection;

public final class VoiceMenuObserver<T> implements ClipboardCallback<Object> {

    public final int kind;
    public final Object owner;

    public VoiceMenuObserver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object it) {
        TtsEngine engine;
        switch (kind) {
            case 0:
                ((VoiceMenuViewModel) owner).updateTitles();
                break;
            case 1:
                VoiceMenuViewModel vmodel = ((VoiceMenuViewModel) owner);
                vmodel.updateTitles();
                Collection currentItems = (Collection) vmodel.items.getValue();
                boolean hasItems = true;
                // A null or empty list means no menu is open, so nothing is rebuilt.
                if (currentItems == null || currentItems.isEmpty()) {
                    hasItems = false;
                }

                // Rebuild the open menu so it reflects the new state
                if (hasItems) {
                    // Only LANG and VOICE reload; ENGINE and NONE leave items unchanged.
                    switch (vmodel.menuState) {
                        case LANG:
                            vmodel.loadLanguages();
                            break;
                        case VOICE:
                            vmodel.loadVoices();
                    }
                }
            break;
            case 2:
                TtsWorker worker = ((VoiceMenuViewModel) owner).state;
                // A missing worker or engine makes this kind a no-op.
                if (worker != null) {
                    engine = worker.engine;
                    if (engine != null) {
                        engine.checkConnection();

                    }
                }
                break;
            default:
                throw null;
        }



    }

}
