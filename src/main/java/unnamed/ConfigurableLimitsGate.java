/*
 * Declares two boolean queries: whether configurable limits are supported, and whether service
 * limits are enabled.
 */
package unnamed;

public interface ConfigurableLimitsGate {
	boolean isServiceLimitsEnabled();

	boolean isLimitsSupported();
}
