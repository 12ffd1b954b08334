/*
 * Accepts a file name when FileUtils.matches reports that it matches the stored prefix; the
 * directory argument is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class NameFilter implements FilenameFilter {

	@Override
	public boolean accept(File file, String name) {
		return FileUtils.matches(this.prefix,  name);
	}

	public NameFilter(String prefix) {
		this.prefix = prefix;
	}

	public final String prefix;
}
