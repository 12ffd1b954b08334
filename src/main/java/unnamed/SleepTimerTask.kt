package unnamed

import java.util.TimerTask

/**
 * Scheduled when the reader goes to the background while not playing. When it fires the worker
 * is reset, which releases the engine, the cache and the notification; playing again rebuilds
 * the engine.
 */
class SleepTimerTask(val worker: TtsWorker) : TimerTask()
{
	override fun run()
	{
		AsyncKt.uiThreadRaw(true)
		{
			if (worker.positionTimerTask === this && !worker.playing && !worker.destroyed)
			{
				worker.positionTimerTask = null
				worker.reset()
			}
		}
	}
}
