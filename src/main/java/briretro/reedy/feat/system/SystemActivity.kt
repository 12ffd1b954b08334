/*
 * Implements a testing screen that edits premium, date, billing and ad settings held in
 * AppRegistry.mainConfig and PremiumHelpers. While the companion's lastCalcTime is 0 or more,
 * onCreate shows only a number field and a button. The full layout is loaded by initViews only
 * after onClick accepts the expected number, and that unlock is remembered in lastCalcTime for
 * later launches. Button clicks arrive in onClick, which either writes a value directly or calls a
 * small setter that converts days to seconds. Most paths then end in updateFields, which reads the
 * stored values back into inputs and labels and rebuilds the list of owned purchases used by the
 * consume action.
 */
package briretro.reedy.feat.system

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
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

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatRadioButton

import briretro.reedy.R
import briretro.reedy.feat.main.MainActivity

import com.appodeal.ads.Appodeal

import java.util.Date

import org.json.JSONObject

import unnamed.AppRegistry
import unnamed.AppodealManager
import unnamed.BaseActivity
import unnamed.PremiumHelpers
import unnamed.SystemActivityOwner
import unnamed.Purchase
import unnamed.ViewIds as VID
import unnamed.AppContext
import unnamed.appendWithSpans
import unnamed.createButton
import unnamed.UriUtils.currentUnixSeconds
import unnamed.UriUtils.dateFromSeconds
import unnamed.debug
import unnamed.CommonUtils.dpToPx
import unnamed.getChildrenArray
import unnamed.info
import unnamed.openPremium
import unnamed.parseIntOrNull
import unnamed.showToast
import unnamed.startActivitySafely

/**
 * Contains settings and fields that should not be ideally included in production
 * but they must be editable for testing.
 */
class SystemActivity : BaseActivity(useDefaultMenu = true, useDefaultToolbar = true), View.OnClickListener {
    /**
     * Companion state lives as long as the process, so the unlock recorded in lastCalcTime carries
     * over to every later SystemActivity instance until the process ends.
     */
    companion object {
        /** Shows the current values again (DoneAction, after a Premium check). */
        @JvmStatic
        fun refresh(owner: SystemActivity) = owner.updateFields()

        /**
         * Holds the unlock state: 0 before any attempt, the second of the last counted attempt
         * while locked, and -1 once unlocked.
         */
        private var lastCalcTime = 0
        /**
         * Suggestions for both SKU inputs; the android.test.* entries are Google Play's reserved
         * static test product IDs.
         */
        private val skus = arrayOf(
            "premium_m.99",
            "premium_970.y",
            "android.test.purchased",
            "android.test.canceled",
            "android.test.refunded",
            "android.test.item_unavailable"
        )
    }

    /**
     * Set once by initViews; updateFields checks it because the prompt layout holds none of the
     * views it looks up.
     */
    private var viewsInitialized = false
    /**
     * calcInput and calcButton are set only when onCreate builds the prompt, so after an unlock in
     * an earlier instance they stay null and the calculator branch of onClick never matches.
     */
    private var calcInput: EditText? = null
    private var calcButton: Button? = null


    /**
     * Stores an absolute time, now plus days times 86400 seconds, so -1 gives a moment one day in
     * the past; updateFields turns it back into a day count relative to now.
     */
    private fun setAdsEpochDays(days: Int) {
        AppRegistry.mainConfig.adsEpochDate = currentUnixSeconds() + 86400 * days
        showToast("adsEpochDate=${AppRegistry.mainConfig.adsEpochDate}")

        updateFields()
    }

    private fun setPremiumMissCount(value: Int) {
        AppRegistry.mainConfig.premiumMissCount = value
        showToast("premiumMissCount=$value")

        updateFields()
    }

    /**
     * Backdates the stored purchase time, e.g. 370 days gives now minus 31,968,000 seconds;
     * updateFields shows (now - stored) / 86400, which returns the same day count and grows as
     * days pass.
     */
    private fun setPremiumPurchaseDaysAgo(daysAgo: Int) {
        PremiumHelpers.unusedCounter = currentUnixSeconds() - daysAgo * 86400
        showToast("test_premiumPurchaseDateSec=" + dateFromSeconds(PremiumHelpers.unusedCounter))

        updateFields()
    }

