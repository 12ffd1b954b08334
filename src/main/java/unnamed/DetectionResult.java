package unnamed;

/** What CharsetDetector2 has found so far. */
public final class DetectionResult {
    public boolean done;
    public float confidence;
    /** The charset name, or null when none was found. */
    public String encoding;
}
