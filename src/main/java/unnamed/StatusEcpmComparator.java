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
        // Entries with a listed status come first and are ordered among themselves by descending ecpm
        boolean firstListed = this.statuses.contains(firstObject.optString("status"));
        boolean secondListed = this.statuses.contains(secondObject.optString("status"));
        if (firstListed != secondListed) {
            return firstListed ? -1 : 1;
        }
        if (firstListed) {
            double optDouble = firstObject.optDouble("ecpm");
            // Positive when second has the higher ecpm. For example, 2.0 versus 1.5 gives -1, which
            // puts first ahead.
            return Double.compare(secondObject.optDouble("ecpm"), optDouble);
        }
        return 0;
    }

}
