/*
 * Gathers static helpers for the app: array and collection operations built on the Kotlin standard
 * library (search, sort, join, bulk add and remove, map building), plus Android-facing helpers.
 * The toast helpers share one piece of state, the weak reference in lastToast, so a new toast
 * cancels the previous one while it is still reachable. Off the main thread, showToastWhenReady
 * re-posts itself before touching that state. extractUrl turns free text into a ParsedUrl: it
 * parses the whole string first, then scans it for matches, and rejects results with too much
 * surrounding whitespace. Animation helpers read the system animator duration scale and rescale
 * durations by it, and setLanguage applies a locale only when it differs from the current one.
 */
package unnamed;

import briretro.reedy.R;
import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import kotlin.text.CharsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import androidx.core.animation.AnimatorKt;
import java.util.function.Supplier;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.RandomAccess;
import java.util.Set;
import java.util.regex.Matcher;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.text.StringsKt;

public final class AppUtilsKt {
	/**
	 * Weakly holds the last toast shown by showToastWhenReady so the next call can cancel it; it
	 * is read and written on the main thread only, because off-thread calls are re-posted first.
	 */
	public static WeakReference<Toast> lastToast;
	
	/**
	 * Returns the only char of the array; an empty array throws NoSuchElementException and two or
	 * more chars throw IllegalArgumentException.
	 */
	public static final char single(char[] chArr) {
		Intrinsics.checkParameterIsNotNull(chArr, "$this$single");
		int length = chArr.length;
		if (length == 0) {
			throw new NoSuchElementException("Array is empty.");
		} else if (length == 1) {
			return chArr[0];
		} else {
			throw new IllegalArgumentException("Array has more than one element.");
		}
	}
	
	public static final <T> Iterable<T> asIterable(Sequence<? extends T> $this$asIterable) {
		Intrinsics.checkParameterIsNotNull($this$asIterable, "$this$asIterable");
		return SequencesKt.asIterable($this$asIterable);
	}
	
	/**
	 * Copies each pair into destination as key to value and returns that same map; when keys
	 * repeat, the later pair overwrites the earlier one.
	 */
	public static final <K, V, M extends Map<? super K, ? super V>> M toMapInto(Iterable<? extends Pair<? extends K, ? extends V>> $this$toMap, M destination) {
		Intrinsics.checkParameterIsNotNull($this$toMap, "$this$toMap");
		Intrinsics.checkParameterIsNotNull(destination, "destination");
		Intrinsics.checkParameterIsNotNull(destination, "$this$putAll");
		Intrinsics.checkParameterIsNotNull($this$toMap, "pairs");
		for (Pair<? extends K, ? extends V> pair : $this$toMap) {
			destination.put(pair.getFirst(), pair.getSecond());
		}
		return destination;
	}
	
	/**
	 * Linear scan that stops at the first equal char; the result is true once any index was found.
	 */
	public static final boolean containsChar(char[] $this$contains, char element) {
		Intrinsics.checkParameterIsNotNull($this$contains, "$this$contains");
		Intrinsics.checkParameterIsNotNull($this$contains, "$this$indexOf");
		int index = -1;
		for (int i = 0; i < $this$contains.length; i++) {
			if (element == $this$contains[i]) {
				index = i;
				break;
			}
		}
		return index >= 0;
	}
	
