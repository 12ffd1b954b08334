package unnamed;

/**
 * Log content that wraps a single string; equality and hashing depend only on that string.
 */
public final class StringLogEntry extends Report.Event.Log.Content {

    public final String content;

    /**
     * The builder argument is not stored.
     */
    public StringLogEntry(String content, StringLogEntryBuilder builder) {
        this.content = content;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Report.Event.Log.Content)) return false;
        Report.Event.Log.Content that = (Report.Event.Log.Content) other;
        return this.content.equals(((StringLogEntry) that).content);
    }

    @Override
    public int hashCode() {
        // Hash is 1000003 XOR the content hash; for "a" (hash 97) that gives 999970.
        int hash = 1000003;
        hash ^= content.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "Log{content=" + content + "}";
    }

}
