package unnamed

import java.lang.ref.WeakReference

/**
 * Sizes the images shown in the reader's text (one shared instance, getImageSizeCalculator()).
 * The content controller that shows the text gives its width and itself as the listener, which is
 * told when an image span has changed (e.g. its bitmap arrived) so the text around it is laid out
 * again. Both references are weak so the calculator does not keep the views alive.
 */
class ImageSizeCalculator {

    interface Listener {
        fun onSpanChanged(span: Any)
    }

    /** Width of the text column images are fitted into, in pixels. */
    @JvmField
    var width = 0

    /** Longest side a bitmap is decoded at: the longer side of the screen. */
    @JvmField
    var maxImageSize = AppContext.getContext().resources.displayMetrics.let { Math.max(it.widthPixels, it.heightPixels) }

    @JvmField
    var listenerRef: WeakReference<Listener>? = null

    @JvmField
    var selectionManagerRef: WeakReference<SpanListener>? = null

    /**
     * The size of an image of width x height drawn at scale, fitted into the text column and, when
     * maxHeight is above 0, into that height. The aspect ratio is kept; without upscale an image is
     * never drawn larger than scale makes it.
     */
    @JvmOverloads
    fun calculate(width: Int, height: Int, scale: Float, maxHeight: Int = 0, upscale: Boolean = false): BoxMetrics {
        val scaledWidth = Math.round(width * scale)
        val scaledHeight = Math.round(height * scale)
        return fitSize(scaledWidth, scaledHeight, if (this.width > 0) this.width else scaledWidth,
                if (maxHeight > 0) maxHeight else Int.MAX_VALUE, upscale)
    }

    /**
     * Fits width x height into maxWidth x maxHeight keeping the aspect ratio. A size that already
     * fits is kept, unless upscale asks to grow it to the bounds. An empty size gives ZERO's values.
     */
    @JvmOverloads
    fun fitSize(width: Int, height: Int, maxWidth: Int, maxHeight: Int, upscale: Boolean = false): BoxMetrics {
        if (width <= 0 || height <= 0) {
            return BoxMetrics(0, 0)
        }
        val ratio = Math.min(maxWidth.toDouble() / width, maxHeight.toDouble() / height)
        if (ratio >= 1.0 && !upscale) {
            return BoxMetrics(width, height)
        }
        return BoxMetrics(Math.max(1, (width * ratio).toInt()), Math.max(1, (height * ratio).toInt()))
    }
}

/** The shared calculator, as the Kotlin views call it. */
fun getImageSizeCalculator(): ImageSizeCalculator = ImageSizeCalculatorHolder.getImageSizeCalculator()
