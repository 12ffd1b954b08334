package unnamed

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

/** Stops reading aloud when a call rings or is taken. */
@Suppress("DEPRECATION")
class CallStateListener(val worker: TtsWorker) : PhoneStateListener()
{
	override fun onCallStateChanged(state: Int, phoneNumber: String?)
	{
		if (state != TelephonyManager.CALL_STATE_IDLE) AsyncKt.uiThreadRaw(false) { worker.stop() }
	}
}
