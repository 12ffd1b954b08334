/*
 * Wraps an int array as a list of boxed Integer values. Lookups unbox the probe and search the
 * array directly, so only Integer arguments can ever match.
 */
package unnamed;

import java.util.RandomAccess;

public final class IntArrayAsList extends AbstractIntegerList implements RandomAccess {
   public final int[] values;

   /**
    * Keeps the caller's array itself, not a copy, so later writes to that array are visible
    * through the list.
    */
   public IntArrayAsList(int[] values) {
      this.values = values;
   }

   @Override
   public int getSize() {
      return this.values.length;
   }

   @Override
   public final boolean contains(Object element) {
      boolean found = false;
      // A Long or other Number with the same numeric value still returns false here.
      if(!(element instanceof Integer)) {
         return false;
      } else {
         if(AppUtilsKt.indexOf(this.values, ((Number)element).intValue()) >= 0) {
            found = true;
         }

         return found;
      }
   }

   @Override
   public Object get(int index) {
      // Boxes a new value on each call, and an out-of-range index throws from the array access.
      return Integer.valueOf(this.values[index]);
   }

   @Override
   public final int indexOf(Object element) {
      int result;
      if(!(element instanceof Integer)) {
         result = -1;
      } else {
         result = AppUtilsKt.indexOf(this.values, ((Number)element).intValue());
      }

      return result;
   }

   @Override
   public boolean isEmpty() {
      boolean empty;
      if(this.values.length == 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   @Override
   public final int lastIndexOf(Object element) {
      int result;
      if(!(element instanceof Integer)) {
         result = -1;
      } else {
         int[] array = this.values;
         int target = ((Number)element).intValue();
         // Scans backward from the last slot. For values {3,5,3} and a probe of 3 this returns 2;
         // an empty array skips the loop and returns -1.
         int index = array.length - 1;

         result = -1;
         if(index >= 0) {
            while(true) {
               int next = index - 1;
               if(target == array[index]) {
                  result = index;
                  break;
               }

               if(next < 0) {
                  result = -1;
                  break;
               }

               index = next;
            }
         }
      }

      return result;
   }
}
