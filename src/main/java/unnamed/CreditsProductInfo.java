/*
 * Parses a JSON credits message. It keeps only the ad unit count, whether that count was present,
 * and the product type; other known keys are read without being stored.
 */
package unnamed;

public class CreditsProductInfo extends JsonMessage {
	public String adUnitCount;
	public boolean hasAdUnits;
	public String productType;

	public CreditsProductInfo(String data) {
		super(data);
		if (this.json.has("type")) {
			getString("type");
		}
		if (this.json.has("numOfAdUnits")) {
			this.adUnitCount = getString("numOfAdUnits");
			this.hasAdUnits = true;
		} else {
			this.hasAdUnits = false;
		}
		if (this.json.has("firstCampaignCredits")) {
			getString("firstCampaignCredits");
		}
		if (this.json.has("totalNumberCredits")) {
			getString("totalNumberCredits");
		}
		// productType stays null when the key is absent.
		if (this.json.has("productType")) {
			this.productType = getString("productType");
		}
	}
}
