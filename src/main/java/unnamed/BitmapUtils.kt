package unnamed

import android.graphics.Bitmap

/**
 * This bitmap scaled down, keeping its aspect ratio, so that its longest side is at most
 * [maxSide]; the bitmap itself when it fits already or [maxSide] is not above 0.
 */
fun Bitmap.resizeByLongestSide(maxSide: Int): Bitmap {
    val longest = Math.max(width, height)
    if (maxSide <= 0 || longest <= maxSide) return this
    val scale = maxSide.toFloat() / longest
    return Bitmap.createScaledBitmap(this, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true)
}
