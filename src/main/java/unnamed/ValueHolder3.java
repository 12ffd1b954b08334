/*
 * Wraps a single string that must be non-null; the name argument is not stored.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ValueHolder3 {
  public final String value;

  public ValueHolder3(String value, String name) {
    Intrinsics.checkNotNullParameter(value, "value");
    this.value = value;
  }
}