	/**
	 * Removes from the receiver every element found in elements and returns true if anything was
	 * removed. elements is first turned into something cheap to query with contains.
	 */
	public static final <T> boolean removeAllElements(Collection<? super T> $this$removeAll, Iterable<? extends T> elements) {
		Intrinsics.checkParameterIsNotNull($this$removeAll, "$this$removeAll");
		Intrinsics.checkParameterIsNotNull(elements, "elements");
		Intrinsics.checkParameterIsNotNull(elements, "$this$convertToSetForSetOperationWith");
		Intrinsics.checkParameterIsNotNull($this$removeAll, "source");
		Collection set;
		if (elements instanceof Set) {
			set = (Collection) elements;
		} else if (elements instanceof Collection) {
			// With fewer than two elements to check, few lookups happen, so the collection is used
			// as is.
			if ($this$removeAll.size() < 2) {
				set = (Collection) elements;
			} else {
				Collection collection = (Collection) elements;
				// only larger array lists are worth converting to a hash set
				set = collection.size() > 2 && collection instanceof ArrayList
						? CollectionsKt.toHashSet(elements) : collection;
			}
		} else {
			// A bare Iterable has no contains method, so it is copied into a HashSet that
			// removeAll can query.
			set = CollectionsKt.toHashSet(elements);
		}
		// Casts the receiver to a mutable collection before calling removeAll on it.
		return TypeIntrinsics.asMutableCollection($this$removeAll).removeAll(set);
	}
	
	public static final <T> boolean addAllArray(Collection<? super T> $this$addAll, T[] elements) {
		Intrinsics.checkParameterIsNotNull($this$addAll, "$this$addAll");
		Intrinsics.checkParameterIsNotNull(elements, "elements");
		// Wraps the array in a list view so the collection can add all of it in one call.
		return $this$addAll.addAll(ArraysKt.asList(elements));
	}
	
	public static final <T> boolean addAllIterable(Collection<? super T> $this$addAll, Iterable<? extends T> iterable) {
		Intrinsics.checkParameterIsNotNull($this$addAll, "$this$addAll");
		Intrinsics.checkParameterIsNotNull(iterable, "elements");
		// A Collection goes through the receiver's own addAll; any other Iterable is added element
		// by element.
		if (iterable instanceof Collection) {
			return $this$addAll.addAll((Collection) iterable);
		}
		boolean z = false;
		for (T e : iterable) {
			// The result is true when at least one add changed the receiver; for a set, adding
			// only existing elements returns false.
			if ($this$addAll.add(e)) {
				z = true;
			}
		}
		return z;
	}
	
	public static final <T> List<T> sortedArrayWith(T[] $this$sortedWith, Comparator<? super T> comparator) {
		Intrinsics.checkParameterIsNotNull($this$sortedWith, "$this$sortedWith");
		Intrinsics.checkParameterIsNotNull(comparator, "comparator");
		Intrinsics.checkParameterIsNotNull($this$sortedWith, "$this$sortedArrayWith");
		Intrinsics.checkParameterIsNotNull(comparator, "comparator");
		// A non-empty array is copied before sorting, so the caller's array keeps its order; the
		// list returned is a view backed by the sorted copy. An empty array is wrapped as it is.
		if (!($this$sortedWith.length == 0)) {
			$this$sortedWith = Arrays.copyOf($this$sortedWith, $this$sortedWith.length);
			Intrinsics.checkExpressionValueIsNotNull($this$sortedWith, "java.util.Arrays.copyOf(this, size)");
			ArraysKt.sortWith($this$sortedWith, comparator);
		}
		return ArraysKt.asList($this$sortedWith);
	}
	
	public static <T> Supplier<T> memoize(Supplier<T> delegate) {
		// A supplier that is already memoizing is returned unchanged, so it is never wrapped
		// twice; otherwise the wrapper type follows whether the delegate is Serializable.
		if (!(delegate instanceof NonSerializableMemoizingSupplier) && !(delegate instanceof MemoizingSupplier)) {
			if (delegate instanceof Serializable) {
				return new MemoizingSupplier<>(delegate);
			}
			return new NonSerializableMemoizingSupplier<>(delegate);
		}
		return delegate;
	}
	
	public static final void addOnEndListener(Animator $this$addOnEndListener, Function1<? super Animator, Unit> callback) {
		Intrinsics.checkParameterIsNotNull($this$addOnEndListener, "$this$addOnEndListener");
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		// doOnEnd attaches a listener that runs the callback when the animation ends.
		AnimatorKt.doOnEnd($this$addOnEndListener, callback);
	}
	
