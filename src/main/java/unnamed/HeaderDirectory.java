package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The entries of a Zip4jFile, in archive order. */
public final class HeaderDirectory {
    public final List<FileHeader> fileHeaders = new ArrayList<>();
}
