/*
 * Cancels the value mapped to each future in the owner's pending calls, except the excluded
 * future, which is compared by reference.
 */
package unnamed;

public final class CancelOthersRunnable implements Runnable {
	public CancelOthersRunnable(Registry owner, FutureValue future) {
		this.owner = owner;
		exclude = future;
	}
	
	@Override
	public final void run() {
		for (FutureValue<ResponseData> v : owner.pendingCalls.keySet()) {
			if (v != exclude)
				owner.pendingCalls.get(v).cancel();
		}
	}
	
	public final Registry owner;
	public final FutureValue exclude;
}
