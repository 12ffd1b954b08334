package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * {@code Params} is a mapping from string keys to string values.
 */
public abstract class Params {

  /**
   * Returns the value for the given key, or an empty string if the key has not been assigned.
   */
  public final String getString(String key) {
    // Assumes every Params is a ParamsImpl; any other subclass throws ClassCastException here.
    String value = ((ParamsImpl) this).params.get(key);
    return value == null ? "" : value;
  }

  /**
   * Returns the {@code int} value for the given key, or {@code 0} if the key has not been assigned.
   */
  public final int getInt(String key) {
     String s = ((ParamsImpl) this).params.get(key);

      // An absent key gives 0; a stored value that is not a decimal int makes Integer.valueOf
      // throw NumberFormatException.
      return s == null ? 0 : Integer.valueOf(s);
  }

  /**
   * Creates a {@link Builder} which already contains the contents of this {@code Params}.
   */
  public Builder toBuilder() {
      ParamsImpl.Builder bulder = new ParamsImpl.Builder();

      bulder.setName(((ParamsImpl)this).name);
      bulder.code = ((ParamsImpl)this).code;
      bulder.setSource(((ParamsImpl)this).source);
      bulder.setTimestamp(((ParamsImpl)this).timestamp);
      bulder.setDuration(((ParamsImpl)this).duration);
      // The map is copied, so puts on the builder leave this instance's params unchanged; code is
      // assigned directly rather than through a setter.
      bulder.params = new HashMap<>(((ParamsImpl)this).params);
    return bulder;
  }

  /** Builds {@link Params} instances. */
  public abstract static class Builder {
    public abstract Builder setName(String name);

    public abstract Builder setSource(EventSource type);

    public abstract Builder setTimestamp(long timestamp);

    public abstract Builder setDuration(long duration);

    /** Adds a {@link String} param to the instance that will be built. */
    public final Builder put2(String key, String value) {
      getParams().put(key, value);
      return (Builder) this;
    }

    public abstract Map<String, String> getParams();

    public abstract Params build();
  }
}
