/*
 * Runs the main screen: a three-page ViewPager whose tab views are highlighted to match the
 * current page, and an overflow menu whose numeric item ids route to other screens, feedback
 * dialogs, premium, or an app-share flow. Picking a file returns through onActivityResult with
 * request code 1, and the returned intent is redirected to ReaderActivity. For sharing, menu item
 * 45 adds a ShareChooserDialog under a fixed tag. onShareItemSelected builds the link, starts the
 * target app and calls onShareComplete itself, which records the invite and dismisses the chooser.
 * The hardware menu key opens the same menu as the more button.
 */
package briretro.reedy.feat.main

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import briretro.reedy.R
import briretro.reedy.feat.bookmarks.BookmarksActivity
import briretro.reedy.feat.customtext.CustomTextActivity
import briretro.reedy.feat.filebrowser.FileBrowserActivity
import briretro.reedy.feat.openlink.OpenLinkActivity
import briretro.reedy.feat.preferences.UserPreferencesActivity
import briretro.reedy.feat.reader.ReaderActivity
import briretro.reedy.feat.recentdocs.RecentFilesActivity
import briretro.reedy.feat.recentdocs.RecentLinksActivity
import unnamed.AnalyticsTracker
import unnamed.BaseActivity
import unnamed.BindingDelegate
import unnamed.BranchLinks
import unnamed.ConfigHolder2
import unnamed.FeedbackDialogFragment
import unnamed.Logger
import unnamed.MainActivityBinding
import unnamed.MainActivityViewModel
import unnamed.MainPagerAdapter
import unnamed.MenuDialog
import unnamed.ShareChooserDialog
import unnamed.ShareDriver
import unnamed.ShareDriverImpl
import unnamed.TrackingAction
import unnamed.ViewModelDelegate
import unnamed.CommonUtils.createSharePlainTextIntent
import unnamed.decodeLink
import unnamed.LocaleUtils
import unnamed.UriUtils
import unnamed.getMarketType
import unnamed.isNetworkAvailable
import unnamed.PremiumHelpers.isPremiumActive
import unnamed.PremiumHelpers.isPremiumPurchased
import unnamed.AppRegistry.mainConfig
import unnamed.ExternalOpener
import unnamed.openPremium
import unnamed.AppUtilsKt.showToastWhenReady
import unnamed.startActivitySafely

@SuppressLint("ObsoleteSdkInt")
class MainActivity : BaseActivity("Main", true, true), MenuDialog.SelectionListener, ShareChooserDialog.Callbacks, ShareDriver.Listener {

