/*
 * Pairs a Context with a list of strings, both kept exactly as passed in.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public class ContextStringList {
    public Context context;
    public ArrayList<String> strings;
    public ContextStringList(Context context, ArrayList<String> arrayList) {
        this.context = context;
        this.strings = arrayList;
    }
}
