/*
 * Implements MessageInfo with three methods that each throw NoSuchMethodError, so any call on an
 * instance fails.
 */
package unnamed;

public final class StubMessageInfo implements MessageInfo {
   @Override
   public final int getCount() {
      throw new NoSuchMethodError();
   }

   @Override
   public final boolean hasFlag() {
      throw new NoSuchMethodError();
   }

   @Override
   public final ProtoMessage getMessage() {
      throw new NoSuchMethodError();
   }
}
