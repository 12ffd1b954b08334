/*
 * Declares one query for whether an implementer reports itself initialized.
 */
package unnamed;

public interface Initializable {
    boolean isInitialized();
}
