/*
 * Empty class that only carries the non-null-parameters default and the keep annotation.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault @KeepAnnotation() public final class PackageDefaults
{
}
