/*
 * Lookup by class that returns a class's component info or reports its presence.
 */
package unnamed;

public interface ComponentLookup
{
    ComponentInfo getComponent(final Class<?> p0);
    
    boolean hasComponent(final Class<?> p0);
}
