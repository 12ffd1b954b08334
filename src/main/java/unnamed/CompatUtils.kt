package unnamed

import android.content.Intent
import android.os.Parcelable
import kotlin.random.Random

object CompatUtils
{
	/** A random value from min to max, both included. */
	fun randomInt(min: Int, max: Int): Int = Random.nextInt(min, max + 1)

	@Suppress("DEPRECATION")
	fun getParcelableExtra(intent: Intent, name: String): Parcelable? = intent.getParcelableExtra(name)
}
