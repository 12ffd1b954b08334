package unnamed;

/** Value of NaN.
 */
public class NanValue
extends NumericBase
{
    // --------------------------------------------------------------------------------
    /** Create a new instance.
     */
    // --------------------------------------------------------------------------------
    public NanValue()
    {
        // Initialize the super class.
        super(NumberErrorCode.NAN_NOT_ALLOWED, Double.NaN);
    }
}
