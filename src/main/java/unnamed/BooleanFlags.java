/*
 * Contract with two boolean queries, isEnabled and isSupported, that implementers answer.
 */
package unnamed;

public interface BooleanFlags {
  boolean isEnabled();

  boolean isSupported();
}
