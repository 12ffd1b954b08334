/*
 * Draws a horizontal row of five 14dp star images with 1dp gaps. Setting value rounds it and shows
 * that many filled stars from the left.
 */
package briretro.reedy.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import briretro.reedy.R
import unnamed.CommonUtils

class RatingStars
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    init {
        orientation = LinearLayout.HORIZONTAL

        val margin = CommonUtils.dpToPxWithContext(1, context)
        val size = CommonUtils.dpToPxWithContext(14, context)

        (0 until 5).forEach {
            val iv = ImageView(context)
            addView(iv, size, size)
            iv.setImageResource(R.drawable.ic28_star_mod2)
            // Only the first four stars get a right margin, so gaps fall between stars and not
            // after the last.
            if (it < 4) CommonUtils.marginParams(iv).rightMargin = margin
        }

        // The layout editor preview shows three filled stars.
        if (isInEditMode) value = 3f
    }

    // Marks the first round(value) stars as filled, the rest as empty.
    var value: Float
        get() = 0f
        set(value) {
            // Example: 2.5 rounds to 3, so children 0–2 get the filled image and 3–4 the empty
            // one.
            val rating = Math.round(value)
            val max = childCount - 1
            if (max >= 0) (0..max).forEach {
                (getChildAt(it) as ImageView).setImageResource(
                        if (rating > it) R.drawable.ic28_star_mod1
                        else R.drawable.ic28_star_mod2
                )
            }
        }
}
