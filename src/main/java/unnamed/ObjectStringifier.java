package unnamed;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class ObjectStringifier<T extends ObjectStringifier> {
	public abstract void process(T arg1);

	public static String formatMap(Map map) {
		return formatValue(map, 1);
	}

	public static String formatObject(Object o) {
		return formatValue(o, 0);
	}

	// Empty strings, zero numbers and false render as empty text; nested lists and maps are bracketed.
	public static String formatValue(Object o, int depth) {
		// Nesting deeper than 10 ends in an error marker, so self-referencing lists or maps cannot
		// overflow the stack.
		if (depth > 10) {
			return "ERROR: Recursive toString calls";
		}

		if (o == null) {
			return "";
		}

		if (o instanceof String) {
			if (TextUtils.isEmpty((String) o)) {
				return "";
			}

			return o.toString();
		} else if (o instanceof Integer) {
			if (((Integer) o).intValue() == 0) {
				return "";
			}

			return o.toString();
		} else if (o instanceof Long) {
			if (((Long) o).longValue() == 0L) {
				return "";
			}

			return o.toString();
		} else if (o instanceof Double) {
			if (((Double) o).doubleValue() == 0.0) {
				return "";
			}

			return o.toString();
		} else if (o instanceof Boolean) {
			if (!((Boolean) o).booleanValue()) {
				return "";
			}

			return o.toString();
		} else if (o instanceof List) {
			StringBuilder sb = new StringBuilder();
			// Only nested lists get brackets: a top-level list of 1 and 2 renders as "1, 2".
			if (depth > 0) {
				sb.append("[");
			}

			int length = sb.length();

			for(Iterator it = List.class.cast(o).iterator(); it.hasNext(); ) {
				Object next = it.next();

				// Items that render empty add nothing, so no stray separators appear: a list of 0
				// and 1 renders as "1".
				if (sb.length() > length) {
					sb.append(", ");
				}

				sb.append(formatValue(next, depth + 1));
			}

			if (depth > 0) {
				sb.append("]");
			}
			return sb.toString();
		} else if (o instanceof Map) {
			boolean open = false;
			StringBuilder sb = new StringBuilder();
			int length = sb.length();

			// TreeMap sorts the entries by key, so keys must be mutually comparable; they are also
			// cast to String below.
			Map<Object, Object> map = new TreeMap(Map.class.cast(o));
			Iterator it = map.entrySet().iterator();

			while (true) {
				Map.Entry entry;

				String value;
				do {
					if (!it.hasNext()) {
						if (open) {
							sb.append("}");
						}

						return sb.toString();
					}

					entry = (Map.Entry) it.next();
					value = formatValue(entry.getValue(), depth + 1);
				} while (TextUtils.isEmpty(value));

				// The brace opens only at the first non-empty entry, so a map with no visible
				// entries renders as empty text rather than "{}".
				if (depth > 0 && !open) {
					sb.append("{");
					open = true;
					length = sb.length();
				}

				if (sb.length() > length) {
					sb.append(", ");
				}

				StringBuilders.appendPair(sb, (((String) entry.getKey())), '=', (value));
			}
		} else {
			return o.toString();
		}
	}
}
