/*
 * Lite message with no fields of its own. A single default instance is created when the class
 * loads and registered in GeneratedMessageLite.defaultInstanceMap. dynamicMethod maps the
 * operation number through EnumIndexMap.ordinalMap and answers with a new instance, a new Builder,
 * schema info, the default instance, a lazily created parser or an initialization flag.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageLite<ConfigMessage, ConfigMessage.Builder> implements MessageLiteOrBuilder {
   public static final ConfigMessage DEFAULT_INSTANCE;
   public static volatile Parser<ConfigMessage> PARSER;

   static {
      ConfigMessage defaultInstance = new ConfigMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.defaultInstanceMap.put(ConfigMessage.class, defaultInstance);
   }

   @Override
   public final Object dynamicMethod(int method, Object arg0, Object arg1) {
      // Subtracting one turns the operation number into a table index; a mapped value outside 1 to
      // 7 throws UnsupportedOperationException.
      switch(EnumIndexMap.ordinalMap[method - 1]) {
      case 1:
         return new ConfigMessage();
      case 2:
         return new Builder((EnumIndexMap)null);
      case 3:
         Object[] objects = new Object[]{""};
         return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
      case 4:
         return DEFAULT_INSTANCE;
      case 5:
         // Double-checked locking: PARSER is volatile and is re-read under the class lock, so
         // concurrent callers end up sharing one parser.
         Object parser = PARSER;
         if (parser == null) {
            synchronized (ConfigMessage.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = (Parser<ConfigMessage>) parser;
               }
            }
         }

         return parser;
      case 6:
         return (byte)1;
      case 7:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public FieldSetMessage unknownFields;

   /**
    * unknownFields may be null; callers then get FieldSetMessage.EMPTY instead.
    */
   public final FieldSetMessage getUnknownFields() {
      FieldSetMessage fields = this.unknownFields;
      if (fields == null) {
         fields = FieldSetMessage.EMPTY;
      }

      return fields;
   }

   public static final class Builder extends GeneratedMessageLite.Builder<ConfigMessage, Builder> implements MessageLiteOrBuilder {
      public Builder(EnumIndexMap table) {
         super(ConfigMessage.DEFAULT_INSTANCE);
      }
   }
}
