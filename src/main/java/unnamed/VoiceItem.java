package unnamed;

/**
 * One row of the TTS voice menu: a label, an optional description and the payload a click acts on
 * (a TtsVoice, a TtsEngineInfo or an Intent). mask bit 1 leaves the description null and bit 3
 * leaves the row unselected, as the callers pass them.
 */
public final class VoiceItem {
    public final String label;
    public final String description;
    public final Object payload;
    public final boolean selected;

    public VoiceItem(String label, String description, Object payload, boolean selected, int mask) {
        this.label = label;
        this.description = (mask & 2) != 0 ? null : description;
        this.payload = payload;
        this.selected = (mask & 8) == 0 && selected;
    }
}
