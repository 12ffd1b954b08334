/*
 * Defines a message with a label, a timestamp and a bit field, whose per-type services are all
 * reached through the single dispatch method a. One shared default instance is made and registered
 * in the static block, and the Builder starts from it.
 */
package unnamed;

public final class DynamicMessage extends yr2<DynamicMessage, DynamicMessage.Builder> implements ListMessageLite {
   public int bitField0;
   public String label = "";
   public long timestamp;
   public static final DynamicMessage DEFAULT_INSTANCE;
   public static volatile ListParserType<DynamicMessage> PARSER;

   @Override
   public final Object a(int method, Object arg0, Object arg1) {
      Object result;
      // Method codes start at 1, hence the minus one into the switch map; codes that map outside 1
      // to 7 throw.
      switch (ListFieldMap.switchMap[method - 1]) {
         case 1:
            result = new DynamicMessage();
            break;
         case 2:
            result = new DynamicMessage.Builder((ListFieldMap)null);
            break;
         case 3:
            result = new RawMessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            break;
         case 4:
            result = DEFAULT_INSTANCE;
            break;
         case 5:
            // The volatile field lets the unlocked read see a fully built parser, and the second
            // read under the class lock keeps two threads from each creating one.
            ListParserType parser = PARSER;
            if (parser == null) {
               synchronized(DynamicMessage.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new unnamed.DefaultParser<>(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            result = parser;
            break;
         case 6:
            // Always answers 1 as a byte, whatever the arguments.
            result = (byte) 1;
            break;
         case 7:
            result = null;
            break;
         default:
            throw new UnsupportedOperationException();
      }

      return result;
   }

   static {
      DEFAULT_INSTANCE = new DynamicMessage();
      // Registering by class lets code that holds only the class find the default instance.
      yr2.defaultInstances.put(DynamicMessage.class, DEFAULT_INSTANCE);
   }

   public static final class Builder extends unnamed.BaseBuilder<DynamicMessage, DynamicMessage.Builder> implements ListMessageLite {
      public Builder(ListFieldMap marker) {
         super(DynamicMessage.DEFAULT_INSTANCE);
      }
   }
}
