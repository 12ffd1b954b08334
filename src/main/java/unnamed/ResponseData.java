/*
 * Immutable result that takes one of two shapes depending on its constructor. The six-argument
 * constructor fills the label, slot id, token, extras and two flags from an ads response info and
 * leaves the mediation fields null or zero. The seven-argument constructor fills the mediation
 * config, adapter, text, listener stub, code, version service and timestamp and leaves the rest
 * null or false, so callers tell the shapes apart by which fields are set.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzang;

import org.json.JSONObject;

@KeepAnnotation
public final class ResponseData {
  public final String label;
  public final String adSlotId;
  public final String token;
  public final JSONObject extras;
  public final boolean enabled;
  public final boolean verified;

	public final MediationConfig primary;

	public final MediationAdapter secondary;

	public final String text;


	public final MediationAdapterListenerStub listenerStub;
	public final int code;
	public final VersionService versionService;
	public final long timestamp;

  public ResponseData(String label, zzang responseInfo, String token, JSONObject extras, boolean enabled, boolean verified) {
    // The slot id comes from the response info's field a, which must be non-null here.
    this.adSlotId = responseInfo.a;
    this.extras = extras;
    this.label = label;
    this.token = token;
    this.enabled = enabled;
    this.verified = verified;
    this.primary = null;
    this.secondary = null;
    this.text = null;
    this.listenerStub = null;
    this.code = 0;
    this.versionService = null;
    this.timestamp = 0L;
  }

	/**
	 * Creates an instance that carries only the given code.
	 * @param code the code
	 */
	public ResponseData(int code) {
		this(null, null, null, null, code, null, 0L);
	}

	/**
	 * The single-code constructor lands here with every other value null and a timestamp of 0.
	 */
	public ResponseData(MediationConfig primary, MediationAdapter secondary, String text, MediationAdapterListenerStub listenerStub, int code, VersionService versionService, long timestamp) {
		this.label = null;
		this.adSlotId = null;
		this.token = null;
		this.extras = null;
		this.enabled = false;
		this.verified = false;
		this.primary = primary;
		this.secondary = secondary;
		this.text = text;
		this.listenerStub = listenerStub;
		this.code = code;
		this.versionService = versionService;
		this.timestamp = timestamp;
	}
}
