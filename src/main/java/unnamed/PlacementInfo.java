/*
 * Holds a placement's id and name and renders them as text, for example "placement name: main,
 * placement id: 3" for id 3 and name main.
 */
package unnamed;

public class PlacementInfo {
    public int placementId;
    public String placementName;

    public PlacementInfo(int id, String name, boolean isPreferred) {
        placementId = id;
        placementName = name;
    }

    @Override
    public String toString() {
        return StringUtil.newBuilder("placement name: ").append(placementName)
                                  .append(", placement id: ").append(placementId).toString();
    }
}
