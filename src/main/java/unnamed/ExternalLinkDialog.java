/*
 * Shows a dialog for an external link read from the fragment arguments. The dialog holds the
 * decoded address and three full-width buttons: open in the reader, open in the browser, and
 * cancel. Each button's tag is its label resource, and onClick uses that tag to pick the action,
 * opens the parsed Uri, reports the choice to analytics and dismisses the dialog. onStart makes
 * the dialog non-cancelable, so the buttons are the only way to close it.
 */
package unnamed;

import briretro.reedy.R;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class ExternalLinkDialog extends BaseDialogFragment implements View.OnClickListener {
    @Override
    public View onCreateView() {
        int smallGap = CommonUtils.dpToPx(5);
        int mediumGap = CommonUtils.dpToPx(11);
        int padding = CommonUtils.dpToPx(15);
        // Falls back to the application context when the fragment has no activity.
        Context ctx = getActivity();
        if (ctx == null) ctx = AppContext.getContext();

        TextView message = new TextView(ctx);
        addToContent(message);
        message.setPadding(padding, mediumGap, padding, mediumGap);
        // The message is a fixed string, a newline, then the URL decoded for display. onClick
        // still parses the raw URL from the arguments.
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(2131689852));
        ssb.append('\n');
        CommonUtils.appendWithSpans(ssb, UrlUtilsKt.urlDecode(getUrl()),
                new Object[]{});
        message.setText(ssb);

        CommonUtils.createDividerView(ctx, contentLayout(), 2131099757);

        Button button;

        button = CommonUtils.createButton(ctx, contentLayout(), null, 0, 12);
        // -1 is MATCH_PARENT, so each button spans the dialog width between its side margins.
        button.getLayoutParams().width = -1;
        CommonUtils.marginParams(button).topMargin = smallGap;
        CommonUtils.marginParams(button).leftMargin = padding;
        CommonUtils.marginParams(button).rightMargin = padding;
        button.setText(2131689854);
        // The tag holds the button's text resource id, and onClick compares against it to choose
        // the action.
        button.setTag(Integer.valueOf(2131689854));
        button.setOnClickListener(this);

        button = CommonUtils.createButton(ctx, contentLayout(), null, 0, 12);
        button.getLayoutParams().width = -1;
        CommonUtils.marginParams(button).topMargin = padding;
        CommonUtils.marginParams(button).leftMargin = padding;
        CommonUtils.marginParams(button).rightMargin = padding;
        button.setText(2131689853);
        button.setTag(Integer.valueOf(2131689853));
        button.setOnClickListener(this);

        button = CommonUtils.createButton(ctx, contentLayout(), null, 2131755247, 4);
        button.getLayoutParams().width = -1;
        CommonUtils.marginParams(button).topMargin = smallGap;
        CommonUtils.marginParams(button).leftMargin = padding;
        CommonUtils.marginParams(button).rightMargin = padding;
        CommonUtils.marginParams(button).bottomMargin = padding;
        button.setText(R.string.cancel);
        button.setTag(R.string.cancel);
        button.setOnClickListener(this);

        return null;
    }

    @Override
    public void onClick(View v) {
        // A parse failure is logged and leaves uri null, which makes either open button show an
        // error toast instead.
        Uri uri = null;
        try {
            uri = Uri.parse(getUrl());
        } catch (Throwable e) {
            Logger.error(this, "Cannot parse Uri: " + getUrl(), e);
        }
        Activity activity = getActivity();
        // If neither the fragment's activity nor the current activity exists, the open actions are
        // skipped without any message.
        if (activity == null) activity = AppContext.getCurrentActivity();
        String msg;
        Object tag = v.getTag();
        String label;
        // Any other tag, including the cancel button's, is recorded as Cancel.
        if (Intrinsics.areEqual(tag, 2131689853)) {
            if (uri != null) {
                if (activity != null) CommonUtils.openUriInBrowser(activity, uri);
            } else {
                msg = LocaleUtils.getFormattedString(this, 2131689634, getUrl());
                AppUtilsKt.showToastWhenReady(getActivity(), msg, 1);
            }
            label = "Open in Browser";
        } else if (Intrinsics.areEqual(tag, 2131689854)) {
            if (uri != null) {
                if (activity != null) CommonUtils.openReaderByUri(activity, uri);
            } else {
                msg = LocaleUtils.getFormattedString(this, 2131689634, getUrl());
                AppUtilsKt.showToastWhenReady(getActivity(), msg, 1);
            }
            label = "Open in Reedy";
        } else {
            label = "Cancel";
        }
        // Every click is tracked before dismissing, whether or not opening went ahead.
        AnalyticsTracker.trackEvent("Reader", "External link dialog", label, null, false, null, 56);
        try {
            // An IllegalStateException from dismissing is swallowed, so it does not escape the
            // click handler.
            dismissSafely(false, false);
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow(true, false, 240);
        // Non-cancelable, so back presses and outside taps do not close the dialog.
        setCancelable(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void clearViewCache() {
    }

    /**
     * Never returns null: a missing arguments bundle or a missing reedy.EXTRA_HREF entry gives an
     * empty string.
     */
    public final String getUrl() {
        String url;
        Bundle args = getArguments();
        if (args != null) {
            String _url = args.getString("reedy.EXTRA_HREF");
            if (_url != null) url = _url;else url = "";
        } else {
            url = "";
        }
        return url;
    }
}
