/*
 * Deprecated single-method contract: implementers provide a no-argument destroy operation.
 */
package unnamed;

@Deprecated
public interface Destroyable
{
	void destroy();
}
