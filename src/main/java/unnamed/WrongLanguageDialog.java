/*
 * Shows one alert fragment per tag. Builder.show stores closable, confirm, title and message in
 * the arguments bundle. createContentView builds the title, the message and an OK button from that
 * bundle, and onStart applies closability to the window. onClick passes OK to the activity when
 * confirm is set and then dismisses. setMessage works before or after the view exists, because it
 * writes both the bundle and, when present, messageView, which onDestroyView clears.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import briretro.reedy.R;

/**
 * An alert with a title, a message and an OK button. When the dialog confirms (the default), its
 * OK is reported to the activity if it is a DialogButtonListener; a cancel (back or a tap outside,
 * where closable) reaches it as a DialogCancelListener.
 */
public final class WrongLanguageDialog extends BaseDialogFragment implements View.OnClickListener {

    public interface DialogButtonListener {
        void onDialogButtonClick(View btn);
    }

    public static final Builder dialogBuilder = new Builder();

    private TextView messageView;

    public static final class Builder {
        /**
         * Shows the dialog under the tag, or returns the one already shown there. Mask bits take the
         * defaults: 4 closable (true), 8 confirm (true), 16 title, 32 message (null).
         */
        public static WrongLanguageDialog show(Builder builder, FragmentManager manager, String tag, Boolean closable,
                Boolean confirm, String title, String message, int mask) {
            // A set mask bit or a null Boolean both give true for closable and confirm, and bits
            // 16 and 32 null out the title and message. For example, mask 12 with closable false
            // still gives a closable, confirming dialog.
            return builder.show(manager, tag, (mask & 4) != 0 || closable == null || closable,
                    (mask & 8) != 0 || confirm == null || confirm,
                    (mask & 16) != 0 ? null : title, (mask & 32) != 0 ? null : message);
        }

        public WrongLanguageDialog show(FragmentManager manager, String tag, boolean closable, boolean confirm,
                String title, String message) {
            // Reusing the fragment found under the tag stops repeated calls from stacking dialogs.
            // Its existing arguments stay as they are, so a new title and message passed here are
            // ignored.
            Fragment shown = manager.findFragmentByTag(tag);
            if (shown instanceof WrongLanguageDialog) return (WrongLanguageDialog) shown;
            WrongLanguageDialog dialog = new WrongLanguageDialog();
            Bundle args = new Bundle();
            args.putBoolean("reedy.EXTRA_CLOSABLE", closable);
            args.putBoolean("reedy.EXTRA_CONFIRM", confirm);
            args.putString("reedy.EXTRA_TITLE", title);
            args.putString("reedy.EXTRA_MESSAGE", message);
            dialog.setArguments(args);
            dialog.showDialog(manager, tag);
            return dialog;
        }
    }

    /** Replaces the message, also on a dialog already shown. */
    public WrongLanguageDialog setMessage(int messageRes) {
        // Falls back to the AppContext context when the fragment has no context yet, so the
        // message can be set before showing.
        Context context = getContext() != null ? getContext() : AppContext.getContext();
        String message = context.getString(messageRes);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putString("reedy.EXTRA_MESSAGE", message);
        // Fragment refuses setArguments once state is saved, so the call is skipped then. When the
        // bundle came from getArguments, the put above has already changed it in place.
        if (!isStateSaved()) setArguments(args);
        // Only set while the content view exists; otherwise the stored argument is read when the
        // view is built.
        if (messageView != null) messageView.setText(message);
        return this;
    }

    @Override
    public View createContentView() {
        Context context = requireContext();
        Bundle args = requireArguments();
        String title = args.getString("reedy.EXTRA_TITLE");
        int padding = getPadding();
        // Without a title no title view is added, and the message comes first.
        if (title != null) {
            TextView titleView = new TextView(context);
            addToContent(titleView);
            titleView.setPadding(padding, padding, padding, 0);
            titleView.setTextSize(18f);
            titleView.setText(title);
        }
        messageView = new TextView(context);
        addToContent(messageView);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setText(args.getString("reedy.EXTRA_MESSAGE"));

        Button button = createButton(context, contentLayout(), null, R.style.Button_primary);
        button.setText(android.R.string.ok);
        // Giving the button the padding as side and bottom margins lines it up with the text
        // views' inset.
        CommonUtils.marginParams(button).leftMargin = padding;
        CommonUtils.marginParams(button).rightMargin = padding;
        CommonUtils.marginParams(button).bottomMargin = padding;
        button.setOnClickListener(this);
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, once the dialog window exists; a missing key counts as closable.
        setupWindow(requireArguments().getBoolean("reedy.EXTRA_CLOSABLE", true), false, 300);
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // With confirm false, OK only dismisses; with confirm true, the activity must also
        // implement the listener to hear it.
        if (requireArguments().getBoolean("reedy.EXTRA_CONFIRM", true) && activity instanceof DialogButtonListener) {
            ((DialogButtonListener) activity).onDialogButtonClick(v);
        }
        dismissSafely(false, false);
    }

    @Override
    public void onDestroyView() {
        // After this, setMessage updates only the arguments, which the next createContentView
        // reads.
        messageView = null;
        super.onDestroyView();
    }
}
