/*
 * Runnable that, when run, passes a new uu0 built from owner to owner.d.a.
 */
package unnamed;

public final class ScheduleRunnable implements Runnable
{
	@Override
	public void run()
	{
		final vu0 owner = this.owner;
		owner.d.a(new uu0(owner));
	}

	public ScheduleRunnable(final vu0 owner) {this.owner = owner;}

	public final vu0 owner;
}
