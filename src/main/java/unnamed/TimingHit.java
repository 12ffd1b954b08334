/*
 * Hit builder that sets the "&t" key to "timing" when constructed.
 */
package unnamed;

public class TimingHit extends HitBuilder<TimingHit>
{
    public TimingHit() {
        this.set("&t", "timing");
    }
}
