/*
 * Hosts a hidden debug screen that first shows a one-field calculator and builds the real tool
 * panel from R.layout.activity_system only after the right number is entered. onCreate chooses
 * between the two modes from the companion's lastCalculatedAt. onClick routes button presses by
 * comparing the clicked view with each layout button, and initialize wires the billing inputs
 * before updateFields fills the panel. Most actions write a value into Premium or Globals.prefs(),
 * show a toast and call updateFields so the panel shows the new state. Billing actions go through
 * Globals.app(), and ad actions go through AdsManager and Appodeal.
 */
package briretro.reedy.activities

import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatRadioButton

import briretro.reedy.R

import com.appodeal.ads.Appodeal

import org.json.JSONObject

import unnamed.AdsManager
import unnamed.BaseActivity
import unnamed.Clock
import unnamed.Dates
import unnamed.CommonUtils
import unnamed.Globals
import unnamed.IabPurchase
import unnamed.Logger
import unnamed.MainThread
import unnamed.Navigation
import unnamed.Premium
import unnamed.LocaleUtils
import unnamed.showToast
import unnamed.createButton
import unnamed.appendWithSpans
import unnamed.getChildrenArray
import unnamed.parseIntOrNull

/**
 * Acts as its own View.OnClickListener, so a single onClick serves both the calculate button and
 * the panel buttons.
 */
class SystemActivity : BaseActivity(useDefaultMenu = true, useDefaultToolbar = true), View.OnClickListener {

    companion object {

        /**
         * Lives in the companion, so it outlasts any one instance of the activity for the life of
         * the process. It holds the time of the last failed attempt in seconds and is 0 before any
         * attempt. It becomes -1 once unlocked, and any negative value makes onCreate and onClick
         * skip the calculator.
         */
        private var lastCalculatedAt: Int = 0
        /**
         * onClick compares the input with this value divided by 4, not with the value itself.
         */
        private val calcTarget = 4 * 2516

        /**
         * Suggestions for both SKU dropdowns; because the fields are AutoCompleteTextView, any
         * other SKU can still be typed.
         */
        private val testSkus = arrayOf("premium_m.99", "premium_970.y", "android.test.purchased", "android.test.canceled", "android.test.refunded", "android.test.item_unavailable")
    }

