package unnamed;

/**
 * The reader's paragraph layout: the first-line indent that a HeadingSpan gives a paragraph, and
 * the space a ScaledLineHeightSpan leaves below it.
 */
public final class ScaleSettings {
    private static final ScaleSettings INSTANCE = new ScaleSettings();

    /** First-line indent, in line heights. */
    public float defaultScale = 1.0f;
    /** Space below a paragraph, as a fraction of the text size. */
    public float paragraphSpacing = 0.3f;

    public static ScaleSettings getInstance() {
        return INSTANCE;
    }
}
