/*
 * Turns the keyboard's Go action, or a pressed Enter key, into one call of the handler.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

/**
 * Runs the handler when the keyboard's Go action (or Enter) is pressed in the field.
 */
public final class OnGoActionListener implements TextView.OnEditorActionListener {
    private final Function0<?> handler;

    public OnGoActionListener(Function0<?> handler) {
        this.handler = handler;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // The event is null for a plain IME action. Only key-down counts, so the key-up of the
        // same press does not run the handler twice.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
        if (actionId != EditorInfo.IME_ACTION_GO && !enter) {
            return false;
        }
        handler.invoke();
        // Returning true marks the action handled.
        return true;
    }
}
