/*
 * NumberValue subclass whose constructor passes the string and both numbers to NumberValue.
 */
package unnamed;

public class NumberRange extends NumberValue {

    public NumberRange(LocalizedString localizedString, Number number, Number number2, boolean hasInsertType) {
        super(localizedString, number, number2);
    }

}
