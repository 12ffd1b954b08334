package unnamed;

public class ValidationResult {

    /**
     * validation result
     */
    public boolean valid = true;

    /**
     * error description in case of invalid request
     */
    public IronSourceError error = null;

    @Override
    public String toString() {
        final StringBuilder sb = StringBuilders.create("valid:").append(valid);
        if (!valid) {
            sb.append(", IronSourceError:").append(error);
        }
        return sb.toString();
    }
}
