/*
 * Read-only accessors for a result's name, times, ratio and enabled flag.
 */
package unnamed;

public interface ResultData {
    long getStartTime();
    String getName();
    double getRatio();
    long getEndTime();
    boolean isEnabled();
}
