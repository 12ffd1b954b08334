/*
 * Orders NamedItem objects by their name field, ignoring case. Any other argument type throws
 * ClassCastException, and a null name throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public class NameComparator implements Comparator<Object> {
   @Override
   public int compare(Object lhs, Object rhs) {
      lhs = ((NamedItem)lhs).name;
      rhs = ((NamedItem)rhs).name;
      return ((String)lhs).compareToIgnoreCase((String)rhs);
   }

   public NameComparator(ComparatorOwner owner) {
   }
}
