/*
 * Controls contract for showing, hiding and muting, each with a callback variant, plus
 * setPosition.
 */
package unnamed;

public interface PlayerControls
{
    void hide();
    
    void hideWith(final ControlsCallback p0);
    
    void setMuted(final boolean p0);
    
    void setMutedWith(final boolean p0, final ControlsCallback p1);
    
    boolean setPosition(final int p0, final int p1, final boolean p2);
    
    void show();
    
    void showWith(final ControlsCallback p0);
}
