/*
 * Immutable value describing one binary image by base address, size, name and an optional uuid.
 * equals and hashCode use the same four fields, so equal instances always hash alike, and toString
 * prints all four.
 */
package unnamed;

public final class BinaryImageInfo extends CrashReport.Session.Event.Application.Execution.BinaryImage {
    public final long baseAddress;
    public final long size;
    public final String name;
    public final String uuid;

    public BinaryImageInfo(long baseAddress, long size, String name, String uuid) {
        this.baseAddress = baseAddress;
        this.size = size;
        this.name = name;
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof BinaryImageInfo) {
            BinaryImageInfo other = (BinaryImageInfo) obj;

            // The longs compare by value and name with equals. A null uuid matches only another
            // null uuid.
            return this.baseAddress == other.baseAddress && this.size == other.size
                    && this.name.equals(other.name)
                    && (this.uuid == null ? other.uuid == null : this.uuid.equals(other.uuid));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded into the running hash by multiplying by 1000003 and XOR-ing. Each
        // long becomes an int by XOR-ing its high 32 bits into its low ones, and a null uuid adds
        // 0.
        return (
                (
                        (
                                (
                                        (
                                                (int) (1000003 ^ (this.baseAddress ^ (this.baseAddress >>> 32)))
                                        ) * 1000003) ^ (int) (this.size ^ (this.size >>> 32))
                        ) * 1000003) ^ this.name.hashCode()
                ) * 1000003 ^ (this.uuid == null ? 0 : this.uuid.hashCode());
    }

    @Override
    public String toString() {
        return "BinaryImage{baseAddress=" + this.baseAddress + ", size=" + this.size + ", name=" + this.name + ", uuid=" + this.uuid + "}";
    }
}
