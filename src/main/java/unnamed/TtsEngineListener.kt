package unnamed

/** What a TtsEngine reports back to its worker. */
interface TtsEngineListener
{
	/** The engine finished its setup and can speak. */
	fun onEngineInit()

	/** The engine lost its service connection and has to be rebuilt. */
	fun onEngineRestart()
}
