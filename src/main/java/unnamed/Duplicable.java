/*
 * Cloneable contract narrowed to return Duplicable, together with an int-to-int lookup, indexAt.
 */
package unnamed;

public interface Duplicable extends Cloneable{
    Duplicable clone();
    int indexAt(int pos);
}
