/*
 * Boolean state queries: expired, loading, consent, ready, closed, visible and muted.
 */
package unnamed;

public interface CapabilityChecker {

	boolean isExpired();

	boolean isLoading();

	boolean hasConsent();

	boolean isReady();

	boolean isClosed();

	boolean isVisible();

	boolean isMuted();
}
