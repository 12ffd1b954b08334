/*
 * Helpers for the reader's text handling: zoom scaling against the smaller screen side, saving and
 * restoring a reading position in a Bundle or Intent under two fixed keys, merging lone dash
 * tokens into neighbouring text tokens, and finding the readable span of a string with a character
 * BreakIterator. The Bundle and Intent extension properties do the reading and writing, and the
 * @JvmStatic readProgress and writeProgress functions forward to them for Java callers.
 * minPageDimension is computed once, when the object is first loaded, so every scale result uses
 * the screen metrics from that moment.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import java.text.BreakIterator
import kotlin.math.min

/**
 * Tools related with measuring and performing operations on text.
 */
object BookTextUtils {
    /**
     * Smaller of the screen width and height, read from the application once at object
     * initialisation; a 1080x2400 screen gives 1080.
     */
    private val minPageDimension = CommonUtils.getScreenMetrics(AppRegistry.getApplication()).let { min(it.width, it.height) }

    /**
     * Provides utils methods used mainly to iterate by characters.
     */
    @JvmField
    val characterBreakIterator: BreakIterator = BreakIterator.getCharacterInstance()

    /**
     * Both extras must be present and non-negative to yield an entry. The setter writes -1 for a
     * null offset, so such an entry reads back as null rather than as a partial entry.
     */
    var Bundle.progress: ReaderEntry?
        @SuppressLint("NewApi")
        get() {
            val positionExtra = getInt("reedy.EXTRA_POSITION", -1)
            val percentExtra = getDouble("reedy.EXTRA_PERCENT", -1.0)

            return if (positionExtra >= 0 && percentExtra >= 0) {
                ReaderEntry(positionExtra, percentExtra)
            } else {
                null
            }
        }
        @SuppressLint("NewApi")
        set(progress) {
            if (progress != null) {
                putInt("reedy.EXTRA_POSITION", progress.offset ?: -1)
                putDouble("reedy.EXTRA_PERCENT", progress.percent)
            } else {
                remove("reedy.EXTRA_POSITION")
                remove("reedy.EXTRA_PERCENT")
            }
        }

    /**
     * Same contract and the same keys as the Bundle property, but stored as Intent extras.
     */
    var Intent.progress: ReaderEntry?
        get() {
            val position = getIntExtra("reedy.EXTRA_POSITION", -1)
            val percent = getDoubleExtra("reedy.EXTRA_PERCENT", -1.0)

            return if (position >= 0 && percent >= 0) {
                ReaderEntry(position, percent)
            } else {
                null
            }
        }
        set(progress) {
            if (progress != null) {
                this.putExtra("reedy.EXTRA_POSITION", progress.offset ?: -1)
                this.putExtra("reedy.EXTRA_PERCENT", progress.percent)
            } else {
                this.removeExtra("reedy.EXTRA_POSITION")
                this.removeExtra("reedy.EXTRA_PERCENT")
            }
        }

    /**
     * A null Bundle reads as null, and a write to a null Bundle is ignored.
     */
    @JvmStatic
    fun readProgress(bundle: Bundle?): ReaderEntry? = bundle?.progress

    @JvmStatic
    fun readProgress(intent: Intent): ReaderEntry? = intent.progress

    @JvmStatic
    fun writeProgress(bundle: Bundle?, entry: ReaderEntry?) {
        bundle?.progress = entry
    }

    @JvmStatic
    fun writeProgress(intent: Intent, entry: ReaderEntry?) {
        intent.progress = entry
    }

    /**
     * Divides the smaller screen dimension by the given zoom.
     * @return Ratio to zoom.
     */
    @JvmStatic
    fun invertScale(zoom: Float): Float {
        // For example, 1080 / 2f = 540f; a zoom of 0 gives Infinity under float division.
        return minPageDimension / zoom
    }

    fun scaleInterpolated(percent: Float, zoomFrom: Float, zoomTo: Float) : Float {
        // percent is the weight of zoomFrom, not zoomTo: 1 gives zoomFrom and 0 gives zoomTo. With
        // zoomFrom 1, zoomTo 3 and percent 0.25, zoom = 1 + 0.75 * 2 = 2.5, and 1080 / 2.5 = 432.
        val zoom = zoomFrom + ((1 - percent).toDouble() * (zoomTo - zoomFrom)).toFloat()
        return minPageDimension / zoom
    }

