/*
 * Declares two boolean checks, isValid and isAvailable, for implementers.
 */
package unnamed;

public interface Validatable {
    boolean isValid();
    boolean isAvailable();

}
