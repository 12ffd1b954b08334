/*
 * Holds a list of files and an optional orgId, with equality, hashing and toString built from both
 * fields.
 */
package unnamed;

public final class FilesPayload extends CrashlyticsReport.FilesPayload {
	
 	public final ImmutableList<CrashlyticsReport.FilesPayload.File> files;
	public final String orgId;

	public FilesPayload(ImmutableList files, String orgId)
	{
		this.files = files;
		this.orgId = orgId;
	}
 
	@Override
	public boolean equals(Object o)
	{
		if (o == this)
			return true;

		if (o instanceof FilesPayload)
		{
			FilesPayload payload = (FilesPayload)o;
			// orgId may be null on either side, while files is dereferenced directly.
			return (files.equals(payload.files) && (orgId == null ? payload.orgId == null : orgId.equals(payload.orgId)));
		}
		return false;
	}
  
	@Override
	public int hashCode() {
		// Multiply by 1000003 then XOR each field in turn; a null orgId contributes 0.
		int result = 1;
		result *= 1000003;
		result ^= files.hashCode();
		result *= 1000003;
		result ^= (orgId == null ? 0 : orgId.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append("FilesPayload{files=");
		s.append(files);
		s.append(", orgId=");
		s.append(orgId);
		s.append("}");
		return s.toString();
	}

}