    private val model by ViewModelDelegate(MainActivityViewModel::class.java)
    private val binding by BindingDelegate<MainActivityBinding>(R.layout.main_activity)
    /**
     * Assigned in onCreate and read by highlightTab, so highlightTab must not run before onCreate
     * has set it.
     */
    private lateinit var tabs: Array<ViewGroup>

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = model
        binding.pagerView.adapter = MainPagerAdapter(supportFragmentManager)
        binding.pagerView.setOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                highlightTab(position)
            }
        })
        tabs = arrayOf<ViewGroup>(binding.tab1View, binding.tab2View, binding.tab3View)

        // If a chooser is already present under the shared tag, for example one restored after
        // recreation, this points its callbacks back at the new activity.
        LocaleUtils.getFragment<ShareChooserDialog>(this, "reedy.TAG_SHARE_CHOOSER")?.callbacks = this
    }

    /**
     * The ids match those added in onMoreBtn, and an unknown id does nothing. Item 35 only records
     * two analytics events, the second carrying the market type.
     */
    override fun onItemSelected(i: Int) {
        when(i) {
            50 -> startActivitySafely(Intent(this, UserPreferencesActivity::class.java))
            10 -> startActivitySafely(Intent(this, BookmarksActivity::class.java))
            0 -> startActivitySafely(Intent(this, RecentFilesActivity::class.java))
            5 -> startActivitySafely(Intent(this, RecentLinksActivity::class.java))
            25 -> {
                AnalyticsTracker.trackEvent("Feedback", "Open from", "Main menu")
                FeedbackDialogFragment().show(supportFragmentManager, "FeedbackDialog")
            }
            30 -> {
                AnalyticsTracker.trackEvent("Report problem", "Open from", "Main menu")
                FeedbackDialogFragment.newInstance(supportFragmentManager, "FeedbackDialog")
            }
            35 -> {
                val marketType = getMarketType(this)
                AnalyticsTracker.trackEvent("Feedback", "Give us 5", "Main menu")
                AnalyticsTracker.trackEvent("Feedback", "Market type", marketType)
            }
            // Request code 1 sends the pick back through the same onActivityResult branch as the
            // file browser.
            20 -> ExternalOpener.openWith(this, 1)
            40 -> {
                AnalyticsTracker.trackEvent("Getting Premium", "Open from", "Main menu")
                openPremium()
            }
            45 -> {
                AnalyticsTracker.trackEvent("Invite", "Started", "Main")
                val fragmentManager = supportFragmentManager
                // show the share chooser only once
                if (fragmentManager.findFragmentByTag("reedy.TAG_SHARE_CHOOSER") == null) {
                    // Container id 0 adds the dialog without placing it in a view. The tag lets
                    // onCreate and onShareComplete find it again.
                    val fragment = ShareChooserDialog(this)
                    fragment.retainInstance = false
                    fragmentManager.beginTransaction().add(0, fragment, "reedy.TAG_SHARE_CHOOSER").commit()
                }
            }
            else -> {}
        }
    }

    /**
     * Returning null attaches no tag to any chooser item.
     */
    override fun createItemTag(item: ShareChooserDialog.ItemProps): Any? {
        return null
    }

    override fun onIabChanged() {
        Logger.d(this, "onIabChanged")
        // Chooses the title from premium state: R.string.app_name_pro when active, else
        // R.string.app_name.
        binding.title.setText(if (isPremiumActive()) R.string.app_name_pro else R.string.app_name)
    }

    fun onMoreBtn(v: View) {
        MenuDialog(this, this, false).apply {
            // Only item 40 changes its label with purchase state. Each id here must have a branch
            // in onItemSelected.
            addCheckItem(40, if (isPremiumPurchased()) R.string.btn_upgrade_to_unlock_menu_activated else R.string.btn_upgrade_to_unlock_menu_inactivated)
            addCheckItem(0, R.string.btn_recent_files)
            addCheckItem(5, R.string.btn_recent_links)
            addCheckItem(10, R.string.action_favorites)
            addCheckItem(20, R.string.custom_text_editor_title)
            addCheckItem(25, R.string.feedback)
            addCheckItem(30, R.string.report_problem)
            addCheckItem(35, R.string.au_screen_park_cta)
            addCheckItem(45, R.string.label_settings_share_app)
            addCheckItem(50, R.string.general_settings)
            show(v)
        }
    }

    fun onOpenFileBtn(v: View) {
        startActivityForResult(Intent(this, FileBrowserActivity::class.java), 1)
    }

    fun onOpenLinkBtn(v: View) {
        startActivitySafely(Intent(this, OpenLinkActivity::class.java))
    }

    fun onCustomTextBtn(v: View) {
        startActivitySafely(Intent(this, CustomTextActivity::class.java))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            // Request code 1 comes from onOpenFileBtn and ExternalOpener.openWith(this, 1). A null result intent
            // starts nothing.
            1 -> {
                data?.let {
                    // Text extras decide the action. A result that has EXTRA_TEXT or
                    // EXTRA_HTML_TEXT opens the reader with ACTION_SEND, and one without them,
                    // such as a bare file Uri, opens it with ACTION_VIEW.
                    val hasText = UriUtils.getExtraText(data) != null || data.hasExtra(Intent.EXTRA_HTML_TEXT)
                    data.component = ComponentName(this, ReaderActivity::class.java)
                    data.action = if (hasText) Intent.ACTION_SEND else Intent.ACTION_VIEW
                    // Sets this activity as the referrer on the intent before it is launched.
                    UriUtils.setReferrer(data, this)
                    startActivity(data)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun onTabClick(v: View) {
        // The tag must be a numeric String equal to the page index; any other value makes parseInt
        // throw NumberFormatException.
        val tabIndex = Integer.parseInt(v.tag as String)
        highlightTab(tabIndex)
        binding.pagerView.setCurrentItem(tabIndex, true)
    }

    override fun onDismiss() {}

    /**
     * Returning null supplies no recent item names to the chooser.
     */
    override fun getRecentItemNames(): List<String>? {
        return null
    }

    override fun onShareItemSelected(item: ShareChooserDialog.ItemProps, isOnlyTipSelected: Boolean) {
        Logger.i(this, "onShareAppClick // item=$item")
        // If decodeLink yields null for the configured string, the link falls back to
        // BranchLinks.baseUrl plus a fixed path.
        val branchLinkStr = mainConfig.getString("branchLinkShareAppMain", "").decodeLink()
                ?: "${BranchLinks.baseUrl}app-c9ZjNu"
        val link = "${getString(R.string.label_settings_share_app_text)}: $branchLinkStr"

        val action = if (item is ShareChooserDialog.BuiltinItemProps) {
            // The !! throws if no configured action has the tag of the built-in item.
            ConfigHolder2.DEFAULT.actions.firstOrNull { it.tag == item.tag }!!
        } else {
            TrackingAction.SHARE
        }
        // Only enabled actions need the network; when it is missing the share stops after a toast.
        if (action.enabled && !isNetworkAvailable()) {
            showToastWhenReady(this, getString(R.string.check_for_updates_failed_no_internet), Toast.LENGTH_LONG)
            return
        }

        val driver = ShareDriverImpl()
        driver.listener = this
        val info = (item as? ShareChooserDialog.ExternalItemProps)?.resolveInfo
        driver.activity = this
        startDriver(driver)
        // Only an ExternalItemProps carries a ResolveInfo; other items go no further here.
        val resolveInfo = info ?: return
        val intent = createSharePlainTextIntent(this, link)
        val activityInfo = resolveInfo.activityInfo
        intent.component = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
        startActivity(intent)
        // onShareComplete is called directly with the link's length. Because the driver is a
        // ShareDriverImpl, no toast is shown there.
        driver.listener?.onShareComplete(driver, link.length, null, resolveInfo)
    }

    override fun onShareComplete(driver: ShareDriver, textLength: Int, additionalData: Any?, info: ResolveInfo?) {
        // This activity's own flow always passes a ShareDriverImpl, so the toast appears only for
        // other drivers.
        if (driver !is ShareDriverImpl) {
            showToastWhenReady(this, getString(R.string.shared_to_x), Toast.LENGTH_LONG)
        }
        Logger.i(this, "App link is shared to ${driver.action.tag}")
        AnalyticsTracker.trackInvite(driver.action.tag, "Main", info, true)
        val chooser = LocaleUtils.getFragment<ShareChooserDialog>(this, "reedy.TAG_SHARE_CHOOSER")
        if (chooser != null) {
            // dismiss can throw IllegalStateException, for example after the activity's state has
            // been saved. It is ignored so the share still counts as complete.
            try {
                chooser.dismiss()
            } catch (ignored: IllegalStateException) {
            }
        }
    }

    // each tab view carries its page index as a String tag
    private fun highlightTab(active: Int) = tabs.forEach {
        // For example, with active = 1 the tab tagged "1" gets full alpha and the active
        // background, while the other two get alpha 0.5 and a transparent background.
        if ((it.tag as String) == active.toString()) {
            it.alpha = 1f
            it.setBackgroundResource(R.color.bg_tab_active)
        } else {
            it.alpha = 0.5f
            it.setBackgroundResource(android.R.color.transparent)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        var isHandled = false
        // Acting only on ACTION_UP opens one menu per press. The matching down event still goes to
        // super.
        if (event.keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_UP) {
            onMoreBtn(binding.moreButton)
            isHandled = true
        }
        // A handled menu key is consumed; every other event falls through to the default dispatch.
        return isHandled || super.dispatchKeyEvent(event)
    }
}
