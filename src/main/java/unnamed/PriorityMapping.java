/*
 * Maps Priority values to the ints 0, 1 and 2 and back again. An EnumMap holds one direction, and
 * a SparseArray filled from it holds the other. A lookup of an unknown value in either direction
 * throws.
 */
package unnamed;

import android.util.SparseArray;

import java.util.EnumMap;
import java.util.Iterator;

public final class PriorityMapping {
	public static EnumMap<Priority, Integer> valueByPriority = new EnumMap<>(Priority.class);
	public static SparseArray<Priority> priorityByValue = new SparseArray<>();

	static {
		valueByPriority.put(Priority.DEFAULT, Integer.valueOf(0));
		valueByPriority.put(Priority.VERY_LOW, Integer.valueOf(1));
		valueByPriority.put(Priority.HIGHEST, Integer.valueOf(2));
		// The reverse table is built from the forward one, so the two cannot disagree.
		Iterator<Priority> it = valueByPriority.keySet().iterator();
		while (it.hasNext()) {
			Priority priority = it.next();
			priorityByValue.append(valueByPriority.get(priority).intValue(), priority);
		}
	}

	/**
	 * For example, 2 gives HIGHEST; 3 is not in the table and throws IllegalArgumentException.
	 */
	public static Priority toPriority(int value) {
		Priority priority = priorityByValue.get(value);
		if (priority == null) {
			throw new IllegalArgumentException(Outlines.concat("Unknown Priority for value ", value));
		}
		return priority;
	}

	/**
	 * A null priority, or one missing from the table, makes get return null and leads to
	 * IllegalStateException.
	 */
	public static int toValue(Priority priority) {
		Integer priorityCode = valueByPriority.get(priority);
		if (priorityCode != null) {
			return priorityCode.intValue();
		}
		throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
	}
}
