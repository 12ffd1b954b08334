/*
 * Orders ResolveInfo entries by the label of the application that owns each activity, using the
 * supplied Collator, so sorting follows locale text rules rather than raw character codes.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;

public final class AppLabelComparator<T> implements Comparator<T> {

  public final Collator collator;
  public final PackageManager packageManager;

  public AppLabelComparator(Collator collator, PackageManager packageManager) {
    this.collator = collator;
    this.packageManager = packageManager;
  }

  @Override
  public int compare(T info1, T info2) {
    // Both arguments must be ResolveInfo, and both labels are loaded again on every comparison.
    return collator.compare(((ResolveInfo) info1).activityInfo.applicationInfo.loadLabel(packageManager),
        ((ResolveInfo) info2).activityInfo.applicationInfo.loadLabel(packageManager));
  }
}
