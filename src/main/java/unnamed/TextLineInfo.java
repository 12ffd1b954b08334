/*
 * Describes one line of a TextView's measured layout. lineIndex selects the line, and
 * verticalOffset shifts its top and bottom. Each getter fetches the layout afresh through
 * CommonUtils.getMeasuredLayout, so results follow the view's current layout. The last two getters
 * read from the view's tag data instead.
 */
package unnamed;

import android.text.Layout;
import android.widget.TextView;
import kotlin.jvm.internal.Intrinsics;

public final class TextLineInfo {

    public final TextView textView;
    public final int lineIndex;
    public final int offset;
    public final int verticalOffset;

    public TextLineInfo(final int defaultOffset, final TextView textView, final int lineIndex, final int offset, final int verticalOffset) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        this.textView = textView;
        this.lineIndex = lineIndex;
        this.offset = offset;
        this.verticalOffset = verticalOffset;
    }


    public final Layout getLayout() {
        return CommonUtils.getMeasuredLayout(textView);
    }

    public final int getLineStart() {
        return getLayout().getLineStart(lineIndex);
    }

    public final int getLineEnd() {
        return getLayout().getLineEnd(lineIndex);
    }

    public final int getTop() {
        // Example: a verticalOffset of 100 and a line top of 40 give 140.
        return verticalOffset + getLayout().getLineTop(lineIndex);
    }

    public final int getBottom() {
        return verticalOffset + getLayout().getLineBottom(lineIndex);
    }

    public final int getMaxLines() {
        // The value comes from the section id in the view's tag data.
        return TextViewUtilsKt.getTagData(textView).getSectionId();
    }

    public final Section getSection() {
        return TextViewUtilsKt.getTagData(textView).getSection();
    }
}
