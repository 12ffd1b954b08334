/*
 * An empty StatusListener implementation that adds no fields or methods.
 */
package unnamed;

public final class DefaultStatusImpl implements StatusListener {
}
