/*
 * Describes a text-to-speech engine by package name, label, system status and priority, and
 * defines an ordering over engines. isDefaultPackage is set once, by comparing the package name
 * with Google's TTS package. The initialized flag is volatile, so writes to it are visible across
 * threads.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TtsEngineInfo implements Comparable {
    public volatile boolean initialized;
    public final String packageName;
    public final String label;
    public final boolean isSystem;
    public final int priority;
    public final boolean isDefaultPackage;

    public TtsEngineInfo(final String packageName, final String label, final int index, final boolean system, final int priority) {
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        Intrinsics.checkNotNullParameter(label, "label");
        this.packageName = packageName;
        this.label = label;
        this.isSystem = system;
        this.priority = priority;
        this.isDefaultPackage = Intrinsics.areEqual((Object)packageName, (Object)"com.google.android.tts");
    }

    // System engines come first, then higher priority.
    @Override
    public int compareTo(final Object object) {
        final TtsEngineInfo other = (TtsEngineInfo)object;
        Intrinsics.checkNotNullParameter(other, "other");
        // Two non-system engines with priorities 5 and 2 give 2 - 5 = -3 for the priority-5
        // engine, so it sorts first. Two system engines also fall through to the priority
        // difference, and equal priorities give 0.
        return this.isSystem && !other.isSystem ? -1 : ((other.isSystem && !this.isSystem) ? 1 : (other.priority - this.priority));
    }

    @Override
    public String toString() {
        // Produces text such as TtsEngine('pkg', 'Label', isSystem=true, priority=3).
        final StringBuilder sb = new StringBuilder();
        sb.append("TtsEngine('");
        sb.append(this.packageName);
        sb.append("', '");
        sb.append(this.label);
        sb.append("', isSystem=");
        sb.append(this.isSystem);
        sb.append(", priority=");
        sb.append(this.priority);
        sb.append(')');
        return sb.toString();
    }
}
