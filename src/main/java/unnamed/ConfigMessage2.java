/*
 * Message type with one string field, version, which starts empty. Its a method maps a 1-based
 * argument through MessageFieldMap.ordinals and returns a fresh instance, a builder, schema info,
 * the shared default instance, a lazily built parser, or a constant. The static block creates the
 * default instance and registers it in zr1.zzdtv, keyed by this class.
 */
package unnamed;

public final class ConfigMessage2 extends zr1<ConfigMessage2, ConfigMessage2.Builder> implements gt1 {
  public static final ConfigMessage2 DEFAULT_INSTANCE;
  public static volatile MessageParser<ConfigMessage2> parser;
  public String version = "";

  @Override
  public final Object a(int i, Object obj, Object obj2) {
    switch (MessageFieldMap.ordinals[i - 1]) {
      case 1:
        return new ConfigMessage2();
      case 2:
        return new Builder(null);
      case 3:
        Object[] objArr = {""};
        return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objArr);
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        Object messageParser = parser;
        // Double-checked locking on the volatile parser field means the parser is built at most
        // once, even when several threads ask at the same time.
        if (messageParser == null) {
          synchronized (ConfigMessage2.class) {
            messageParser = parser;
            if (messageParser == null) {
              messageParser = new zr1.b<>(DEFAULT_INSTANCE);
              parser = (MessageParser) messageParser;
            }
          }
        }
        return messageParser;
      case 6:
        return (byte) 1;
      case 7:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public static final class Builder extends zr1.a<ConfigMessage2, ConfigMessage2.Builder> implements gt1 {
    public Builder(MessageFieldMap map) {
      super(DEFAULT_INSTANCE);
    }
  }

  static {
    ConfigMessage2 configMessage2 = new ConfigMessage2();
    DEFAULT_INSTANCE = configMessage2;
    zr1.zzdtv.put(ConfigMessage2.class, configMessage2);
  }
}
