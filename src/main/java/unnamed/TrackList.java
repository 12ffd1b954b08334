/*
 * List extension declaring item add, copy, indexed read and snapshot methods.
 */
package unnamed;

import java.util.List;

public interface TrackList extends List {
   void addItem(DefaultValue value);

   TrackList copy();

   Object getItemAt(int index);

   List<?> getSnapshot();
}
