/*
 * Holds a required text, a label and a hint that start null and are set later, and a list of
 * labeled items with initial capacity two.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public final class TextBlock {
    public String label;
    public final String text;

    public String hint;

    public final ArrayList<LabeledText> items;

    public TextBlock(String str, String str2) {
        Intrinsics.checkParameterIsNotNull(str, "text");
        this.text = str;
        this.items = new ArrayList<>(2);
    }
}
