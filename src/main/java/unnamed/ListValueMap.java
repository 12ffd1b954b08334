/*
 * Runs when a() is called, and only while d is false. Each List value whose key descriptor reports
 * hasDefault() is replaced with an unmodifiable view. This covers the indexed entries a(0) to
 * a(b()-1) and the entries from c(). The call then defers to super.a().
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A sorted map whose list values are made unmodifiable when the map itself is made immutable.
 */
public final class ListValueMap extends bu2<Object, Object> {

	public ListValueMap(int capacity) {
		super(capacity, null);
	}

	@Override
	public final void a() {
		if (!d) {
			for (int i = 0; i < b(); i++) {
				final Map.Entry<Object, Object> arrayEntry = a(i);
				if (((MessageFieldDescriptor) arrayEntry.getKey()).hasDefault()) {
					// The cast expects such values to be Lists; any other type throws
					// ClassCastException.
					arrayEntry.setValue(Collections.unmodifiableList((List<Object>) arrayEntry.getValue()));
				}
			}
			for (final Map.Entry<Object, Object> extension : c()) {
				if (((MessageFieldDescriptor) extension.getKey()).hasDefault()) {
					extension.setValue(Collections.unmodifiableList((List<Object>) extension.getValue()));
				}
			}
		}
		super.a();
	}
}
