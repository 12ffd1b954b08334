/*
 * On every readiness signal, whatever its flag, asks the owner to update with its own current
 * state.
 */
package unnamed;

public final class ReadyCallback
  implements ReadyListener
{

    public final AdOwner2 owner;

  public ReadyCallback(AdOwner2 adOwner)
  {
    this.owner = adOwner;
  }

  @Override
  public final void onReady(boolean paramBoolean)
  {
    this.owner.update(owner.state);
  }
}
