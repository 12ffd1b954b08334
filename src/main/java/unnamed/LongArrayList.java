/*
 * Growable list of primitive longs backed by an array that may be longer than size; only the first
 * size slots count, and iteration, hashCode and equals read just that prefix. Capacity grows
 * through ensureCapacity using the ProportionalArraySizing policy set up in the constructor.
 * iterator walks the array and size in place at the moment of the call.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;

@SuppressWarnings({"unchecked", "rawtypes"})
public class LongArrayList extends BoundedArrayBase implements RandomAccessList, Cloneable  {
	public static final long EMPTY_ARRAY[] = {};
	
	public int size;
	public long[] elements;
	public final ArraySizing growthPolicy;
	
	public LongArrayList() {
		this(4);
	}

	// Starts from the shared empty array and grows only for a positive expectedElements; the
	// default 4 gives room for at least 4 values.
	public LongArrayList(int expectedElements) {
		this.growthPolicy = new ProportionalArraySizing();
		this.elements = EMPTY_ARRAY;
		if (expectedElements > (elements != null ? elements.length : 0)) {
			ensureCapacity(expectedElements - size);
		}
	}

	// Grows to the larger of size + expectedAdditions and length + clamp(length * growRatio,
	// minGrowCount, maxGrowCount), with the latter capped at 2147483615. The math is done in long
	// so it cannot wrap. E.g. length 10, ratio 1.5, min 10, max 100 gives 10 + 15 = 25 slots.
	public void ensureCapacity(int expectedAdditions) {
		final long[] array = this.elements;
		final int arrayLength = (array != null) ? array.length : 0;
		final int currentSize = this.size;
		final int expectedSize = currentSize + expectedAdditions;
		if (expectedSize > arrayLength) {
			final ProportionalArraySizing sizing = (ProportionalArraySizing) growthPolicy;
			final long length = arrayLength;
			// grow by the ratio, bounded by the min/max grow counts and the largest array length
			final long suggestedCapacity = Math.max((long) currentSize + expectedAdditions,
					Math.min(2147483615L, Math.min(Math.max((long) (length * sizing.growRatio), sizing.minGrowCount),
							sizing.maxGrowCount) + length));

			// Reached only when size + expectedAdditions itself passes the cap, since the growth
			// term is already capped.
			if (suggestedCapacity > 2147483615L) {
				throw new ArraySizeException("Java array size exceeded (current length: %d, elements: %d, expected additions: %d)", null, Integer.valueOf(arrayLength), Integer.valueOf(currentSize), Integer.valueOf(expectedAdditions));
			}
			// Existing values keep their slots and the new tail is zero-filled.
			elements = Arrays.copyOf(elements, (int) suggestedCapacity);
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		try {
			// The array is cloned separately so the two lists do not share storage.
			final LongArrayList clone = (LongArrayList) super.clone();
			clone.elements = elements.clone();
			return clone;
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	// Reuses one CursorValuePair for every step, so a caller must copy index and value before
	// advancing. The index starts at -1 so the first fetch yields slot 0.
	public static final class LongIterator extends AbstractCursorIterator<CursorValuePair> {
		public final CursorValuePair current = new CursorValuePair();
		public final int limit;
		public final long[] array;

		public LongIterator(long[] array, int limit) {
			current.index = -1;
			this.limit = limit;
			this.array = array;
		}

		@Override
		public Object fetch() {
			final CursorValuePair result = this.current;
			final int newIndex = result.index + 1;
			
			if (newIndex == limit) {
				// no more elements
				state = 2;
				return null;
			} else {
				result.index = newIndex;
				result.value = array[newIndex];
				return result;
			}
		}
	}

	@Override
	public Iterator<CursorValuePair> iterator() {
		return new LongIterator(elements, size);
	}

	@Override
	public int hashCode() {
		final int size = this.size;
		int result = 1;
		for (int index = 0; index < size; index++) {
			// Each value is passed through HashMixer.mix, truncated to int and folded in with
			// multiplier 31; capacity beyond size has no effect.
			result = result * 31 + (int) HashMixer.mix(elements[index]);
		}
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		// Requires the exact class, so a subclass instance is never equal; only size and the first
		// size values are compared, not capacity.
		if (obj != null && LongArrayList.class == obj.getClass()) {
			final LongArrayList other = LongArrayList.class.cast(obj);
			final int size = this.size;

			if (other.size == size) {
				for (int index = 0; index < size; index++) {
					if (other.elements[index] != elements[index]) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}
}