	public static final <T> List<T> singletonList(T t) {
		// The list is immutable and holds exactly one element, which may be null.
		List<T> singletonList = Collections.singletonList(t);
		Intrinsics.checkExpressionValueIsNotNull(singletonList, "java.util.Collections.singletonList(element)");
		return singletonList;
	}
	
	public static final <T extends Comparable<? super T>> void sortList(List<T> $this$sort) {
		Intrinsics.checkParameterIsNotNull($this$sort, "$this$sort");
		// Lists with zero or one element are already sorted, so the sort is skipped.
		if ($this$sort.size() > 1) {
			Collections.sort($this$sort);
		}
	}
	
	public static final <T> void sortWith(List<T> $this$sortWith, Comparator<? super T> comparator) {
		Intrinsics.checkParameterIsNotNull($this$sortWith, "$this$sortWith");
		Intrinsics.checkParameterIsNotNull(comparator, "comparator");
		if ($this$sortWith.size() > 1) {
			Collections.sort($this$sortWith, comparator);
		}
	}
	
	public static final <T> int collectionSizeOrDefault(Iterable<? extends T> $this$collectionSizeOrDefault, int defaultValue) {
		Intrinsics.checkParameterIsNotNull($this$collectionSizeOrDefault, "$this$collectionSizeOrDefault");
		// Returns the real size for a Collection and defaultValue for any other Iterable, whose
		// size would need a full pass.
		return $this$collectionSizeOrDefault instanceof Collection ? ((Collection) $this$collectionSizeOrDefault).size() : defaultValue;
	}
	
	public static final <K, V> Map<K, V> singletonMap(Pair<? extends K, ? extends V> pair) {
		Intrinsics.checkParameterIsNotNull(pair, "pair");
		// Returns an immutable map holding the single entry.
		Map singletonMap = Collections.singletonMap(pair.getFirst(), pair.getSecond());
		Intrinsics.checkExpressionValueIsNotNull(singletonMap, "java.util.Collections.si\u2026(pair.first, pair.second)");
		return singletonMap;
	}
	
	public static final <A, B> Pair<A, B> toPair(A a, B b) {
		return new Pair<A, B>(a, b);
	}
	
	public static final <K, V> HashMap<K, V> mapOf(Pair<? extends K, ? extends V>... pairArr) {
		Intrinsics.checkParameterIsNotNull(pairArr, "pairs");
		// Sized through growCapacity so all the pairs fit without rehashing; a repeated key keeps
		// the value of its last pair.
		HashMap<K, V> hashMap = new HashMap<K, V>(growCapacity(pairArr.length));
		Intrinsics.checkParameterIsNotNull(hashMap, "$this$putAll");
		Intrinsics.checkParameterIsNotNull(pairArr, "pairs");
		for (Pair<? extends K, ? extends V> pair : pairArr) {
			hashMap.put(pair.getFirst(), pair.getSecond());
		}
		return hashMap;
	}
	
	public static final <T, C extends Collection<? super T>> C arrayToCollection(T[] $this$toCollection, C c) {
		Intrinsics.checkParameterIsNotNull($this$toCollection, "$this$toCollection");
		Intrinsics.checkParameterIsNotNull(c, "destination");
		// Adds every element in array order; whether duplicates survive depends on the destination
		// collection.
		for (T t : $this$toCollection) {
			c.add(t);
		}
		return c;
	}
	
	public static final <T> boolean contains(T[] $this$contains, T element) {
		Intrinsics.checkParameterIsNotNull($this$contains, "$this$contains");
		// True when indexOfElement finds the element at any position, null included.
		return indexOfElement($this$contains, element) >= 0;
	}
	
	// Initial HashMap capacity that holds the given number of entries without rehashing
	public static final int growCapacity(int min) {
		// Negative inputs are returned unchanged; 0 to 2 give min + 1; larger values give min /
		// 0.75 + 1, so that the count stays under HashMap's default 0.75 load factor.
		int high = min;
		if (min >= 0) {
			if (min < 3) {
				high = min + 1;
			} else if (min >= 1073741824) {
				high = Integer.MAX_VALUE;
			} else {
				// Example: min 6 gives (int) (8.0 + 1.0) = 9.
				high = (int) ((min / 0.75f) + 1.0f);
			}
		}
		return high;
	}
	
