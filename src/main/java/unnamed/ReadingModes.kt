package unnamed

/*
 * Reading mode keys, the values of ReadingModeViewModel.readingModeData and of the stored
 * "lastReadingMode" / "defaultReadingMode" prefs. Each mode keeps its own prefs under the same
 * prefix ("RR_textScale", "SR_...", "TR_textScale"); "(selection)" and "(last)" are the special values.
 */
const val normalzed = "RR"
const val speedReader = "SR"
const val ttsReader = "TR"