    /**
     * Stores an absolute date days from now; updateFields shows (stored - now) / 86400 with
     * integer division truncating toward zero, so after one second a stored +1 day shows as 0
     * while -1 day still shows as -1.
     */
    private fun setLastLocalDateDays(days: Int) {
        AppRegistry.mainConfig.lastLocalDate = currentUnixSeconds() + 86400 * days
        showToast("lastLocalDate=" + dateFromSeconds(AppRegistry.mainConfig.lastLocalDate))

        updateFields()
    }

    /**
     * Unlike the other date setters this stores a plain offset in seconds rather than now plus the
     * offset, so updateFields shows exactly realDateDiff / 86400.
     */
    private fun setRealDateDiffDays(days: Int) {
        AppRegistry.mainConfig.realDateDiff = 86400 * days
        showToast("realDateDiff=${AppRegistry.mainConfig.realDateDiff}")

        updateFields()
    }

    override fun onRefresh() {
        updateFields()
    }

    /**
     * Dispatches by identity: the clicked view is compared with the calculator button and then
     * with each button found by ID, and only the first match runs.
     */
    override fun onClick(view: View) {
        // Calc
        if (view == this.calcButton) {
            // Allow bypassing every 60 seconds by filling in the answer
            // which is obviously hard to get
            val bypassClue = currentUnixSeconds() - lastCalcTime < 60
            // Unlocks when already unlocked, or when no attempt was counted in the last 60 seconds
            // and the input equals the expected number. Trace from 0 at second 1000: a wrong value
            // is counted and sets lastCalcTime to 1000, the right value at 1030 falls inside the
            // window and is rejected, and the right value at 1061 unlocks.
            if (lastCalcTime < 0 || !bypassClue && this.calcInput?.parseIntOrNull() == 2516) {
                // -1 makes every later check here pass at once and makes onCreate skip the prompt
                // for later instances.
                lastCalcTime = -1

                // Replaces the prompt with the full layout in the same activity; initViews returns
                // early if it already ran.
                initViews()
                return
            }

            // Only attempts outside the 60-second window restart it, so taps inside the window do
            // not extend the wait.
            if (!bypassClue) {
                lastCalcTime = currentUnixSeconds()
            }
            // The same toast appears for any rejected attempt, whether the number was wrong or the
            // window was still open.
            showToast("Calculated!")
            return
        }

        if (view == findViewById<Button>(VID.System_LaunchMainActivityBtn)) {
            startActivitySafely(Intent(this, MainActivity::class.java))
        }
        else if (view == findViewById<Button>(VID.System_LaunchBuyPremiumActivityBtn)) {
            openPremium()
        }
        else if (view == findViewById<Button>(VID.System_UpdateFieldsBtn)) {
            updateFields()
        }
        else if (view == findViewById<Button>(VID.System_IsPremiumPurchased_SetBtn)) {
            // Writes the state of the True radio; the toast reads it back through
            // isPremiumPurchased, so it shows what PremiumHelpers holds afterwards.
            PremiumHelpers.setPremiumPurchased(findViewById<RadioButton>(VID.System_IsPremiumPurchased_True).isChecked)
            showToast("isPremiumPurchased=${PremiumHelpers.isPremiumPurchased()}")
        }
        else if (view == findViewById<Button>(VID.System_GivenPremium_ResetBtn)) {
            AppRegistry.mainConfig.givenPremiumDates = arrayListOf()
            AppRegistry.mainConfig.givenPremiumCount = 0
            showToast("Given Premium is reset")

            updateFields()
        }
        else if (view == findViewById<Button>(VID.System_GivenPremium_GrantBtn)) {
            // Records a grant through PremiumHelpers; updateFields then shows the hours left from
            // getPremiumTimeLeft.
            PremiumHelpers.recordGivenPremiumTime()
            showToast("Given Premium granted")

            updateFields()
        }
        else if (view == findViewById<Button>(VID.System_PremiumMissCount_SetBtn)) {
            val value = findViewById<EditText>(VID.System_PremiumMissCount_Input).parseIntOrNull()!!
            setPremiumMissCount(value)
        }
        else if (view == findViewById<Button>(VID.System_PremiumMissCount_Set0Btn)) {
            setPremiumMissCount(0)
        }
        else if (view == findViewById<Button>(VID.System_PremiumMissCount_Set1Btn)) {
            setPremiumMissCount(1)
        }
        else if (view == findViewById<Button>(VID.System_PremiumMissCount_SetMaxBtn)) {
            setPremiumMissCount(20)
        }
        else if (view == findViewById<Button>(VID.System_PremiumPurchaseDate_SetBtn)) {
            val value = findViewById<EditText>(VID.System_PremiumPurchaseDate_Input).parseIntOrNull()!!
            setPremiumPurchaseDaysAgo(value)
        }
        else if (view == findViewById<Button>(VID.System_PremiumPurchaseDate_Set0Btn)) {
            setPremiumPurchaseDaysAgo(0)
        }
        else if (view == findViewById<Button>(VID.System_PremiumPurchaseDate_Set360Btn)) {
            setPremiumPurchaseDaysAgo(360)
        }
        else if (view == findViewById<Button>(VID.System_PremiumPurchaseDate_Set370Btn)) {
            setPremiumPurchaseDaysAgo(370)
        }
        else if (view == findViewById<Button>(VID.System_CheckPremium_ResetDateBtn)) {
            // After this reset, updateFields shows the minutes since second 0 until the next check
            // stores a new time.
            PremiumHelpers.lastCheckTime = 0
            showToast("Premium check date is reset")

            updateFields()
        }
        else if (view == findViewById<Button>(VID.System_LastLocalDate_SetBtn)) {
            val value = findViewById<EditText>(VID.System_LastLocalDate_Input).parseIntOrNull()!!
            setLastLocalDateDays(value)
        }
        else if (view == findViewById<Button>(VID.System_LastLocalDate_Set0Btn)) {
            setLastLocalDateDays(0)
        }
        else if (view == findViewById<Button>(VID.System_LastLocalDate_Set360Btn)) {
            setLastLocalDateDays(360)
        }
        else if (view == findViewById<Button>(VID.System_LastLocalDate_Set370Btn)) {
            setLastLocalDateDays(370)
        }
        else if (view == findViewById<Button>(VID.System_LastLocalDate_SetM370Btn)) {
            // -360 - 10 evaluates to -370, placing the stored date 370 days before now.
            setLastLocalDateDays(-360 - 10)
        }
        else if (view == findViewById<Button>(VID.System_RealDateDiff_SetBtn)) {
            val value = findViewById<EditText>(VID.System_RealDateDiff_Input).parseIntOrNull()!!
            setRealDateDiffDays(value)
        }
        else if (view == findViewById<Button>(VID.System_RealDateDiff_Set0Btn)) {
            setRealDateDiffDays(0)
        }
        else if (view == findViewById<Button>(VID.System_RealDateDiff_Set360Btn)) {
            setRealDateDiffDays(360)
        }
        else if (view == findViewById<Button>(VID.System_RealDateDiff_Set370Btn)) {
            setRealDateDiffDays(370)
        }
        else if (view == findViewById<Button>(VID.System_RealDateDiff_SetM370Btn)) {
            setRealDateDiffDays(-360 - 10)
        }
        else if (view == findViewById<Button>(VID.System_Sync_ResetDateBtn)) {
            // As with the premium check reset, the sync label then counts minutes from second 0.
            AppRegistry.mainConfig.syncDate = 0
            showToast("Sync date is reset")

            updateFields()
        }
        else if (view == findViewById<Button>(VID.System_CheckPremium_CheckBtn)) {
            // false is passed for the plain check and true for the forced check below; both hand
            // this activity to PremiumHelpers through SystemActivityOwner.
            PremiumHelpers.checkPremium(false, SystemActivityOwner(this))
        }
        else if (view == findViewById<Button>(VID.System_CheckPremium_ForceCheckBtn)) {
            PremiumHelpers.checkPremium(true, SystemActivityOwner(this))
        }
        else if (view == findViewById<Button>(VID.System_IabPurchase_PurchaseBtn)) {
            val iab = AppRegistry.application.billing

            // Both billing actions return early with a toast when billing is unavailable, before
            // reading any input.
            if (!iab.isAvailable) {
                showToast("IAB is not available")
                return
            }

            // The typed SKU is trimmed; "inapp" and "subs" are the Google Play Billing product
            // types chosen by the radio.
            val sku = findViewById<AutoCompleteTextView>(VID.System_IabPurchase_Input).text.trim().toString()
            val isInApp = findViewById<RadioButton>(VID.System_IabPurchase_InApp).isChecked
            iab.launchPurchase(
                this,
                sku = sku,
                type = if (isInApp) "inapp" else "subs",
                requestCode = 2
            )
        }
        else if (view == findViewById<Button>(VID.System_IabConsumption_ConsumeBtn)) {
            val iab = AppRegistry.application.billing

            if (!iab.isAvailable) {
                showToast("IAB is not available")
                return
            }

            var sku = findViewById<AutoCompleteTextView>(VID.System_IabConsumption_Input).text.trim().toString()
            val skuRadios = findViewById<RadioGroup>(VID.System_IabConsumption_Radios)

            // A checked radio for an owned purchase overrides the typed SKU with the SKU that
            // updateFields stored in its tag; the custom radio leaves the typed text in use.
            for (radio in skuRadios.getChildrenArray()) {
                if (radio !is RadioButton || !radio.isChecked || radio == findViewById<RadioButton>(VID.System_IabConsumption_RadioCustom)) {
                    continue
                }

                sku = radio.tag.toString()
            }

            // Build a fake in-app purchase for the chosen SKU
            val purchaseTime = System.currentTimeMillis()
            val packageName = AppContext.get().packageName
            // The JSON holds purchase state 0, an order ID built from the SKU and a token made of
            // "inapp:", the package name, ":" and the SKU.
            val json = JSONObject()
            json.put("orderId", "transactionId.$sku")
            json.put("packageName", packageName)
            json.put("productId", sku)
            json.put("purchaseTime", purchaseTime)
            json.put("purchaseState", 0)
            json.put("developerPayload", "")
            json.put("token", "inapp:$packageName:$sku")

            // The record is consumed as an in-app Purchase, and the consumption result is shown as
            // text in a toast.
            val testPurchase = Purchase("inapp", json.toString(), "")
            val consumptionResult = iab.consume(testPurchase)

            showToast(consumptionResult.toString())
        }
        else if (view == findViewById<Button>(VID.System_AdsEpochDate_SetBtn)) {
            val value = findViewById<EditText>(VID.System_AdsEpochDate_Input).parseIntOrNull()!!
            setAdsEpochDays(value)
        }
        else if (view == findViewById<Button>(VID.System_AdsEpochDate_Set1Btn)) {
            setAdsEpochDays(1)
        }
        else if (view == findViewById<Button>(VID.System_AdsEpochDate_SetM1Btn)) {
            setAdsEpochDays(-1)
        }
        else if (view == findViewById<Button>(VID.System_Ads_Networks_ShowBtn)) {
            val networksLayout = findViewById<LinearLayout>(VID.System_Ads_Networks)
            // Removes its own button, which the init handler relies on: it counts children and
            // casts every child to a checkbox.
            networksLayout.removeView(findViewById<Button>(VID.System_Ads_Networks_ShowBtn))

            val networks = arrayOf(
                "amazon_ads", "applovin", "chartboost", "mopub", "unity_ads", "mailru", "facebook",
                "adcolony", "vungle", "liverail", "yandex", "startapp", "inmobi", "avocarrot", "flurry",
                "pubnative"
            )

            // Every network starts checked, so a network stays enabled unless it is unchecked
            // before init.
            for (name in networks) {
                val checkedView = AppCompatCheckBox(this)
                networksLayout.addView(checkedView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                checkedView.isChecked = true
                checkedView.text = name
            }
        }
        else if (view == findViewById<Button>(VID.System_Ads_InitBtn)) {
            var disabledNetworks: List<String>? = null

            // If the checkboxes were created
            val networksLayout = findViewById<LinearLayout>(VID.System_Ads_Networks)
            // More than one child means the checkboxes were added; with only the show button
            // present no network is disabled.
            if (networksLayout.childCount > 1) {
                disabledNetworks = Array(networksLayout.childCount) { networksLayout.getChildAt(it) as AppCompatCheckBox }
                    .filter { !it.isChecked }
                    .map { it.text.toString() }
            }

            if (disabledNetworks != null) {
                // Disabling runs before initializeAppodeal, and init and caching both take their
                // mask from getAdTypesMask.
                AppodealManager.disableNetworks(this, disabledNetworks)
            }

            AppodealManager.initializeAppodeal(this, getAdTypesMask())
        }
        else if (view == findViewById<Button>(VID.System_Ads_CacheBtn)) {
            info("Caching Ads")
            AppodealManager.cacheAds(this, getAdTypesMask())
        }
        else if (view == findViewById<Button>(VID.System_Ads_ShowBtn)) {
            val adTypesRadios = findViewById<RadioGroup>(VID.System_Ads_AdTypes_Show)
            // Takes the first checked radio in the show group and parses its tag as the ad type
            // passed to Appodeal.show.
            val type = Array(adTypesRadios.childCount) { adTypesRadios.getChildAt(it) as RadioButton }
                .firstOrNull { it.isChecked }!!.run {
                    tag.toString().toInt()
                }
            info("Showing Ad // adType=$type")

            Appodeal.show(this, type)
            return
        }
    }

    /**
     * While lastCalcTime is 0 or more, builds the number prompt in code and returns; once it is -1
     * the full layout loads directly.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ask for the answer to calculated by user
        if (lastCalcTime >= 0) {
            // Define new content
            val w = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                // Keep a reasonable space around
                dpToPx(10).let { setPadding(it, it, it, it) }
                // The layout becomes the content before its children exist; they appear because
                // they are added to this same LinearLayout afterwards.
                this@SystemActivity.setContentView(this)
            }

            calcInput = EditText(this).apply {
                w.addView(this, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                inputType = InputType.TYPE_CLASS_NUMBER
                gravity = Gravity.CENTER_HORIZONTAL
            }

            // Modify style after it's created according to other views
            // (e.g. use match_parent width)
            calcButton = createButton(w).apply {
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
                text = "Calculate"
                setOnClickListener(this@SystemActivity)
            }

            return
        }

        initViews()
    }

    /**
     * ORs the integer tag of each checked checkbox in the init group, e.g. checked tags 1 and 4
     * give 5; if the result is 0 or less the fixed default 135 is returned.
     */
    private fun getAdTypesMask(): Int {
        val adTypesLayout = findViewById<LinearLayout>(VID.System_Ads_AdTypes_Init)
        val adTypeBoxes = Array(adTypesLayout.childCount) { adTypesLayout.getChildAt(it) as AppCompatCheckBox }

        var adTypes = 0
        adTypeBoxes.forEach {
            if (it.isChecked) adTypes = adTypes or it.tag.toString().toInt()
        }
        if (adTypes <= 0) {
            // Default mask when no ad type is selected
            adTypes = 135
        }

        return adTypes
    }

    /**
     * Runs once per instance: loads the layout, gives both SKU inputs the skus suggestions,
     * registers this activity on the purchase and consume buttons and fills the fields.
     */
    private fun initViews() {
        if (viewsInitialized) {
            return
        }
        viewsInitialized = true

        setContentView(R.layout.activity_system)

        findViewById<AutoCompleteTextView>(VID.System_IabPurchase_Input).apply {
            setAdapter(ArrayAdapter(this@SystemActivity, android.R.layout.simple_dropdown_item_1line, skus))
        }
        findViewById<Button>(VID.System_IabPurchase_PurchaseBtn).setOnClickListener(this)

        findViewById<AutoCompleteTextView>(VID.System_IabConsumption_Input).apply {
            setAdapter(ArrayAdapter(this@SystemActivity, android.R.layout.simple_dropdown_item_1line, skus))
        }
        findViewById<Button>(VID.System_IabConsumption_ConsumeBtn).setOnClickListener(this)

        updateFields()
    }

    /**
     * Reads every stored value back into the screen; day fields divide second differences by 86400
     * and time-since labels divide seconds by 60.
     */
    private fun updateFields() {
        if (!viewsInitialized) {
            return
        }

        debug("Updating fields")

        val iab = AppRegistry.application.billing
        val purchases = iab.purchases


        findViewById<RadioButton>(VID.System_IsPremiumPurchased_True).apply {
            isChecked = PremiumHelpers.isPremiumPurchased()
        }
        findViewById<RadioButton>(VID.System_IsPremiumPurchased_False).apply {
            isChecked = !PremiumHelpers.isPremiumPurchased()
        }

        // Display remaining Given Premium time
        findViewById<TextView>(VID.System_GivenPremium_Info).apply {
            // Divides by 3600, so 7200 seconds left gives 2; the label's tag holds the format
            // string.
            val hoursLeft = (PremiumHelpers.getPremiumTimeLeft() / 60 / 60).toInt()
            text = tag.toString().format(hoursLeft)
        }

        findViewById<EditText>(VID.System_PremiumMissCount_Input).apply {
            setText(AppRegistry.mainConfig.premiumMissCount.toString())
        }
        findViewById<EditText>(VID.System_PremiumPurchaseDate_Input).apply {
            setText(((currentUnixSeconds() - PremiumHelpers.unusedCounter) / 86400).toString())
        }

        // Display minutes since the last Premium check
        findViewById<TextView>(VID.System_LastPremiumCheckDate).apply {
            // Minutes since the last check; as with the other labels, the tag holds the format
            // string.
            val since = currentUnixSeconds() - PremiumHelpers.lastCheckTime
            text = tag.toString().format(since / 60)
        }
        findViewById<TextView>(VID.System_SyncDate).apply {
            val since = currentUnixSeconds() - AppRegistry.mainConfig.syncDate
            text = tag.toString().format(since / 60)
        }

        findViewById<EditText>(VID.System_LastLocalDate_Input).apply {
            setText(((AppRegistry.mainConfig.lastLocalDate - currentUnixSeconds()) / 86400).toString())
        }
        findViewById<EditText>(VID.System_RealDateDiff_Input).apply {
            setText((AppRegistry.mainConfig.realDateDiff / 86400).toString())
        }
        findViewById<EditText>(VID.System_AdsEpochDate_Input).apply {
            setText(((AppRegistry.mainConfig.adsEpochDate - currentUnixSeconds()) / 86400).toString())
        }

        findViewById<TextView>(VID.System_IsAdEnabled).apply {
            // Shows the result of AppodealManager.isInitAllowed through the label's format string.
            text = tag.toString().format(AppodealManager.isInitAllowed())
        }


        findViewById<RadioGroup>(VID.System_IabConsumption_Radios).run {
            // The custom radio is checked first and kept; every other child is removed so purchase
            // radios from an earlier refresh are not duplicated.
            val skuRadiosCustom = this@SystemActivity.findViewById<RadioButton>(VID.System_IabConsumption_RadioCustom).apply {
                isChecked = true
            }

            // Remove all extra/non-custom child views
            getChildrenArray().forEach {
                if (it != skuRadiosCustom) {
                    removeView(it)
                }
            }

            // With no purchases only the custom radio remains, so the consume action uses the
            // typed SKU.
            if (purchases.isNullOrEmpty()) {
                return@run
            }

            for ((sku, purchase) in purchases!!) {
                AppCompatRadioButton(this@SystemActivity).apply {
                    // Each purchase radio is inserted at index 0, above the earlier ones, and
                    // checked, with its SKU in the tag that the consume handler reads.
                    addView(this, 0)
                    isChecked = true
                    tag = sku
                    text = SpannableStringBuilder(sku).apply {
                        appendWithSpans(
                            "\ndate=${Date(purchase.purchaseTime)}" +
                                "\norder=${purchase.orderId}" +
                                "\nstate=${purchase.state}" +
                                "\ntoken=${purchase.token}" +
                                "\npayload=${purchase.payload}"
                        )
                    }
                }
            }
        }

        findViewById<ScrollView>(VID.System_Root).requestFocus()
    }
}
