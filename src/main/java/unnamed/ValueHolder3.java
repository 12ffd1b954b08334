package unnamed;

public final class ValueHolder3 {
  public final String value;

  public ValueHolder3(String value, String name) {
    ParameterChecks.checkNotNull(value, "value");
    this.value = value;
  }
}
