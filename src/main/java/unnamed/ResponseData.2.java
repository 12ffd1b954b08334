package unnamed;

@KeepAnnotation()
public final class ResponseData
{
	public final MediationConfig primary;

	public final MediationAdapter secondary;

	public final String text;


	public final MediationAdapterListenerStub listenerStub;
	public final int code;
	public final VersionService versionService;
	public final long timestamp;

	/**
	 * Creates an instance that carries only the given code.
	 * @param code the code
	 */
	public ResponseData(int code) {
		// All other fields stay null and the timestamp stays 0, so readers must check them before
		// use.
		this.primary = null;
		this.secondary = null;
		this.text = null;
		this.listenerStub = null;
		this.code = code;
		this.versionService = null;
		this.timestamp = 0L;
	}

	/**
	 * Stores each value exactly as given, without checks.
	 */
	public ResponseData(MediationConfig primary, MediationAdapter secondary, String text, MediationAdapterListenerStub listenerStub, int code, VersionService versionService, long timestamp) {
		this.primary = primary;
		this.secondary = secondary;
		this.text = text;
		this.listenerStub = listenerStub;
		this.code = code;
		this.versionService = versionService;
		this.timestamp = timestamp;
	}
}
