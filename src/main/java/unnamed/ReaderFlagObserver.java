/*
 * Observer callback that refreshes a SpeedReaderFragment according to its kind. Kind 0 recomputes
 * the time-left label and kind 1 runs the settings-pane show or hide logic. The delivered value is
 * ignored, and the owner is cast to SpeedReaderFragment on every change.
 */
package unnamed;

public final class ReaderFlagObserver<T> implements ClipboardCallback {
    public final int kind;
    public final Object owner;

    @Override
    public final void onChanged(Object value) {
        switch (this.kind) {
            case 0: {
                SpeedReaderFragment.updateTimeLeft((SpeedReaderFragment) owner);
                break;
            }
            case 1: {
                SpeedReaderFragment.updateSettingsVisibility((SpeedReaderFragment) owner);
                break;
            }
            default: {
                throw null;
            }
        }
    }

    public ReaderFlagObserver(final int kind, final Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
