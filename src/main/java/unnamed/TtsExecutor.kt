package unnamed

import android.content.Context
import android.os.PowerManager

/** A partial wake lock that keeps the CPU running while the worker plays. */
class TtsExecutor(tag: String)
{
	val wakeLock: PowerManager.WakeLock =
			(CoreUtils.getApplicationContext().getSystemService(Context.POWER_SERVICE) as PowerManager)
					.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "reedy:$tag").apply { setReferenceCounted(false) }

	fun acquire() = wakeLock.acquire()

	fun release()
	{
		if (wakeLock.isHeld) wakeLock.release()
	}
}
