package unnamed;

import android.content.ClipData;

import androidx.lifecycle.MediatorLiveData;

/**
 * The text of the clipboard's first item (null when the clipboard is empty), following ClipboardEventKey.
 */
public final class ClipboardTextSource extends MediatorLiveData<String> implements ClipboardCallback<ClipData> {
    public static final ClipboardTextSource INSTANCE = new ClipboardTextSource();

    private ClipboardTextSource() {
        addSource(ClipboardEventKey.INSTANCE, this);
    }

    @Override
    public void onChanged(ClipData data) {
        setValue(ClipDataWrapper.textOf(data));
    }
}
