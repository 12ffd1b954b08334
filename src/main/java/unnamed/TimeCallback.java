/*
 * Receives millisecond times, once for a change and once for a seek.
 */
package unnamed;

public interface TimeCallback {
	void onTimeChanged(long ms);
	void onTimeSeek(long ms);
}
