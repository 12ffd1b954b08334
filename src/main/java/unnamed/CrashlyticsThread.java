/*
 * Value object for one crash-report thread, made of a name, an importance and its frames.
 * Equality, hashing and the text form are all built from these three fields.
 */
package unnamed;

public final class CrashlyticsThread extends CrashReport.SessionData.EventData.AppData.ExecutionData.ThreadData {

    public final ReportList<CrashReport.SessionData.EventData.AppData.ExecutionData.ThreadData.FrameData> frames;

    public final int importance;

    public final String name;

    /**
     * The marker argument is not stored.
     */
    public CrashlyticsThread(String name, int importance, ReportList frames, ThreadInitMarker marker) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CrashlyticsThread)) {
            return false;
        }
        CrashlyticsThread other = (CrashlyticsThread) obj;
        // name and frames must be non-null, because equals and hashCode call methods on them.
        if (!this.name.equals(other.name) || this.importance != other.importance || !this.frames.equals(other.frames)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 between steps and XORs in each field's hash in turn, so threads
        // that are equal by equals also hash equally.
        return ((((this.name.hashCode() ^ 1000003) * 1000003) ^ this.importance) * 1000003) ^ this.frames.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder b = StringBuilders.builderOf("Thread{name=");
        b.append(this.name);
        b.append(", importance=");
        b.append(this.importance);
        b.append(", frames=");
        b.append(this.frames);
        b.append("}");
        return b.toString();
    }
}
