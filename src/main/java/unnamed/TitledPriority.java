/*
 * Pairs a non-null title with a byte priority and lets one instance supersede another whose title
 * matches ignoring case, when its priority is at least as high.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class TitledPriority implements Mergeable
{
    public final String title;
    public final byte priority;

    public TitledPriority(String title, byte priority) {
        super();
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
        this.priority = priority;
    }

    @Override
    public boolean supersedes(Mergeable info) {
        Intrinsics.checkNotNullParameter(info, "other");
        // Example: [5] "Alpha" supersedes [3] "ALPHA" and [5] "alpha", but [3] "alpha" does not
        // supersede [5] "Alpha". The byte comparison is signed, so priorities run from -128 to
        // 127; a non-TitledPriority argument gives false.
        return info instanceof TitledPriority
                && CommonUtils.equalsIgnoreCase(this.title, (((TitledPriority) info).title))
                && this.priority >= (((TitledPriority) info).priority);
    }

    @Override
    public boolean equals(Object obj) {
        // Unlike supersedes, equality compares titles case-sensitively, so "A" and "a" at equal
        // priority supersede each other yet are not equal.
        if (this != obj) {
            if (obj instanceof TitledPriority) {
                TitledPriority titledprototype = (TitledPriority) obj;
                if (Intrinsics.areEqual((Object) titledprototype.title, (Object) this.title) &&
                        titledprototype.priority == this.priority) {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Works out to 32 times the title hash plus the priority; equal objects share title and
        // priority, so their hashes match.
        return this.title.hashCode() * 31 + this.priority + this.title.hashCode();
    }

    @Override
    public String toString() {
        // Produces text such as "[5] " followed by the title as formatted by debugString$default.
        return StringBuilders.open('[')
                .append(this.priority).append("] ")
                .append(DebugFormatKt.debugString$default(this.title, 0, false, 3)).toString();
    }
}
