package unnamed;

import java.util.Comparator;
import java.util.Set;

import org.json.JSONObject;

/**
 * Raw comparator: both arguments are cast to JSONObject, and anything else throws
 * ClassCastException.
 */
public class StatusEcpmComparator implements Comparator {

    public final Set<String> statuses;

    public StatusEcpmComparator(NetworkSorter.SortTask owner, Set<String> set) {
        this.statuses = set;
    }

    @Override
    public int compare(Object first, Object second) {
        JSONObject firstObject = (JSONObject) first;
        JSONObject secondObject = (JSONObject) second;
        // Only entries where at least one side has a listed status are ordered, by descending ecpm
        if (this.statuses.contains(firstObject.optString("status")) || this.statuses.contains(secondObject.optString("status"))) {
            double optDouble = firstObject.optDouble("ecpm");
            // Positive when second has the higher ecpm. For example, 2.0 versus 1.5 gives -0.5, so
            // -1 puts first ahead.
            double difference = secondObject.optDouble("ecpm") - optDouble;
            if (difference != 0.0d) {
                return difference < 0.0d ? -1 : 1;
            }
        }
        return 0;
    }

}
