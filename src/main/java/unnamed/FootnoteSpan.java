package unnamed;

import android.text.style.CharacterStyle;

/** A span that shows one Selection in a section's text; SelectionManager finds its spans by this type. */
public abstract class FootnoteSpan extends CharacterStyle {
    public final Selection selection;

    protected FootnoteSpan(Selection selection) {
        this.selection = selection;
    }
}
