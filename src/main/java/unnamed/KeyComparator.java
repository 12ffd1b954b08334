/*
 * Orders crash-report custom attributes by the natural order of their key strings, through one
 * shared instance. Each argument must be a CustomAttributeValue, or the casts fail.
 */
package unnamed;

import java.util.Comparator;

public final class KeyComparator implements Comparator
{
	public static final KeyComparator INSTANCE;
	
	@Override
	public final int compare(Object o1, Object o2)
	{
		CrashReport.CustomAttribute e1 = (CrashReport.CustomAttribute) o1;
		CrashReport.CustomAttribute e2 = (CrashReport.CustomAttribute) o2;
		return ((CustomAttributeValue) e1).key.compareTo(((CustomAttributeValue) e2).key);
	}
	
	static
	{
		INSTANCE = new KeyComparator();
	}
}
