/*
 * Iterable list of entries, plus static helpers that find the entry bound to a slot in the list
 * from zzbv.zzff() and mark that entry's handler as enabled.
 */
package unnamed;

import com.google.android.gms.ads.internal.zzbv;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@KeepAnnotation
public final class EntryList implements Iterable<Entry> {

    /**
     * Backs iterator() only; the static helpers search a different list.
     */
    public final List<Entry> items = new ArrayList<>();

    public static boolean markSlotEnabled(Slot slot) {
        // When no entry matches, nothing changes and the result is false.
        Entry entry = findEntry(slot);
        if (entry != null) {
            ((EntryHandler) entry.handler).enabled = true;
            return true;
        }
        return false;
    }

    public static Entry findEntry(Slot slot) {
        for (Entry entry : zzbv.zzff()) {
            // Compares by reference, so the first entry holding this exact slot object is
            // returned.
            if (entry.slot == slot) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public final Iterator<Entry> iterator() {
        return items.iterator();
    }
}