	public static final <T> T firstOrNull(T[] $this$firstOrNull) {
		Intrinsics.checkParameterIsNotNull($this$firstOrNull, "$this$firstOrNull");
		// An empty array yields null, so null here can mean either an empty array or a null first
		// element.
		if ($this$firstOrNull.length == 0) {
			return null;
		}
		return $this$firstOrNull[0];
	}
	
	public static final <T> int indexOfElement(T[] $this$indexOf, T element) {
		Intrinsics.checkParameterIsNotNull($this$indexOf, "$this$indexOf");
		int i = 0;
		// A null element is matched by identity; any other element is matched with equals, so a
		// null entry never reaches equals.
		if (element == null) {
			for (T t : $this$indexOf) {
				if (t == null) {
					return i;
				}
				i++;
			}
		} else {
			for (T t : $this$indexOf) {
				if (Intrinsics.areEqual(element, t)) {
					return i;
				}
				i++;
			}
		}
		return -1;
	}
	
	public static final int indexOfInt(int[] $this$indexOf, int element) {
		Intrinsics.checkParameterIsNotNull($this$indexOf, "$this$indexOf");
		int index = 0;
		for (int t : $this$indexOf) {
			if (element == t) {
				return index;
			}
			index++;
		}
		return -1;
	}
	
	public static final int indexOfLong(long[] $this$indexOf, long element) {
		Intrinsics.checkParameterIsNotNull($this$indexOf, "$this$indexOf");
		int index = 0;
		for (long t : $this$indexOf) {
			if (element == t) {
				return index;
			}
			index++;
		}
		return -1;
	}
	
	public static final int indexOfFloat(float[] $this$indexOf, float element) {
		Intrinsics.checkParameterIsNotNull($this$indexOf, "$this$indexOf");
		int index = 0;
		for (float t : $this$indexOf) {
			// Primitive ==, so NaN is never found and 0.0f matches -0.0f.
			if (element == t)
				return index;
			index++;
		}
		return -1;
	}
	
	public static final int indexOfDouble(double[] $this$indexOf, double element) {
		Intrinsics.checkParameterIsNotNull($this$indexOf, "$this$indexOf");
		int index = 0;
		for (double d : $this$indexOf) {
			// Same == rule as the float version: NaN never matches and the two zeros match each
			// other.
			if (element == d)
				return index;
			index++;
		}
		return -1;
	}
	
	/**
	 * Joins the sequence into one string. Each set bit of defaultsMask replaces one argument with
	 * its default: 1 gives separator ", ", 2 an empty prefix, 4 an empty postfix, 8 limit -1 (no
	 * limit), 16 truncated "...", and 32 no transform.
	 */
	public static String joinToStringIterable(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int defaultsMask) {
		if ((defaultsMask & 1) != 0) {
			separator = ", ";
		}
		if ((defaultsMask & 2) != 0) {
			prefix = "";
		}
		if ((defaultsMask & 4) != 0) {
			postfix = "";
		}
		if ((defaultsMask & 8) != 0) {
			limit = -1;
		}
		if ((defaultsMask & 16) != 0) {
			truncated = "...";
		}
		if ((defaultsMask & 32) != 0) {
			transform = null;
		}
		Intrinsics.checkParameterIsNotNull(sequence, "$this$joinToString");
		Intrinsics.checkParameterIsNotNull(separator, "separator");
		Intrinsics.checkParameterIsNotNull(prefix, "prefix");
		Intrinsics.checkParameterIsNotNull(postfix, "postfix");
		Intrinsics.checkParameterIsNotNull(truncated, "truncated");
		StringBuilder builder = new StringBuilder();
		Intrinsics.checkParameterIsNotNull(sequence, "$this$joinTo");
		Intrinsics.checkParameterIsNotNull(builder, "buffer");
		Intrinsics.checkParameterIsNotNull(separator, "separator");
		Intrinsics.checkParameterIsNotNull(prefix, "prefix");
		Intrinsics.checkParameterIsNotNull(postfix, "postfix");
		Intrinsics.checkParameterIsNotNull(truncated, "truncated");
		builder.append(prefix);
		int count = 0;
		// Example with limit 2 over a, b, c: a is appended, then ", b", then the third element
		// adds ", " and stops, and the final check appends "...", giving "a, b, ...".
		for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
			Object element = iterator.next();
			count++;
			if (count > 1)
				builder.append(separator);
			if (limit >= 0 && count > limit)
				break;
			// appendElement applies transform when one is given; otherwise it appends the element
			// directly.
			StringsKt.appendElement(builder, element, transform);
		}
		if (limit >= 0 && count > limit) {
			builder.append(truncated);
		}
		builder.append(postfix);
		String str = builder.toString();
		Intrinsics.checkExpressionValueIsNotNull(str, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
		return str;
	}
	
