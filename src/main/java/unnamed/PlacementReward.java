/*
 * Mutable holder for one reward placement, filled entirely by its constructor; toString reports
 * the placement name, reward name and amount.
 */
package unnamed;

public class PlacementReward {
   public int amount;
   public boolean isRewarded;
   public String placementName;
   public String rewardName;
   public RewardType rewardType;
   public int slotId;

   public PlacementReward(int slotId, String placementName, boolean isRewarded, String rewardName, int amount, RewardType rewardType) {
      this.slotId = slotId;
      this.placementName = placementName;
      this.isRewarded = isRewarded;
      this.rewardName = rewardName;
      this.amount = amount;
      this.rewardType = rewardType;
   }

   /**
    * slotId, isRewarded and rewardType never appear in the string, and null names are appended as
    * the text "null".
    */
   @Override
   public String toString() {
      StringBuilder builder = StringBuilders.create("placement name: ");
      builder.append(this.placementName);
      builder.append(", reward name: ");
      builder.append(this.rewardName);
      builder.append(" , amount: ");
      builder.append(this.amount);
      return builder.toString();
   }
}
