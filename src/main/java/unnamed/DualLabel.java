/*
 * Abstract base holding two labels and four flags, where getLabel picks the label to show.
 */
package unnamed;

public abstract class DualLabel<SelfType extends DualLabel>
{
    public String primaryLabel;
    public String alternateLabel;
    public boolean isRequired;
    public boolean isReadOnly;
    public boolean allowsNull;
    public boolean useAlternate;

    /**
     * Returns alternateLabel when useAlternate is set, else primaryLabel; either may be null.
     */
    public String getLabel() {
        String result;
        if(this.useAlternate) {
            result = this.alternateLabel;
        } else {
            result = this.primaryLabel;
        }
        
        return result;
    }
    
    public DualLabel(String primaryLabel, String alternateLabel) {
        this.primaryLabel = primaryLabel;
        this.alternateLabel = alternateLabel;
    }
    
}
