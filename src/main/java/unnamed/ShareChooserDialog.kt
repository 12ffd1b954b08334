/*
 * Shows a full-screen share chooser: built-in actions, then other apps that accept a plain-text
 * share intent, with recently used apps listed first. onResume fills the item container once and
 * sets pendingLayout. The next onGlobalLayout with a non-zero size then animates a spacer's height
 * so the list fits under the free space. Taps are sent through Callbacks using the ItemProps
 * stored in each view's tag, and createItemTag decides which rows get a quick-send button. The
 * layout listener is added in onResume and removed in onPause.
 */
package unnamed

import briretro.reedy.R
import unnamed.AppUtilsKt.showToastWhenReady
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.Window
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import java.text.Collator
import kotlin.math.min

@SuppressLint("ValidFragment")
class ShareChooserDialog() : BaseDialogFragment(),
        View.OnClickListener, View.OnLongClickListener, ViewTreeObserver.OnGlobalLayoutListener {

  /**
   * Supplies the interpolator for AnimatedEffect; a tension of 0 makes the anticipate-overshoot
   * curve ease in and out without passing either end.
   */
  private object AnticipateOvershootInterpolatorFactory : () -> AnticipateOvershootInterpolator {
    override fun invoke(): AnticipateOvershootInterpolator {
      return AnticipateOvershootInterpolator(0.0F)
    }
  }

  /**
   * Created lazily in onGlobalLayout and cleared with the view, so a re-created view never returns
   * the old head view.
   */
  private var viewCache: HashMap<Int, View>? = null

  private lateinit var spacer: View
  private lateinit var itemContainer: LinearLayout
  private lateinit var quickSendInfo: View

  /**
   * Set when onResume fills the container and cleared by the first usable layout pass, so the
   * spacer animates once per fill.
   */
  private var pendingLayout = false
  /**
   * Built in onActivityCreated; onPause and onGlobalLayout use it and rely on that having run
   * first.
   */
  private lateinit var animator: AnimatedEffect

  /**
   * Null when the dialog is re-created through the no-argument constructor; every use is
   * null-safe, so rows then get no quick send and taps on them do nothing.
   */
  var callbacks: ShareChooserDialog.Callbacks? = null

  constructor(callbacks: ShareChooserDialog.Callbacks) : this() {
    this.callbacks = callbacks
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val dialog = super.onCreateDialog(savedInstanceState)
    // A window feature has to be requested before the dialog gets its content.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

    AnalyticsTracker.trackScreenView("Dialog: Share", null)
    return dialog
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    val logger = LOGGER
    if (logger.isEnabled(400)) {
      logger.log("ShareChooserDialog", 400, "onActivityCreated", Logger.NO_EXTRA, EmptyLogArgs)
    }

    val dialog = dialog
    // Full-screen window, so the spacer can take up all the height the items leave free.
    dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)

    animator = AnimatedEffect(ContextHolder.animationDuration(), false, AnticipateOvershootInterpolatorFactory, 2)
  }

  override fun onClick(v: View) {
    val id = v.id
    val tag = v.tag

    // Checked in this order; a row and its quick-send button share the same ItemProps tag, and
    // only the view id tells them apart.
    when {
      id == R.id.share_spacer -> {
        // When spacer is clicked, close the dialog
        try {
          // An IllegalStateException from dismissing during a state change is ignored rather than
          // crashing the tap.
          dismissSafely(false, false)
        } catch (ignored: IllegalStateException) {
        }
      }

      id == R.id.ShareDialog_QuickSendInfo -> {
        showToastWhenReady(activity, getString(R.string.ShareDialog_QuickSendHelp), Toast.LENGTH_LONG)
      }

      tag is ShareChooserDialog.ItemProps -> {
        // Clicked on an item or on its quick send button
        callbacks?.onShareItemSelected(tag, isQuickSend = id == R.id.ShareDialog_QuickSend)
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val logger = LOGGER
    if (logger.isEnabled(400)) {
      logger.log("ShareChooserDialog", 400, "onCreateView", Logger.NO_EXTRA, EmptyLogArgs)
    }

    // The root is a LinearLayout, so the spacer's LinearLayout params below apply.
    val view = inflater.inflate(R.layout.popup_share_chooser, container, false) as LinearLayout

    spacer = view.findViewById(R.id.share_spacer)
    // The spacer starts at full height, so the first animation shrinks it down to its target.
    CommonUtils.getLinearLayoutParams(spacer).height = MATCH_PARENT
    spacer.setOnClickListener(this)

    itemContainer = view.findViewById(R.id.ShareDialog_Container)

    quickSendInfo = view.findViewById(R.id.ShareDialog_QuickSendInfo)

    return view
  }

  override fun onDestroy() {
    val logger = LOGGER
    if (logger.isEnabled(400)) {
      logger.log("ShareChooserDialog", 400, "onDestroy", Logger.NO_EXTRA, EmptyLogArgs)
    }

    super.onDestroy()

    // True only when the fragment is really being removed, so a re-creation does not report a
    // dismissal.
    if (isRemoving) {
      callbacks?.onDismiss()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()

    viewCache?.clear()
  }

  override fun onGlobalLayout() {
    val view = view
    // Skips layout passes that were not requested after a fill, and passes where the view is gone
    // or not measured yet.
    if (!pendingLayout || view == null || view.width * view.height <= 0) {
      return
    }

    pendingLayout = false

    // Adjust the height of the spacer gap
    val headId = ViewIds.ShareDialog_Head
    // Makes the cache on first use and stores the head lookup so later layout passes skip
    // findViewById.
    val cache = viewCache ?: HashMap<Int, View>().also { viewCache = it }
    var head: View? = cache[headId]
    if (head == null) {
      val root = this.view
      if (root != null) {
        val found = root.findViewById<View>(headId)
        cache[headId] = found
        head = found
      }
    }
    val headHeight = (head as LinearLayout).height
    val container = itemContainer
    val contentHeight = container.getChildrenArray().sumOf { it.height }

    val viewHeight = view.height
    val spacerFrom = spacer.height
    // Keeps the spacer at least as tall as the head. Example: view 1000, head 100, items 300 gives
    // min(400, 900) = 400, so the target is 600. With items 1200, min(1300, 900) = 900 gives a
    // target of 100, and the items scroll in what remains.
    val spacerTo = viewHeight - min(contentHeight + headHeight, viewHeight - headHeight)

    animator.cancel()
    // On each frame, the height is the fraction-weighted step from spacerFrom to spacerTo, rounded
    // to whole pixels.
    animator.start(null) { fraction, _, _ ->
      CommonUtils.getLinearLayoutParams(spacer).height =
              Math.round((spacerTo - spacerFrom) * (fraction as Float) + spacerFrom)
      spacer.requestLayout()
    }
  }

  override fun onLongClick(v: View): Boolean {
    if (v.id == R.id.ShareDialog_QuickSend) {
      showToastWhenReady(activity, getString(R.string.ShareDialog_QuickSendHelp), Toast.LENGTH_LONG)
    }
    // Returns true, which consumes the long click so no normal click follows it.
    return true
  }

  override fun onPause() {
    val logger = LOGGER
    if (logger.isEnabled(400)) {
      logger.log("ShareChooserDialog", 400, "onPause", Logger.NO_EXTRA, EmptyLogArgs)
    }

    animator.cancel()

    // Pairs with the registration in onResume, so a paused dialog gets no layout callbacks.
    view?.let { it.viewTreeObserver.removeOnGlobalLayoutListener(this) }

    super.onPause()
  }

  override fun onResume() {
    super.onResume()

    val logger = LOGGER
    if (logger.isEnabled(400)) {
      logger.log("ShareChooserDialog", 400, "onResume", Logger.NO_EXTRA, EmptyLogArgs)
    }

    view?.let { it.viewTreeObserver.addOnGlobalLayoutListener(this) }

    // A resume after a pause finds the rows already built; only the listener is added again and no
    // new animation is started.
    if (itemContainer.childCount > 0) {
      return  // Nothing more to do here
    } else {
      pendingLayout = true
    }

    // Add available actions to perform
    val hostActivity = activity ?: return
    val inflater = LayoutInflater.from(hostActivity)
    var hasQuickSend = false
    var hasBuiltinItems = false
    // Adds a separator view between groups of rows.
    val spacerCreator: (LinearLayout) -> Unit = { container -> CommonUtils.createSpacerView(hostActivity, container, 0, 4) }

    val actions = ConfigHolder2.DEFAULT.actions
    for (action in actions) {
      val vg = inflater.inflate(R.layout.item_share_app, itemContainer, false) as ViewGroup
      val props = ShareChooserDialog.BuiltinItemProps(action.tag)

      val image = vg.findViewById<ImageView>(R.id.ShareDialog_ItemIcon)
      // The icon resource is read from flags and the label from iconRes; a value of 0 or less
      // hides the icon.
      val iconRes = action.flags
      if (iconRes > 0) {
        image.setImageResource(iconRes)
      } else {
        CommonUtils.hide(image)
      }

      // A non-null result from createItemTag stores data on the props and turns on quick send for
      // this row.
      val data = callbacks?.createItemTag(props)
      if (data != null) {
        props.data = data
        val quickSend = vg.findViewById<ImageView>(R.id.ShareDialog_QuickSend)
        CommonUtils.show(quickSend)
        quickSend.setOnClickListener(this)
        quickSend.setOnLongClickListener(this)
        quickSend.tag = props

        hasQuickSend = true
      }

      vg.findViewById<TextView>(R.id.ShareDialog_ItemLabel).setText(action.iconRes)

      vg.setOnClickListener(this)
      vg.tag = props
      itemContainer.addView(vg, MATCH_PARENT, WRAP_CONTENT)

      hasBuiltinItems = true
    }

    if (hasBuiltinItems) {
      spacerCreator.invoke(itemContainer)
    }

    // Querying for available external apps
    val pm = hostActivity.packageManager
    val ownPackageName = AppContext.getContext().packageName
    val shareIntent = CommonUtils.createSharePlainTextIntent(hostActivity, "text")
    // Drops this app's own package and activities that other apps cannot start.
    val externalActivities = pm.queryIntentActivities(shareIntent, 0)
            .filterTo(ArrayList()) { it.activityInfo.packageName != ownPackageName && it.activityInfo.exported }
    AnalyticsTracker.trackUniqueEvent("Share dialog", "External count", externalActivities.size, externalActivities.size.toLong())

    // Sorts by the app's label using a locale-aware collator, so the order follows the user's
    // language.
    externalActivities.sortWith(AppLabelComparator(
            Collator.getInstance(LocaleUtils.currentLocale(hostActivity)), pm))
    // Keyed by package name, so activities from the same package keep only the last label;
    // addAppItem uses it for row labels and duplicate checks.
    val externalActivityNames = externalActivities
            .associateBy({ it.activityInfo.packageName }, { it.loadLabel(pm) })

    // Activity class names in recent-use order; only names that match a resolved activity become
    // pinned rows, and only the first entry gets the last-used mark.
    val builtinActions = callbacks?.getRecentItemNames() ?: emptyList()
    var builtinItemParsed = false
    for ((index, element) in builtinActions.withIndex()) {
      val resolveInfo = externalActivities.firstOrNull { element == it.activityInfo.name }
      if (resolveInfo != null) {
        val activity = ShareChooserDialog.ExternalItemProps(resolveInfo)
        activity.data = callbacks?.createItemTag(activity)
        addAppItem(activity, inflater, pm, externalActivityNames, index == 0)
        if (activity.data != null) {
          hasQuickSend = true
        }
        builtinItemParsed = true
      }
    }

    for (resolveInfo in externalActivities) {
      if (!builtinActions.contains(resolveInfo.activityInfo.name)) {
        // One separator goes before the first non-recent app, and only if at least one recent row
        // was added.
        if (builtinItemParsed) {
          spacerCreator.invoke(itemContainer)
          builtinItemParsed = false
        }
        val activity = ShareChooserDialog.ExternalItemProps(resolveInfo)
        activity.data = callbacks?.createItemTag(activity)
        addAppItem(activity, inflater, pm, externalActivityNames, isPinned = false)
      }
    }

    // The help icon is shown only when at least one row has a quick-send button.
    if (hasQuickSend) {
      CommonUtils.show(quickSendInfo)
      quickSendInfo.setOnClickListener(this)
    }
  }

  /**
   * Inflates one external-app row, tags it with props, and appends it to the container after any
   * earlier rows.
   */
  fun addAppItem(props: ExternalItemProps, inflater: LayoutInflater, manager: PackageManager,
                 map: Map<String, CharSequence>, isPinned: Boolean) {
    val item = inflater.inflate(R.layout.item_share_app, itemContainer, false) as ViewGroup

    val resolveInfo = props.resolveInfo

    // Set icon for this item
    val packageName = resolveInfo.activityInfo.packageName
    val icon = item.findViewById<ImageView>(R.id.ShareDialog_ItemIcon)
    try {
      // Loading the icon can fail for a broken package; the row stays, just without an icon.
      val drawable = resolveInfo.loadIcon(manager)
      icon.setImageDrawable(drawable)
    } catch (e: Throwable) {
      Logger.error("ShareChooserDialog", "Cannot get icon for app: $packageName", e)
      CommonUtils.hide(icon)
    }

    // Label text of this item; the package name is shown as well when a dupe appears
    val label = map[packageName].toString()
    item.findViewById<TextView>(R.id.ShareDialog_ItemLabel).text = label

    // Find how many label text same as this in all external activity items
    val labelDupeCount = map.values.count { it == label }

    // Possible duplicated label text appears, show the package name too
    if (labelDupeCount > 1) {
      item.findViewById<TextView>(R.id.ShareDialog_ItemPackageName).apply {
        text = packageName
        CommonUtils.show(this)
      }
    }

    // Item with quick send data gets the quick send button
    if (props.data != null) {
      val ivQuickSend = item.findViewById<ImageView>(R.id.ShareDialog_QuickSend)
      CommonUtils.show(ivQuickSend)
      ivQuickSend.setOnClickListener(this)
      ivQuickSend.setOnLongClickListener(this)
      ivQuickSend.tag = props
    }

    if (isPinned) {
      // Item is the most recent selected one, highlight it
      CommonUtils.show(item.findViewById(R.id.ListItem_LastUsed))
    }

    item.setOnClickListener(this)
    item.tag = props
    itemContainer.addView(item, MATCH_PARENT, WRAP_CONTENT)
  }

  override fun clearViewCache() {
    viewCache?.clear()
  }

  /**
   * tag holds a built-in action's tag or an activity class name; a non-null data marks the item as
   * quick-send capable.
   */
  abstract class ItemProps(var tag: String, var data: Any?)

  class BuiltinItemProps(tag: String, data: Any? = null) : ShareChooserDialog.ItemProps(tag, data) {
    override fun toString(): String {
      return StringBuilder("BuiltinItemProps(").append(tag).append("; ").append(data)
              .append(')').toString()
    }
  }

  class ExternalItemProps : ShareChooserDialog.ItemProps {
    val resolveInfo: ResolveInfo

    /**
     * The tag is the activity class name, which is what getRecentItemNames entries are compared
     * with.
     */
    constructor(resolveInfo: ResolveInfo) : super(resolveInfo.activityInfo.name, null) {
      this.resolveInfo = resolveInfo
    }

    constructor(resolveInfo: ResolveInfo, data: Any?) : super(resolveInfo.activityInfo.name, data) {
      this.resolveInfo = resolveInfo
    }

    override fun toString(): String {
      return StringBuilder("ExternalItemProps(").append(tag).append("; ").append(data)
              .append(')').toString()
    }
  }

  /**
   * Implemented by the host: it receives selections and dismissal, decides quick-send data for
   * each item, and supplies the recent-use order.
   */
  interface Callbacks {
    fun onShareItemSelected(props: ShareChooserDialog.ItemProps, isQuickSend: Boolean)
    fun onDismiss()
    fun createItemTag(props: ShareChooserDialog.ItemProps): Any?
    fun getRecentItemNames(): List<String>?
  }
}
