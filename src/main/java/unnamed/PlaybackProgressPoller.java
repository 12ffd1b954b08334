/*
 * Polls the owner's player every 250 ms on the UI handler and dispatches a "timeupdate" event when
 * the position changed and is positive; setting stopped ends the loop.
 */
package unnamed;

@KeepAnnotation
public final class PlaybackProgressPoller implements Runnable {
	
	@Override
 	public final void run()
	{
		VideoHost videoHost = owner;
		
		if (!stopped)
		{
			VideoPlayer player = videoHost.player;
			// -1 stands for no player and is filtered out by the position > 0 check.
			long position = player == null ? -1 : player.getCurrentPosition();
			if (videoHost.lastTime != position && position > 0)
			{
				// Milliseconds become seconds, so 1500 is sent as "1.5".
				videoHost.dispatchEvent("timeupdate", "time", String.valueOf(position / 1000.0f));
				videoHost.lastTime = position;
			}
			
			// Removing first keeps at most one pending copy, even if run is also invoked directly.
			UiThread.handler.removeCallbacks(this);
			UiThread.handler.postDelayed(this, 250);
		}
	}

	public boolean stopped = false;
	
	public VideoHost owner;

	public PlaybackProgressPoller(VideoHost vh)
	{
		this.owner = vh;
	}
}
