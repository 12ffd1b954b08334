/*
 * A named AdProcessor whose request type is tied to the same ad object type.
 */
package unnamed;

public class AdRequestLoader<AdRequestType extends AdRequest2<AdObjectType>, AdObjectType extends AdObject> extends AdProcessor<AdRequestType, AdObjectType> {
	public AdRequestLoader(String name) {
		super(name);
	}
}