	/**
	 * Same defaults mask and limit handling as joinToStringIterable, applied to an array.
	 */
	public static String joinToStringArray(Object[] objArr, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int defaultsMask) {
		if ((defaultsMask & 1) != 0) {
			separator = ", ";
		}
		if ((defaultsMask & 2) != 0) {
			prefix = "";
		}
		if ((defaultsMask & 4) != 0) {
			postfix = "";
		}
		if ((defaultsMask & 8) != 0) {
			limit = -1;
		}
		if ((defaultsMask & 16) != 0) {
			truncated = "...";
		}
		if ((defaultsMask & 32) != 0) {
			transform = null;
		}
		Intrinsics.checkParameterIsNotNull(objArr, "$this$joinToString");
		Intrinsics.checkParameterIsNotNull(separator, "separator");
		Intrinsics.checkParameterIsNotNull(prefix, "prefix");
		Intrinsics.checkParameterIsNotNull(postfix, "postfix");
		Intrinsics.checkParameterIsNotNull(truncated, "truncated");
		StringBuilder builder = new StringBuilder();
		Intrinsics.checkParameterIsNotNull(objArr, "$this$joinTo");
		Intrinsics.checkParameterIsNotNull(builder, "buffer");
		Intrinsics.checkParameterIsNotNull(separator, "separator");
		Intrinsics.checkParameterIsNotNull(prefix, "prefix");
		Intrinsics.checkParameterIsNotNull(postfix, "postfix");
		Intrinsics.checkParameterIsNotNull(truncated, "truncated");
		builder.append(prefix);
		int count = 0;
		for (Object element : objArr) {
			count++;
			if (count > 1)
				builder.append(separator);
			if (limit >= 0 && count > limit)
				break;
			StringsKt.appendElement(builder, element, transform);
		}
		if (limit >= 0 && count > limit) {
			builder.append(truncated);
		}
		builder.append(postfix);
		String str = builder.toString();
		Intrinsics.checkExpressionValueIsNotNull(str, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
		return str;
	}
	
	/**
	 * Removes every element for which predicate returns true and reports whether the list changed.
	 */
	public static final <T> boolean removeAllMatching(List<T> $this$removeAll, Function1<? super T, Boolean> predicate) {
		int writeIndex = 0;
		Intrinsics.checkParameterIsNotNull($this$removeAll, "$this$removeAll");
		Intrinsics.checkParameterIsNotNull(predicate, "predicate");
		boolean result = false;
		// Random-access lists are compacted in place: kept items slide down to writeIndex, then
		// the tail is cut off. Example: [1, 2, 3, 4] dropping even numbers writes 3 into index 1,
		// leaving [1, 3, 3, 4], and then removes indices 3 and 2.
		if ($this$removeAll instanceof RandomAccess) {
			int lastIndex = CollectionsKt.getLastIndex($this$removeAll);
			if (lastIndex >= 0) {
				int readIndex = 0;
				for (; ; ) {
					T item = $this$removeAll.get(readIndex);
					if (!predicate.invoke(item).booleanValue()) {
						if (writeIndex != readIndex) {
							$this$removeAll.set(writeIndex, item);
						}
						writeIndex++;
					}
					if (readIndex == lastIndex) {
						break;
					} else
						readIndex++;
				}
			}
			if (writeIndex < $this$removeAll.size()) {
				int i = CollectionsKt.getLastIndex($this$removeAll);
				if (writeIndex <= i) {
					// The tail is removed from the last index downward, so no remaining element
					// has to shift.
					while (true) {
						$this$removeAll.remove(i);
						if (i == writeIndex) {
							break;
						}
						i--;
					}
				}
				result = true;
			}
		} else {
			// A list with the Kotlin read-only marker fails here with a ClassCastException before
			// any removal happens.
			if ($this$removeAll instanceof KMappedMarker) {
				TypeIntrinsics.throwCce($this$removeAll, "kotlin.collections.MutableIterable");
				throw null;
			}
			// Other lists are filtered through their iterator, whose remove keeps the iteration
			// valid.
			Iterator<T> iterator = $this$removeAll.iterator();
			while (iterator.hasNext()) {
				if (predicate.invoke(iterator.next()).booleanValue()) {
					iterator.remove();
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Maps an error key to a string resource of the current activity; null or unrecognized keys
	 * fall back to the default id set first.
	 */
	public static final String getErrorMessage(String str) {
		Context localContext = AppContext.currentActivity();
		int i = 2131689645;
		if (str != null) {
			switch (str) {
				case "connectionError":
					i = 2131689631;
					break;
				case "emptyDocument":
					i = 2131689632;
					break;
				case "invalidUrl":
					i = 2131689633;
					break;
				case "loadUrl":
					i = 2131689635;
					break;
				case "noConnection":
					i = 2131689636;
					break;
				case "openFile":
					i = 2131689637;
					break;
				case "protectedFile":
					i = 2131689638;
					break;
				case "serverError":
					i = 2131689639;
					break;
				case "tooBigFile":
					i = 2131689640;
					break;
				case "unavailableFile":
					i = 2131689641;
					break;
				case "unsupportedFormat":
					i = 2131689642;
					break;
			}
		}
		String str2 = localContext.getString(i);
		Intrinsics.checkExpressionValueIsNotNull(str2, "ctx.getString(when (erro\u2026   -> R.string.failed\n\t})");
		return str2;
	}
	
	public static final <T> List<T> iterableToList(Sequence<? extends T> $this$toList) {
		Intrinsics.checkParameterIsNotNull($this$toList, "$this$toList");
		Intrinsics.checkParameterIsNotNull($this$toList, "$this$toMutableList");
		ArrayList<T> list = new ArrayList<>();
		Intrinsics.checkParameterIsNotNull($this$toList, "$this$toCollection");
		Intrinsics.checkParameterIsNotNull(list, "destination");
		for (Iterator<? extends T> iterator = $this$toList.iterator(); iterator.hasNext();) {
			list.add(iterator.next());
		}
		return CollectionsKt.optimizeReadOnlyList(list);
	}
	
	public static final ParsedUrl extractUrl(String string, boolean isSharing) {
		Intrinsics.checkParameterIsNotNull(string, "string");
		// The whole string is tried as a URL first; text scanning runs only when that fails.
		ParsedUrl url = UrlUtilsKt.parseUrl(string);
		found: {
			if (url == null) {
				// Look for an URL somewhere inside the text
				Intrinsics.checkParameterIsNotNull(string, "$this$findUrlMatch");
				// Scanning is limited to non-empty text of at most 2500 chars.
				if (string.length() != 0 && string.length() <= 2500) {
					Matcher matcher = UrlUtilsKt.urlPattern.matcher(string);
					while (matcher.find()) {
						String match = matcher.group();
						Intrinsics.checkNotNull(match);
						if (match.length() > 8192) {
							continue;
						}
						Intrinsics.checkExpressionValueIsNotNull(matcher, "matcher");
						url = UrlUtilsKt.fromMatchResult(matcher, match);
						if (url != null) {
							int length = url.getRaw().length();
							boolean accepted;
							// A match with no scheme whose host is an IP is rejected unless it
							// spans the whole string, raw or trimmed.
							if (length != string.length()
									&& (url.getScheme() == null || url.getScheme().length() == 0)
									&& url.getHostIsIp()
									&& length != StringsKt.trim(string).toString().length()) {
								accepted = false;
							} else {
								// Otherwise a match is accepted only when isUnknownTld is true and
								// it has no non-HTTP scheme; the first accepted match ends the
								// search.
								accepted = url.isUnknownTld() && !url.getHasNonHttpScheme();
							}
							if (accepted) {
								break found;
							}
						}
					}
				}
				// Reached when nothing was scanned or no match was accepted.
				url = null;
			}
		}
		// The same isUnknownTld and scheme test also gates a URL parsed from the whole string.
		if (url != null && url.isUnknownTld() && !url.getHasNonHttpScheme()) {
			int spaces = 0;
			for (int i = 0; i < string.length(); i++) {
				if (CharsKt.isWhitespace(string.charAt(i))) {
					spaces++;
				}
			}
			// The whitespace count is rounded by roundUpMagnitude before it is compared or
			// reported.
			int spaceCount = UriUtils.INSTANCE.roundUpMagnitude(spaces);
			// Text with a rounded count above 30 is treated as prose, not a URL, and yields null.
			if (spaceCount > 30) {
				if (!isSharing) {
					AnalyticsTracker.trackEvent("Preparing data", "URL: Too many spaces", Integer.valueOf(spaceCount), null, false, null, 56);
				}
				return null;
			}
			// Analytics and debug logging happen only when not sharing.
			if (!isSharing) {
				if (spaceCount > 0) {
					AnalyticsTracker.trackValue("Spaces with URL", Integer.valueOf(spaceCount));
				}
				AppLog.debug("UrlFromString", StringBuilders.of("getUrlFromString: An URL received (").append(url.getRaw()).append(')').toString());
			}
			return url;
		}
		return null;
	}
	
	public static final float getAnimatorDurationScale(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "$this$getAnimatorDurationScale");
		// API 17 and up read the global setting; API 16 reads the system table; anything older
		// uses a fixed 1.0.
		if (Build.VERSION.SDK_INT >= 17) {
			return Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f);
		}
		if (Build.VERSION.SDK_INT == 16) {
			return Settings.System.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0f);
		}
		return 1.0f;
	}
	
	public static final void setLanguage(String langPref) {
		Intrinsics.checkParameterIsNotNull(langPref, "langPref");
		// The preference value that stands for the system language is replaced by the device
		// default before the comparison.
		if (Intrinsics.areEqual(langPref, Preferences.getSystemLanguageValue()))
			langPref = LocaleUtils.getDefaultLanguage();
		Context context = AppContext.getContext();
		// The locale is applied only when it differs from the current language, so repeated calls
		// with the same value do nothing.
		if (!Intrinsics.areEqual(LocaleUtils.currentLanguage(context), langPref)) {
			Intrinsics.checkParameterIsNotNull(context, "$this$currentLanguage");
			Intrinsics.checkParameterIsNotNull(langPref, "value");
			Locale locale = new Locale(langPref);
			Intrinsics.checkParameterIsNotNull(context, "$this$currentLocale");
			Intrinsics.checkParameterIsNotNull(locale, "value");
			AppLog.debug(context, "Changing system locale to (" + locale + ')');
			LocaleUtils.applyLocale(context, locale);
		}
	}
	
	public static void showToastWithDefaults(Context context, CharSequence charSequence, int duration, int defaultsMask) {
		// Bit 2 of defaultsMask forces duration 0 in place of the given one.
		showToastWhenReady(context, charSequence, (defaultsMask & 2) != 0 ? 0 : duration);
	}
	
	public static final void showToastWhenReady(Context context, CharSequence charSequence, int duration) {
		Intrinsics.checkParameterIsNotNull(charSequence, "text");
		// Toasts must be built on the main thread, so an off-thread call re-posts itself and
		// returns; the posted task calls this method again with the context it is handed.
		if (!AsyncKt.isUiThread()) {
			// Retry on the main thread with the context it hands over
			final class ShowToastTask extends Lambda implements Function1 {
				@Override
				public Object invoke(Object o) {
					AppUtilsKt.showToastWhenReady((Context) o, charSequence, duration);
					return Unit.INSTANCE;
				}
				
				public ShowToastTask() {
					super(1);
				}
			}
			AsyncKt.uiThread(context, new ShowToastTask());
			return;
		}
		// A null context falls back to the current activity.
		Toast toast = Toast.makeText((context == null) ? AppContext.currentActivity() : context, charSequence, duration);
		WeakReference<Toast> previous = lastToast;
		// The previous toast is cancelled, if it is still reachable, so toasts replace each other
		// and do not queue up.
		if (previous != null) {
			Toast toast2 = previous.get();
			if (toast2 != null) {
				toast2.cancel();
			}
		}
		lastToast = new WeakReference<Toast>(toast);
		toast.show();
	}
	
	public static final void toastShort(Context $this$toastShort, int resId) {
		Intrinsics.checkParameterIsNotNull($this$toastShort, "$this$toastShort");
		String string = $this$toastShort.getString(resId);
		Intrinsics.checkExpressionValueIsNotNull(string, "getString(resId)");
		// Mask bit 2 makes the duration 0, which is Toast.LENGTH_SHORT.
		showToastWithDefaults($this$toastShort, string, 0, 2);
	}
	
	public static final long scaleAnimatorDuration(Context context, long duration) {
		Intrinsics.checkParameterIsNotNull(context, "$this$scaleAnimatorDuration");
		float f = getAnimatorDurationScale(context);
		// Divides by the system scale: 300 ms at scale 0.5 gives 600, and at scale 2 gives 150. A
		// scale of 0 or less leaves the duration unchanged, which also avoids dividing by zero.
		return (f > 0.0F) ? (long) (duration / f) : duration;
	}
	
	public static final <T, R> Sequence<R> mapSequence(Sequence<? extends T> $this$map, Function1<? super T, ? extends R> transform) {
		Intrinsics.checkParameterIsNotNull($this$map, "$this$map");
		Intrinsics.checkParameterIsNotNull(transform, "transform");
		return SequencesKt.map($this$map, transform);
	}
	
	public static final <T> T first(T[] $this$first) {
		Intrinsics.checkParameterIsNotNull($this$first, "$this$first");
		if ($this$first.length == 0) {
			throw new NoSuchElementException("Array is empty.");
		}
		return $this$first[0];
	}
	
	public static final <T> T getLast(T[] $this$last) {
		Intrinsics.checkParameterIsNotNull($this$last, "$this$last");
		if ($this$last.length == 0) {
			throw new NoSuchElementException("Array is empty.");
		}
		// Reads index length - 1, which is safe here because the empty case has already thrown.
		return $this$last[getLastIndex($this$last)];
	}
	
	public static final <T> int getLastIndex(T[] $this$lastIndex) {
		Intrinsics.checkParameterIsNotNull($this$lastIndex, "$this$lastIndex");
		// Returns -1 for an empty array.
		return $this$lastIndex.length - 1;
	}

	/** The names in the file's absolute path, from the root down: "/a/b" gives [a, b]. */
	public static final List<String> pathSegments(java.io.File file) {
		ArrayList<String> names = new ArrayList<>();
		// Pattern.quote keeps the separator literal; a backslash separator would otherwise be read
		// as a regex escape. The leading empty name produced by the root is then dropped.
		for (String name : file.getAbsolutePath().split(java.util.regex.Pattern.quote(java.io.File.separator))) {
			if (!name.isEmpty()) {
				names.add(name);
			}
		}
		return names;
	}
}