    /**
     * Set only in calculator mode. It stays null when onCreate goes straight to initialize, so the
     * calculate branch of onClick then never matches.
     */
    private var numberInput: EditText? = null
    private var calculateButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The screen poses as a calculator until the secret number has been entered
        if (lastCalculatedAt < 0) {
            // Already unlocked earlier in this process, so the panel is built right away.
            initialize()
        }
        else {
            // Calculator mode: a vertical layout built in code, holding a number field and a
            // full-width button whose clicks come back to onClick.
            val layout = LinearLayout(this)
            setContentView(layout)
            layout.orientation = LinearLayout.VERTICAL
            val padding = CommonUtils.dpToPx(10)
            layout.setPadding(padding, padding, padding, padding)

            val input = EditText(this)
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT for width and height.
            layout.addView(input, -1, -2)
            input.inputType = InputType.TYPE_CLASS_NUMBER
            input.gravity = Gravity.CENTER_HORIZONTAL
            numberInput = input

            val button = createButton(this, layout)
            button.layoutParams.width = -1
            button.text = "Calculate"
            button.setOnClickListener(this)
            calculateButton = button
        }
    }

    /**
     * Kept per instance, unlike lastCalculatedAt, so a recreated activity builds its panel again.
     * It blocks a second setup, and it stops updateFields from touching panel views while the
     * calculator layout is shown.
     */
    private var isInitialized = false

    private fun initialize() {
        if (isInitialized) {
            return
        }
        isInitialized = true

        // Replaces the calculator layout; numberInput and calculateButton stay set but are no
        // longer on screen.
        setContentView(R.layout.activity_system)

        this.findViewById<AutoCompleteTextView>(R.id.System_IabPurchase_Input).apply {
            setAdapter(ArrayAdapter(this@SystemActivity, android.R.layout.simple_dropdown_item_1line, testSkus))
        }
        this.findViewById<Button>(R.id.System_IabPurchase_PurchaseBtn).setOnClickListener(this)

        this.findViewById<AutoCompleteTextView>(R.id.System_IabConsumption_Input).apply {
            setAdapter(ArrayAdapter(this@SystemActivity, android.R.layout.simple_dropdown_item_1line, testSkus))
        }
        this.findViewById<Button>(R.id.System_IabConsumption_ConsumeBtn).setOnClickListener(this)

        // Must come after isInitialized is set to true, otherwise updateFields returns at once.
        updateFields()
    }

    /**
     * Refresh hook from the base class; before unlocking it does nothing, because updateFields
     * checks isInitialized.
     */
    override fun onRefresh() {
        updateFields()
    }

    /**
     * Reads the current premium, prefs, ads and purchase state back into the panel, turning stored
     * seconds into days or minutes relative to Clock.nowSec().
     */
    private fun updateFields() {
        if (!isInitialized)
            return
        Logger.debug(this, "Updating fields")

        val purchases = Globals.app().purchases

        // The two radios mirror one boolean, so exactly one of them ends up checked.
        this.findViewById<RadioButton>(R.id.System_IsPremiumPurchased_True).isChecked = Premium.isPremiumPurchased
        this.findViewById<RadioButton>(R.id.System_IsPremiumPurchased_False).isChecked = !Premium.isPremiumPurchased

        this.findViewById<TextView>(R.id.System_GivenPremium_Info).apply {
            // Each of these TextViews keeps a format string in its tag, which is filled in here.
            // givenPremiumLeft is divided by 3600, so 7200 shows as 2.
            text = tag.toString().format(Premium.givenPremiumLeft / 60 / 60)
        }
        this.findViewById<EditText>(R.id.System_PremiumMissCount_Input).setText(Globals.prefs().premiumMissCount.toString())
        // Shows whole days since the purchase and reverses setPremiumPurchaseDate. Setting 360
        // reads back as 360 until a further full day passes, because of integer division.
        this.findViewById<EditText>(R.id.System_PremiumPurchaseDate_Input).setText(((Clock.nowSec() - Premium.premiumPurchaseDate) / (60 * 60 * 24)).toString())
        this.findViewById<TextView>(R.id.System_LastPremiumCheckDate).apply {
            text = tag.toString().format((Clock.nowSec() - Premium.lastPremiumCheckDate) / 60)
        }
        this.findViewById<TextView>(R.id.System_SyncDate).apply {
            text = tag.toString().format((Clock.nowSec() - Globals.prefs().syncDate) / 60)
        }
        // The sign is the reverse of the purchase date: this shows days from now until
        // lastLocalDate, which matches setLastLocalDate adding the days.
        this.findViewById<EditText>(R.id.System_LastLocalDate_Input).setText(((Globals.prefs().lastLocalDate - Clock.nowSec()) / (60 * 60 * 24)).toString())
        this.findViewById<EditText>(R.id.System_RealDateDiff_Input).setText((Globals.prefs().realDateDiff / (60 * 60 * 24)).toString())
        // Read the same way as lastLocalDate, as days ahead of now, to match setAdsEpochDate.
        this.findViewById<EditText>(R.id.System_AdsEpochDate_Input).setText(((Globals.prefs().adsEpochDate - Clock.nowSec()) / (60 * 60 * 24)).toString())

        this.findViewById<TextView>(R.id.System_IsAdEnabled).apply {
            text = tag.toString().format(AdsManager.get().isEnabled())
        }

        val consumptionRadiosGroup = this.findViewById<RadioGroup>(R.id.System_IabConsumption_Radios)
        // Checked first so that it stays selected when there are no purchases.
        val customButtonRadio = this.findViewById<RadioButton>(R.id.System_IabConsumption_RadioCustom).apply {
            isChecked = true
        }
        // Removes the radios added by the previous refresh and keeps only the custom entry.
        consumptionRadiosGroup.getChildrenArray().forEach { view ->
            if (view != customButtonRadio) consumptionRadiosGroup.removeView(view)
        }
        if (purchases != null)
            for (purchase in purchases) {
                val radio = AppCompatRadioButton(this)
                // Index 0 places each purchase above the ones added before it and keeps the custom
                // radio at the bottom. A RadioGroup keeps only one button checked, so the purchase
                // added last ends up selected.
                consumptionRadiosGroup.addView(radio, 0)
                radio.isChecked = true
                // The consume branch of onClick reads this key back from the tag as the SKU.
                radio.tag = purchase.key
                // The key appears as the first line, and the purchase details follow at 12 dp in
                // the theme's secondary text color.
                radio.text = SpannableStringBuilder(purchase.key)
                        .appendWithSpans("\n" +
                                "date=${Dates.formatMillis(purchase.value.purchaseTime)}\n" +
                                "order=${purchase.value.orderId}\n" +
                                "state=${purchase.value.purchaseState}\n" +
                                "token=${purchase.value.token}\n" +
                                "payload=${purchase.value.developerPayload}",
                                *arrayOf<Any>(
                                        AbsoluteSizeSpan(12, true),
                                        ForegroundColorSpan(LocaleUtils.getColorFromAttr(this, R.attr.textColorSecondary))
                                )
                        )
            }

        // Move focus to the root view
        this.findViewById<ScrollView>(R.id.System_Root).requestFocus()
    }

    /**
     * Handles both modes: the calculator unlock check, and in panel mode one branch per button,
     * found by id.
     */
    override fun onClick(v: View) {
        if (v == this.calculateButton) {
            // True within 60 seconds of the last failed attempt, measured in the seconds returned
            // by Clock.nowSec().
            val sameNumber = Clock.nowSec() - lastCalculatedAt < 60

            // Example: a wrong entry at t=1000 stores 1000. The right entry at t=1030 still fails
            // because it falls inside the window, and the right entry at t=1061 succeeds. The
            // first attempt ever is never inside the window, since the stored value starts at 0.
            val succeeded =
                (
                    lastCalculatedAt < 0
                ) || (

                    !sameNumber && numberInput?.let { it.parseIntOrNull() == calcTarget/4 } ?: false

                )
            if (succeeded) {
                lastCalculatedAt = -1
                initialize()
                return
            }
            // Only attempts outside the window restart it, so more tries inside the 60 seconds do
            // not extend the wait.
            if (!sameNumber)
                lastCalculatedAt = Clock.nowSec()
            showToast("Calculated!")
        }
        else if (v == this.findViewById<Button>(R.id.System_LaunchMainActivityBtn)) {
            Navigation.launchMain(this)
        }
        else if (v == this.findViewById<Button>(R.id.System_LaunchBuyPremiumActivityBtn)) {
            Navigation.launchBuyPremium(this)
        }
        else if (v == this.findViewById<Button>(R.id.System_UpdateFieldsBtn)) {
            updateFields()
        }
        else if (v == this.findViewById<Button>(R.id.System_IsPremiumPurchased_SetBtn)) {
            // Reads the True radio, so the user picks a radio first and then presses Set.
            Premium.isPremiumPurchased = this.findViewById<RadioButton>(R.id.System_IsPremiumPurchased_True).isChecked
            showToast("isPremiumPurchased=${Premium.isPremiumPurchased}")
        }
        else if (v == this.findViewById<Button>(R.id.System_GivenPremium_ResetBtn)) {
            // Clears both the list of grants and the time accumulated from them.
            Globals.prefs().givenPremiumGrants = ArrayList()
            Globals.prefs().givenPremiumTime = 0
            showToast("Given Premium is reset")
            updateFields()
        }
        else if (v == this.findViewById<Button>(R.id.System_GivenPremium_GrantBtn)) {
            Premium.grantGivenPremium()
            showToast("Given Premium granted")
            updateFields()
        }
        else if (v == this.findViewById<Button>(R.id.System_PremiumMissCount_SetBtn)) {
            // If parseIntOrNull yields null the !! throws, so the field must hold a whole number;
            // the same holds for the other Set buttons that read a field.
            setPremiumMissCount(this.findViewById<EditText>(R.id.System_PremiumMissCount_Input).parseIntOrNull()!!)
        }
        else if (v == this.findViewById<Button>(R.id.System_PremiumMissCount_Set0Btn)) {
            setPremiumMissCount(0)
        }
        else if (v == this.findViewById<Button>(R.id.System_PremiumMissCount_Set1Btn)) {
            setPremiumMissCount(1)
        }
        else if (v == this.findViewById<Button>(R.id.System_PremiumMissCount_SetMaxBtn)) {
            setPremiumMissCount(20)
        }
        else if (v == this.findViewById<Button>(R.id.System_PremiumPurchaseDate_SetBtn)) {
            setPremiumPurchaseDate(this.findViewById<EditText>(R.id.System_PremiumPurchaseDate_Input).parseIntOrNull()!!)
        }
        else if (v == this.findViewById<Button>(R.id.System_PremiumPurchaseDate_Set0Btn)) {
            setPremiumPurchaseDate(0)
        }
        else if (v == this.findViewById<Button>(R.id.System_PremiumPurchaseDate_Set360Btn)) {
            setPremiumPurchaseDate(360)
        }
        else if (v == this.findViewById<Button>(R.id.System_PremiumPurchaseDate_Set370Btn)) {
            setPremiumPurchaseDate(370)
        }
        else if (v == this.findViewById<Button>(R.id.System_CheckPremium_ResetDateBtn)) {
            // With the date at zero, updateFields shows the whole time since the epoch in minutes.
            Premium.lastPremiumCheckDate = 0
            showToast("Premium check date is reset")
            updateFields()
        }
        else if (v == this.findViewById<Button>(R.id.System_LastLocalDate_SetBtn)) {
            setLastLocalDate(this.findViewById<EditText>(R.id.System_LastLocalDate_Input).parseIntOrNull()!!)
        }
        else if (v == this.findViewById<Button>(R.id.System_LastLocalDate_Set0Btn)) {
            setLastLocalDate(0)
        }
        else if (v == this.findViewById<Button>(R.id.System_LastLocalDate_Set360Btn)) {
            setLastLocalDate(360)
        }
        else if (v == this.findViewById<Button>(R.id.System_LastLocalDate_Set370Btn)) {
            setLastLocalDate(370)
        }
        else if (v == this.findViewById<Button>(R.id.System_LastLocalDate_SetM370Btn)) {
            setLastLocalDate(-370)
        }
        else if (v == this.findViewById<Button>(R.id.System_RealDateDiff_SetBtn)) {
            setRealDateDiff(this.findViewById<EditText>(R.id.System_RealDateDiff_Input).parseIntOrNull()!!)
        }
        else if (v == this.findViewById<Button>(R.id.System_RealDateDiff_Set0Btn)) {
            setRealDateDiff(0)
        }
        else if (v == this.findViewById<Button>(R.id.System_RealDateDiff_Set360Btn)) {
            setRealDateDiff(360)
        }
        else if (v == this.findViewById<Button>(R.id.System_RealDateDiff_Set370Btn)) {
            setRealDateDiff(370)
        }
        else if (v == this.findViewById<Button>(R.id.System_RealDateDiff_SetM370Btn)) {
            setRealDateDiff(-370)
        }
        else if (v == this.findViewById<Button>(R.id.System_Sync_ResetDateBtn)) {
            Globals.prefs().syncDate = 0
            showToast("Sync date is reset")
            updateFields()
        }
        else if (v == this.findViewById<Button>(R.id.System_CheckPremium_CheckBtn)) {
            // The callback goes through MainThread.execute before it refreshes the views and shows
            // a toast.
            Premium.checkPremium { MainThread.execute {
                updateFields()
                showToast("Done")
            } }
        }
        else if (v == this.findViewById<Button>(R.id.System_CheckPremium_ForceCheckBtn)) {
            // Same as the branch above, except that checkPremium gets true.
            Premium.checkPremium(true) { MainThread.execute {
                updateFields()
                showToast("Done")
            } }
        }
        else if (v == this.findViewById<Button>(R.id.System_IabPurchase_PurchaseBtn)) {
            // Stops before launching a purchase flow when billing is not available.
            if (!Globals.app().isAvailable) {
                showToast("IAB is not available")
                return
            }
            // The product type is "inapp" when the InApp radio is checked and "subs" otherwise,
            // because takeIf returns null when its check fails.
            Globals.app().launchPurchaseFlow(
                    this,
                    this.findViewById<AutoCompleteTextView>(R.id.System_IabPurchase_Input).text.trim().toString(),
                    "inapp".takeIf {
                        this.findViewById<RadioButton>(R.id.System_IabPurchase_InApp).isChecked
                    } ?: "subs",
                    2
            )
        }
        else if (v == this.findViewById<Button>(R.id.System_IabConsumption_ConsumeBtn)) {
            if (!Globals.app().isAvailable) {
                showToast("IAB is not available")
                return
            }
            // Starts from the typed SKU; any checked purchase radio other than the custom one
            // replaces it with that radio's tag.
            var sku = this.findViewById<AutoCompleteTextView>(R.id.System_IabConsumption_Input).text.trim().toString()
            this.findViewById<RadioGroup>(R.id.System_IabConsumption_Radios).getChildrenArray().forEach {
                if (it is RadioButton && it.isChecked && it != this.findViewById<RadioButton>(R.id.System_IabConsumption_RadioCustom)) {
                    sku = it.tag.toString()
                }
            }
            // Consumes a locally built test purchase for the chosen SKU
            val p = Globals.app().consumePurchase(
                    IabPurchase(
                            "inapp",
                            JSONObject().apply {
                                // orderId and token are both built from the SKU, so each SKU gets
                                // its own values, and purchaseTime is the current wall-clock time
                                // in milliseconds.
                                put("orderId", "transactionId.$sku")
                                put("packageName", Globals.app().packageName)
                                put("productId", sku)
                                put("purchaseTime", System.currentTimeMillis())
                                put("purchaseState", 0)
                                put("developerPayload", "")
                                put("token", "inapp:" + Globals.app().packageName + ":" + sku)
                            }.toString(),
                            ""
                    )
            )
            // Shows the result of consumePurchase as a toast.
            showToast(p.toString())
        }
        else if (v == this.findViewById<Button>(R.id.System_AdsEpochDate_SetBtn)) {
            setAdsEpochDate(this.findViewById<EditText>(R.id.System_AdsEpochDate_Input).parseIntOrNull()!!)
        }
        else if (v == this.findViewById<Button>(R.id.System_AdsEpochDate_Set1Btn)) {
            setAdsEpochDate(1)
        }
        else if (v == this.findViewById<Button>(R.id.System_AdsEpochDate_SetM1Btn)) {
            setAdsEpochDate(-1)
        }
        else if (v == this.findViewById<Button>(R.id.System_Ads_Networks_ShowBtn)) {
            val container = this.findViewById<LinearLayout>(R.id.System_Ads_Networks)
            // The show button removes itself, so afterwards the container holds only checkboxes,
            // which the init branch relies on when it casts every child.
            container.removeView(this.findViewById<Button>(R.id.System_Ads_Networks_ShowBtn))
            arrayOf(
                    "amazon_ads", "applovin", "chartboost", "mopub",
                    "unity_ads", "mailru", "facebook",
                    "adcolony", "vungle", "liverail",
                    "yandex", "startapp", "inmobi", "avocarrot",
                    "flurry", "pubnative"
            ).forEach { network ->
                val checkBox = AppCompatCheckBox(this)
                // Each network starts checked, so Init enables all of them unless some are
                // unticked.
                container.addView(checkBox, -1, -2)
                checkBox.isChecked = true
                checkBox.text = network
            }
        }
        else if (v == this.findViewById<Button>(R.id.System_Ads_InitBtn)) {
            // The list is sent only when the container has more than one child; otherwise
            // setNetworks is skipped.
            this.findViewById<LinearLayout>(R.id.System_Ads_Networks).takeIf {
                it.childCount > 1
            }?.let { group ->
                Array(group.childCount) { group.getChildAt(it) as AppCompatCheckBox }
            }?.filter {
                it.isChecked
            }?.map {
                it.text.toString()
            }?.let {
                AdsManager.get().setNetworks(this, it)
            }

            // Runs whether or not networks were set, using the ad type mask from getAdTypesFlags.
            AdsManager.get().initialize(
                    this,
                    getAdTypesFlags()
            )
        }
        else if (v == this.findViewById<Button>(R.id.System_Ads_CacheBtn)) {
            Logger.info(this, "Caching Ads")
            AdsManager.get().cache(
                    this,
                    getAdTypesFlags()
            )
        }
        else if (v == this.findViewById<Button>(R.id.System_Ads_ShowBtn)) {
            // The tag of the first checked radio is the ad type. The !! requires one radio to be
            // checked, and toInt requires a numeric tag.
            val adType = this.findViewById<RadioGroup>(R.id.System_Ads_AdTypes_Show).let { group ->
                Array(group.childCount) { group.getChildAt(it) as RadioButton }
            }.firstOrNull {
                it.isChecked
            }!!.tag.toString().toInt()
            Logger.info(this, "Showing Ad // adType=$adType")
            AdsManager.get()
            // Shows the ad through Appodeal directly rather than through AdsManager.
            Appodeal.show(
                    this,
                    adType
            )
        }
    }

    /**
     * ORs the numeric tags of the checked boxes into one mask; for example, tags 1 and 4 give 5.
     * With nothing checked the result is 0, which fails the takeIf and returns the default mask.
     */
    private fun getAdTypesFlags(): Int =
        this.findViewById<LinearLayout>(R.id.System_Ads_AdTypes_Init).let { group ->
            Array(group.childCount) { group.getChildAt(it) as AppCompatCheckBox }
        }.filter { it.isChecked }.fold(0) { acc: Int, it: AppCompatCheckBox -> acc or it.tag.toString().toInt() }.takeIf { it > 0 }
                ?: run {
                    AdsManager.get()
                    // Default set of ad types
                    903
                }

    /**
     * Stores the date diffDays days before now, so a larger value means an older purchase; 370
     * gives now minus 31,968,000 seconds. The product is computed in Int, so it is exact only up
     * to about ±24,855 days.
     */
    private fun setPremiumPurchaseDate(diffDays: Int) {
        Premium.premiumPurchaseDate = Clock.nowSec() - diffDays * 60 * 60 * 24
        showToast("test_premiumPurchaseDateSec=${Dates.formatSeconds(Premium.premiumPurchaseDate)}")
        updateFields()
    }

    /**
     * Each of these setters stores the value, shows it in a toast and refreshes the panel, so the
     * input field shows the stored value again.
     */
    private fun setPremiumMissCount(missCount: Int) {
        Globals.prefs().premiumMissCount = missCount
        showToast("premiumMissCount=$missCount")
        updateFields()
    }

    /**
     * Adds the days, so 370 lies in the future and -370 in the past, the opposite of
     * setPremiumPurchaseDate.
     */
    private fun setLastLocalDate(diffDays: Int) {
        Globals.prefs().lastLocalDate = Clock.nowSec() + diffDays * 60 * 60 * 24
        showToast("lastLocalDate=${Dates.formatSeconds(Globals.prefs().lastLocalDate)}")
        updateFields()
    }

    /**
     * Stores a plain offset in seconds rather than a date; -370 gives -31,968,000.
     */
    private fun setRealDateDiff(diffDays: Int) {
        Globals.prefs().realDateDiff = diffDays * 60 * 60 * 24
        showToast("realDateDiff=${Globals.prefs().realDateDiff}s")
        updateFields()
    }

    /**
     * Days from now, as in setLastLocalDate; the 1 and -1 buttons set the date one day ahead or
     * one day behind.
     */
    private fun setAdsEpochDate(diffDays: Int) {
        Globals.prefs().adsEpochDate = Clock.nowSec() + diffDays * 60 * 60 * 24
        showToast("adsEpochDate=${Globals.prefs().adsEpochDate}s")
        updateFields()
    }

}
