/*
 * Reads and writes keyed sections in an Android Parcel, each laid out as a length int, a key int
 * and then the section's data, with the length counted from the section's first byte. Writing
 * opens a section with beginSection, which first closes any open one, and endSection back-fills
 * the length. Reading uses seekToKey to hop from header to header by those lengths. Child streams
 * share the parent's parcel and reflection caches and add two spaces to the prefix.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

import java.lang.reflect.Method;

public class ParcelStream extends BaseParcelStream {
    public final Parcel parcel;

    public final int startPosition;
    public final int endPosition;
    public final String prefix;

    public final SparseIntArray offsets = new SparseIntArray();
    public int openKey = -1;

    public ParcelStream(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "", new ArrayMap<String, Method>(), new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>());
    }

    @Override
    public BaseParcelStream createChild() {
        // A child covers from the current data position to readPosition, which after a seek marks
        // the end of the section just found, or to the parent's end when nothing has been read
        // yet.
        return new ParcelStream(
                parcel,
                parcel.dataPosition(),
                readPosition != startPosition ? readPosition : endPosition,
                StringBuilders.join(new StringBuilder(), prefix, "  "),
                this.readCache,
                this.writeCache,
                this.classCache);
    }

    public int readPosition = 0;
    public int currentKey = -1;

    // Keys are compared by their decimal strings; gives up once the current key sorts after the wanted one.
    @Override
    public boolean seekToKey(int key) {
        while (readPosition < endPosition) {
            if (currentKey == key)
                return true;

            // Decimal-string order differs from numeric order: with current key 9 and wanted key
            // 10, "9" sorts after "10", so the search stops and returns false.
            if (String.valueOf(currentKey).compareTo(String.valueOf(key)) > 0)
                return false;

            parcel.setDataPosition(readPosition);
            int size = parcel.readInt();

            currentKey = parcel.readInt();

            readPosition += size;
        }

        return currentKey == key;
    }

    public ParcelStream(Parcel p, int startPosition, int endPosition, String prefix, ArrayMap<String, Method> readCache,
            ArrayMap<String, Method> writeCache, ArrayMap<String, Class> classCache) {
        super(readCache, writeCache, classCache);
        this.parcel = p;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.readPosition = startPosition;
        this.prefix = prefix;
    }

    @Override
    public void beginSection(int i) {
        endSection();
        openKey = i;
        offsets.put(i, parcel.dataPosition());
        parcel.writeInt(0);
        parcel.writeInt(i);
    }

    // Writes the length of the open section into the placeholder written by beginSection.
    @Override
    public void endSection() {
        if (openKey >= 0) {
            int offset = offsets.get(openKey);
            int dataPosition = parcel.dataPosition();

            parcel.setDataPosition(offset);

            parcel.writeInt(dataPosition - offset);

            parcel.setDataPosition(dataPosition);
        }
    }
}
