/*
 * Exposes the system clipboard's primary clip as one shared LiveData. While it has active
 * observers it registers itself as the clipboard's change listener and publishes the clip at once;
 * each later change replaces the value, and it unregisters when the last observer leaves.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.lifecycle.LiveData;

/**
 * The clipboard's primary clip as LiveData: listens to the ClipboardManager while observed.
 */
public final class ClipboardEventKey extends LiveData<ClipData> implements ClipboardManager.OnPrimaryClipChangedListener {
    public static final ClipboardEventKey INSTANCE = new ClipboardEventKey();

    private static ClipboardManager manager() {
        return (ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    protected void onActive() {
        ClipboardManager clipboard = manager();
        if (clipboard != null) {
            clipboard.addPrimaryClipChangedListener(this);
            // Seeds the value so a newly active observer sees the clip already present, not only
            // later changes.
            setValue(clipboard.getPrimaryClip());
        }
    }

    @Override
    protected void onInactive() {
        ClipboardManager clipboard = manager();
        if (clipboard != null) {
            clipboard.removePrimaryClipChangedListener(this);
        }
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipboardManager clipboard = manager();
        // If the clipboard service cannot be had, the value is cleared to null rather than left
        // stale.
        setValue(clipboard != null ? clipboard.getPrimaryClip() : null);
    }
}