    /**
     * Merge separate dashes and hyphens with next and previous tokens.
     * Note: Dash, minus, tick and other symbols have different code points.
     */
    fun mergeTokens(oldTokens: Array<Token>): Array<Token> {
        val oldSize = oldTokens.size
        val lastIndex = oldTokens.lastIndex

        // With zero or one token there is no neighbour to merge with, so the same array is
        // returned.
        if (lastIndex <= 0) { // No need to merge
            return oldTokens
        }

        val newTokens = arrayOfNulls<Token>(oldTokens.size)
        var lastIndexNew = -1
        var mergedCount = 0
        // ignoreCount is the read cursor over oldTokens. It starts at -1 because the loop
        // pre-increments it, and the forward branch advances it a second time to skip the token it
        // absorbed.
        var ignoreCount = -1

        var lastToken: Token? = null
        var token: Token? = null

        while (++ignoreCount <= lastIndex) {
            if(token == null) {
                token = oldTokens[ignoreCount]
            }

            var nextToken: Token? = if (ignoreCount < lastIndex) oldTokens[ignoreCount + 1] else null

            // A single hyphen or dash is joined backward (-1) when the previous result is an
            // unattached TextToken. Otherwise it is joined forward (1) when the next token is a
            // TextToken and the dash itself is unattached. Anything else is copied unchanged (0).
            val shouldMerge = when {
                token is TextToken && token.length() == 1 -> {
                    when(token.chars[0]) {
                        '-',  // Hyphen
                        '–',  // Dash
                        '—' -> {   // Longer dash
                            when {
                                lastToken is TextToken && !lastToken.attached -> -1 // Join with previous token
                                nextToken is TextToken && !token.attached -> 1 // Join with next token
                                else -> 0
                            }
                        }
                        else -> 0
                    }
                }
                else -> 0
            }

            when(shouldMerge) {
                -1 -> {
                    // Example: for "well", "-", "known", the dash joins the already stored "well"
                    // in place, giving "well -", "known" with lastIndexNew 1 and mergedCount 1.
                    token = joinTokens(lastToken as TextToken, token as TextToken)
                    newTokens[lastIndexNew] = token
                    mergedCount++
                }
                0 -> {
                    newTokens[++lastIndexNew] = token
                }
                1 -> {
                    // Opens a new output slot unless the current slot already holds this exact
                    // instance, so the joined token replaces it.
                    if(lastIndexNew < 0 || newTokens[lastIndexNew] !== token) {
                        lastIndexNew++
                    }
                    token = joinTokens(token as TextToken, nextToken as TextToken)
                    newTokens[lastIndexNew] = token
                    // Skips the absorbed token. When that token was the last one, nextToken keeps
                    // pointing at it and the loop ends on its next check.
                    if(++ignoreCount < lastIndex) {
                        nextToken = oldTokens[ignoreCount + 1]
                    }
                    mergedCount++
                }
            }

            lastToken = token
            token = nextToken
        }

        // Each join removes one token, so the last filled index should equal lastIndex -
        // mergedCount; a mismatch is only logged.
        if(lastIndexNew != lastIndex - mergedCount) {
            Logger.warn("mergeTokens", "Merged token count doesn't seem to be correct // oldSize=$oldSize / newSize=${lastIndexNew + 1} / mergedCount=$mergedCount")
        }

        // Three tokens with one merge give a 2-element copy with the null tail cut off.
        return if(lastIndexNew != lastIndex) {
            newTokens.copyOf(lastIndexNew + 1) as Array<Token>
        } else {
            oldTokens
        }
    }

    private fun joinTokens(firstToken: TextToken, secondToken: TextToken): TextToken {
        val chars1 = firstToken.chars
        val chars2 = secondToken.chars
        // One extra slot holds the separating space: "well" and "-" need 4 + 1 + 1 = 6 chars, with
        // the space at index 4.
        val totalLength = chars1.size + chars2.size + 1
        // Both tokens' chars joined by a single space
        val cloneArray = CharArray(totalLength)
        chars1.copyInto(cloneArray)
        chars2.copyInto(cloneArray, destinationOffset = chars1.size + 1)
        cloneArray[chars1.size] = ' '

        // Start positions come from the first token, while the end offset and the attached flag
        // come from the second.
        val result = TextToken(cloneArray, firstToken.startOffset, firstToken.start, secondToken.endOffset)
        result.attached = secondToken.attached

        return result
    }

    /**
     * Returns the start index of the first readable character and the count of non-readable characters at the end.
     */
    @JvmStatic
    @JvmName("countEndingNonReadable")
    fun String.getEndingNonReadableCount(breakIterator: BreakIterator): IntArray {
        // The iterator must already have this string as its text. startCount marks the start of
        // the cluster being examined.
        var startCount = breakIterator.first()
        var endCount: Int
        var nextStartIndex: Int

        while(true) {
            nextStartIndex = breakIterator.next()

            // When no cluster is accepted, the start becomes the string length and the end count
            // is set to 0 below.
            if(nextStartIndex == BreakIterator.DONE) {
                startCount = length
                break
            }

            if(CommonUtils.hasLettersOrDigits(this, startCount, nextStartIndex)) break

            startCount = nextStartIndex
        }

        // Scans backward for the last cluster accepted by hasLettersOrDigits and counts the chars
        // after it. For "..Hi!!" the forward scan gives 2 and this scan gives 6 - 4 = 2.
        if(startCount < length) {
            endCount = length
            var lastIndex = breakIterator.last()

            while (true) {
                nextStartIndex = breakIterator.previous()

                if(nextStartIndex == BreakIterator.DONE) {
                    break
                }

                if(CommonUtils.hasLettersOrDigits(this, nextStartIndex, lastIndex)) {
                    endCount = length - lastIndex
                    break
                }

                lastIndex = nextStartIndex
            }
        } else {
            endCount = 0
        }

        return intArrayOf(startCount, endCount)
    }
}
