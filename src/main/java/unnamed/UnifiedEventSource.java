/*
 * A marker interface that adds nothing to Logger4.
 */
package unnamed;

public interface UnifiedEventSource extends Logger4 {}
