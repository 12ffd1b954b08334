package unnamed;

public abstract class ConfigResult {

    /**
     * Possible status values.
     */
    public enum Status2 {
        /**
         * {@code OK}
         */
        OK,
        /**
         * {@code BAD_CONFIG}
         */
        BAD_CONFIG
    }
}
