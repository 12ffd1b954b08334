/*
 * A dialog that shows one section's text in a scrolling text view. The title comes from the
 * arguments, or a default resource when none is given. The section is looked up by the position
 * argument through the application's cursor manager. Any failure in that lookup is logged and
 * replaced by a centered placeholder message with wider padding.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class SpannedDialogFragment extends BaseDialogFragment {
    @Override
    public PanelKind getPanelKind() {
        return PanelKind.DIALOG_SPANNED;
    }

    @Override
    public void onStart() {
        super.onStart();
        configureButtons(true, false, null, null);
        Bundle arguments = this.getArguments();
        this.setTitle(arguments != null ? arguments.getInt("reedy.EXTRA_TITLE", 2131689676) : 2131689676);
    }

    @Override
    public View createContentView() {
        Context activity;
        Section section;
        // Falls back to the application context when the fragment has no activity, so the views
        // can still be built.
        activity = this.getActivity();
        if (activity == null) {
            activity = AppContext.get();
        }
        ScrollView scrollView = new ScrollView((Context)activity);
        addToContent(scrollView);
        // A weight of 1 lets the scroll view take the remaining space in its linear parent.
        CommonUtils.getLinearLayoutParams(scrollView).weight = 1.0F;
        TextView textView = new TextView((Context)activity);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so long text grows downward
        // and scrolls.
        scrollView.addView((View)textView, -1, -2);
        try {
            Bundle arguments = this.getArguments();
            Intrinsics.checkNotNull(arguments);
            // A missing position defaults to -1 before the non-negative check.
            int position = arguments.getInt("reedy.EXTRA_POS", -1);
            CommonUtils.requireNonNegativeDefault(position, null, 1);
            DataProvider dataProvider = AppRegistry.getApplication().dataProvider;
            Intrinsics.checkNotNull(dataProvider);
            section = dataProvider.cursorManager.getSection(position);
        } catch (Throwable throwable) {
            Logger.logError(textView, throwable);
            section = (Section)null;
        }

        if (section != null) {
            int padding = CommonUtils.dpToPx(Integer.valueOf(15));
            textView.setPadding(padding, padding, padding, padding);
            TextViewUtilsKt.setTextSafe(textView, section.text);
        } else {
            int padding = CommonUtils.dpToPx(Integer.valueOf(30));
            textView.setPadding(padding, padding, padding, padding);
            // 17 is Gravity.CENTER.
            textView.setGravity(17);
            textView.setText(2131689728);
        }

        this.finishSetup();
        // Returns null because the scroll view was already attached through addToContent.
        return null;
    }

    @Override
    public void setupActions() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return "Dialog: Spanned";
    }
}
