/*
 * Mutable record of placement ids, four JSONObjects and integer state. Every constructor sets
 * initialPlacementId from the current placement id. The first constructor creates empty JSON
 * objects, and both non-copying constructors start loadState, errorCode and priority at -1.
 */
package unnamed;

import org.json.JSONObject;

public class ReportData {
	public ReportData(final String placementId) {
		this.placementId = placementId;
		initialPlacementId = placementId;
		rawPlacementId = placementId;
		extras = new JSONObject();
		networkData = new JSONObject();
		metadata = new JSONObject();
		payload = new JSONObject();
		loadState = -1;
		errorCode = -1;
		priority = -1;
	}

	public ReportData(final String placementId, final String rawPlacementId, JSONObject payload, JSONObject extras, JSONObject networkData,
			   JSONObject metadata) {
		this.placementId = placementId;
		this.initialPlacementId = placementId;
		this.rawPlacementId = rawPlacementId;
		this.extras = extras;
		this.networkData = networkData;
		this.metadata = metadata;
		this.payload = payload;
		loadState = -1;
		errorCode = -1;
		priority = -1;
	}

	/**
	 * Copies references, so the copy shares its four JSONObjects with src; requestId, auctionId
	 * and hasBid are not copied and stay null and false.
	 */
	public ReportData(final ReportData src) {
		placementId = src.placementId;
		initialPlacementId = src.placementId;
		rawPlacementId = src.rawPlacementId;
		extras = src.extras;
		networkData = src.networkData;
		metadata = src.metadata;
		payload = src.payload;
		loadState = src.loadState;
		errorCode = src.errorCode;
		priority = src.priority;
	}

	public String placementId;
	public String rawPlacementId;
	public String initialPlacementId;
	public String requestId;
	public String auctionId;
	public JSONObject extras;
	public JSONObject networkData;
	public JSONObject metadata;
	public JSONObject payload;
	public int loadState;
	public int errorCode;
	public int priority;
	public boolean hasBid;
}
