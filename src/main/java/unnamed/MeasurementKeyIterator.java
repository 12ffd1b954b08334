/*
 * Iterates read-only over the keys of source.a on the wrapped zzal, handing each key out through a
 * plain Iterator.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzal;

import java.util.Iterator;

public final class MeasurementKeyIterator implements Iterator {

    public final zzal source;
    public Iterator<String> keyIterator;

    public MeasurementKeyIterator(final zzal source) {
        this.source = source;
        keyIterator = source.a.keySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return keyIterator.hasNext();
    }

    @Override
    public final Object next() {
        return keyIterator.next();
    }

    @Override
    public final void remove() {
        // Removal always throws, so this iterator never changes source.a.
        throw new UnsupportedOperationException("Remove not supported");
    }
}
