package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

/**
 * Kotlin forms (extensions and top-level functions) of the view, toast and intent helpers whose
 * work is done by the Java statics in CommonUtils, AppUtilsKt and DrawableUtilsKt.
 */

/** The Int taken as dp, in pixels of the display. */
val Int.dpToPx: Int
    get() = CommonUtils.dpToPx(this)

val View.marginParams: ViewGroup.MarginLayoutParams
    get() = CommonUtils.marginParams(this)

/** The view's visible part, in the coordinates of the window's root view (empty when hidden). */
fun View.getVisibleRect(): Rect = Rect().also { getGlobalVisibleRect(it) }

/** The children as an array taken now, so the caller may add or remove views while walking it. */
fun ViewGroup.getChildrenArray(): Array<View> = Array(childCount) { getChildAt(it) }

/** A Button in the given style (0: the default one), added to the parent. */
fun createButton(context: Context, parent: ViewGroup, attrs: AttributeSet? = null, style: Int = 0): Button =
    CommonUtils.createButton(context, parent, attrs, style, 0)

fun createButton(parent: ViewGroup): Button = createButton(parent.context, parent)

/** Bounds of (0, 0, intrinsic width, intrinsic height). */
fun Drawable.setBoundsOrIntrinsic(): Drawable = DrawableUtilsKt.setBoundsOrIntrinsic(this, 0, 0, 3)

fun SpannableStringBuilder.appendWithSpans(text: CharSequence, vararg spans: Any): SpannableStringBuilder =
    CommonUtils.appendWithSpans(this, text, spans)

/** The typed whole number, or null when the field holds none. */
fun EditText.parseIntOrNull(): Int? = text.toString().trim().toIntOrNull()

fun Context.showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) =
    AppUtilsKt.showToastWhenReady(this, text, duration)

/** A short toast; a null context shows it through the current activity. */
fun showToastDefault(context: Context?, text: CharSequence) = AppUtilsKt.showToastWithDefaults(context, text, 0, 2)

fun Context.startActivitySafely(intent: Intent): Boolean = CommonUtils.startActivitySafely(this, intent)

/** A stored link URL-decoded; null when none is stored. */
fun String?.decodeLink(): String? = if (isNullOrEmpty()) null else CommonUtils.decodeUrl(this)

/**
 * "Give us 5": opens the app's page in the store app (its web page when no store app takes it) and
 * gives the package of the store that installed the app, or null when it was installed otherwise.
 */
@Suppress("DEPRECATION")
fun getMarketType(context: Context): String? {
    val page = "details?id=" + context.packageName
    if (!context.startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse("market://$page")))) {
        context.startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/$page")))
    }
    return context.packageManager.getInstallerPackageName(context.packageName)
}
