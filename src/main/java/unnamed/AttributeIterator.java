/*
 * Walks an Attributes' parallel key and value arrays and returns an Attribute for each entry whose
 * key is not internal. hasNext moves the cursor past internal keys, so next relies on hasNext
 * having been called first.
 */
package unnamed;

import java.util.Iterator;

public class AttributeIterator implements Iterator<Attribute> {

    public final Attributes attributes;

    public AttributeIterator(Attributes attributes) {
        this.attributes = attributes;
        i = 0;
    }

    public int i = 0;

    @Override
    public boolean hasNext() {
        while (i < attributes.size) {
            if (attributes.isInternalKey(attributes.keys[i])) // skip over internal keys
                i++;
            else
                break;
        }

        return i < attributes.size;
    }

    @Override
    public Attribute next() {
        final Attribute attr = new Attribute(attributes.keys[i], attributes.values[i], attributes);
        i++;
        return attr;
    }

    @Override
    public void remove() {
        // After the removal the cursor points at the entry that shifted down into the vacated
        // slot, so the next call to hasNext resumes there.
        attributes.remove(--i); // next() advanced, so rewind
    }
}
