/*
 * Splits parallel-bidding JSON entries out of a response list. Every non-null entry whose
 * parallel_bidding flag is true is taken out of the caller's list in place. It is kept only when
 * its status string is found in the StatusTable chosen by type. The kept entries are submitted to
 * the session under session.current.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ParallelBiddingFilter extends ResponseFilter {
    public int type;

    // Removes parallel-bidding entries from the list and passes on those with a known status
    @Override
    public void filter(FilterSession session, List<JSONObject> list, AdRequest2 adRequest) {
        ArrayList<JSONObject> arrayList = new ArrayList<>();
        StatusTable statusTable = StatusTable.forType(this.type);
        Iterator<JSONObject> it = list.iterator();
        while (it.hasNext()) {
            JSONObject jSONObject = it.next();
            // Null entries and entries without a true flag stay in the caller's list untouched.
            if (jSONObject != null && jSONObject.optBoolean("parallel_bidding")) {
                String stringOrDefault = TaskScheduler.getStringOrDefault(jSONObject, "status", (String) null);
                if (!TextUtils.isEmpty(stringOrDefault) && statusTable.lookup(stringOrDefault) != null) {
                    arrayList.add(jSONObject);
                }
                // Removing through the iterator changes the list safely while looping over it.
                // Flagged entries with an empty or unknown status are dropped from both lists.
                it.remove();
            }
        }
        // This submit runs even when nothing matched, passing an empty list.
        session.submit(session.current, arrayList);
    }

    public ParallelBiddingFilter(int i) {
        this.type = i;
    }
}
