/*
 * Declares operations for collecting Token spans with their text, exposing them as a
 * SpannableStringBuilder, and setting limit, position, visibility and collapse state.
 */
package unnamed;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

public interface SpannedBuilder {
    void addSpan(Token block);
    void clear();
    int getCount();
    void setLimit(int limit);
    void setVisible(boolean visible);
    void setPosition(int offset);
    void setCollapsed(boolean collapsed);
    void reset();

    SpannableStringBuilder getSpannedText();
    ArrayList<Token> getSpans();
    StringBuilder getText();
    int getLength();
    int getOffset();

    boolean isEmpty();
    boolean isLimitReached();
}
