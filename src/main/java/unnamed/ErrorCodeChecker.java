/*
 * Accepts an integer only when ErrorCode.LOOKUP finds a matching entry, through one shared
 * instance.
 */
package unnamed;

public final class ErrorCodeChecker implements IndexFilter {
   public static final IndexFilter INSTANCE = new ErrorCodeChecker();

   @Override
   public final boolean accepts(int errorCode) {
      return ErrorCode.LOOKUP.find(errorCode) != null;
   }
}
