/*
 * Orders File objects: directories come before plain files, then names are compared ignoring case.
 * A case-sensitive comparison breaks ties, so names that differ only in case still get a fixed
 * order. INSTANCE is the shared instance, created in the static block.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;
import kotlin.jvm.internal.Intrinsics;

public final class FileNameComparator implements Comparator {

    public static final FileNameComparator INSTANCE;

    @Override
    public final int compare(Object obj, Object obj2) {
        int i;
        // Comparator is raw here, so arguments that are not File objects fail with
        // ClassCastException.
        File file = (File) obj;
        File file2 = (File) obj2;
        Intrinsics.checkNotNullParameter(file, "a");
        Intrinsics.checkNotNullParameter(file2, "b");
        boolean isDirectory = file.isDirectory();
        // Directories sort before files
        if (isDirectory != file2.isDirectory()) {
            if (isDirectory) {
                return -1;
            }
            return 1;
        }
        String name = file.getName();
        Intrinsics.checkNotNullExpressionValue(name, "a.name");
        String name2 = file2.getName();
        Intrinsics.checkNotNullExpressionValue(name2, "b.name");
        Intrinsics.checkNotNullParameter(name, "$this$compareTo");
        Intrinsics.checkNotNullParameter(name2, "other");
        i = name.compareToIgnoreCase(name2);
        // For example, "readme" and "README" tie when case is ignored. The case-sensitive
        // comparison then sees 'r' (114) against 'R' (82), which is positive, so "README" sorts
        // first.
        if (i == 0) {
            String tieName = file.getName();
            String otherTieName = file2.getName();
            Intrinsics.checkNotNullExpressionValue(otherTieName, "b.name");
            i = tieName.compareTo(otherTieName);
        }
        return i;
    }

    static {
        FileNameComparator fn = new FileNameComparator();
        INSTANCE = fn;
    }

}
