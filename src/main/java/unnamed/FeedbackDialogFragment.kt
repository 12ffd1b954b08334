/*
 * Runs a three-screen rating and feedback dialog: screen 1 holds the stars, screen 2 offers a
 * choice between rating in the store and writing feedback, and screen 3 is the text editor.
 * Session state (rating, wording variant, screen back stack) lives in a retained FeedbackState
 * fragment, found or created by tag in onCreate, so it outlives dialog recreation; the editor text
 * goes through the saved-instance bundle instead. onStart restores the top of the back stack or
 * picks a first screen, clicks move forward through showScreen, and the back key pops. onDismiss
 * reports the rating and clears the shared state.
 */
package unnamed

import briretro.reedy.R
import unnamed.AppUtilsKt.showToastWhenReady
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.ArrayDeque

class FeedbackDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Assigned in onCreate, so onStart, onKey and onClick must not run before it.
     */
    lateinit var state: FeedbackState
    /**
     * Its direct children are the screens; showScreen hides all of them before showing one.
     */
    lateinit var contentView: ViewGroup
    /**
     * Set while a delayed screen change or a send is pending; clicks are ignored and Back is
     * consumed until showScreen clears it.
     */
    var isBusy = false
    /**
     * Restored from the bundle in onCreate and written into the editor in onStart, after the view
     * exists.
     */
    var editorText: CharSequence = ""


    /**
     * Retained fragment that keeps the dialog's state while the dialog is recreated.
     */
    class FeedbackState : Fragment() {
        /**
         * Zero means no star was picked in this session; onDismiss only tracks values above zero.
         */
        var rating: Int = 0
        /**
         * Index into choiceVariants, chosen once per session so recreation keeps the same wording.
         */
        var choiceIndex: Int = 0
        /**
         * Screen indices in the order shown; the last entry is the visible screen.
         */
        val backStack = ArrayDeque<Int>()
        var lastAction: String = ""
    }



    override fun getScreenName() = "Dialog: Feedback"


    /**
     * Index 1 shows the stars and 2 the chooser; any other value shows the editor. Touching
     * outside dismisses the dialog on every screen except 3, and the editor gets focus only there.
     */
    fun showScreen(index: Int, saveToStack: Boolean = true) {
        if (saveToStack) {
            state.backStack.add(index)
        }

        contentView.children.forEach { CommonUtils.hide(it) }

        when (index) {
            1 -> CommonUtils.show(requireView().findViewById(ViewIds.Feedback_RateApp))
            2 -> CommonUtils.show(requireView().findViewById(ViewIds.Feedback_ChooseWay))
            else -> CommonUtils.show(requireView().findViewById(ViewIds.Feedback_Editor))
        }

        if (index == 3) {
            requireView().findViewById<EditText>(ViewIds.Feedback_Textarea).requestFocus()
        }

        dialog?.setCanceledOnTouchOutside(index != 3)
        isBusy = false
    }

    /**
     * The star at position i is lit when i+1 <= rating, so rating 3 lights the first three stars
     * and leaves the rest off.
     */
    fun updateStars(rating: Int) {
        val stars = requireView().findViewById<LinearLayout>(ViewIds.Feedback_Stars).children
        stars.forEachIndexed { i, view ->
            (view as ImageView).setImageResource(
                if (i+1 <= rating) R.drawable.star_on_big else R.drawable.star_off_big
            )
        }
    }


    override fun onCreateView(): View {
        // Falls back from this fragment's activity to the current activity, then to an inflater
        // built from the application context.
        val inflater = (activity ?: AppContext.currentActivity())?.layoutInflater
            ?: CommonUtils.getLayoutInflater(AppContext.context())
        contentView = inflater.inflate(R.layout.feedback_fragment, container, false) as ViewGroup
        return contentView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val TAG = "FeedbackStateFragment"

        // A FeedbackState left by an earlier instance is reused, so rating and back stack carry
        // over; only when none exists is a new one added.
        var s: Fragment? = parentFragmentManager.findFragmentByTag(TAG)

        if (s == null) {
            s = FeedbackState()
            s.retainInstance = true
            // Container id 0 adds the state fragment without attaching it to any view.
            parentFragmentManager.beginTransaction().add(0, s, TAG).commit()
        }
        state = s as FeedbackState

        editorText = savedInstanceState?.getCharSequence("reedy.EXTRA_EDITOR_TEXT") ?: ""
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The current editor contents are saved so onCreate can restore them after recreation.
        val editor = requireView().findViewById<EditText>(ViewIds.Feedback_Textarea)
        outState.putCharSequence("reedy.EXTRA_EDITOR_TEXT", editor.text)
    }

    override fun onDismiss(dialog: DialogInterface) {
        isBusy = false

        // Without an activity the state is not reset, so a dialog recreated later still sees the
        // old back stack.
        if (activity == null) {
            super.onDismiss(dialog)
            return
        }

        if (!CommonUtils.isVisible(requireView().findViewById<LinearLayout>(ViewIds.Feedback_RateApp)) &&
            !CommonUtils.isVisible(requireView().findViewById<LinearLayout>(ViewIds.Feedback_ChooseWay)) &&
            !CommonUtils.isVisible(requireView().findViewById<RelativeLayout>(ViewIds.Feedback_Editor))
        ) {
            Logger.w(this, RuntimeException("Unknown screen is visible"))
        }

        if (state.rating > 0) {
            AnalyticsTracker.trackEvent("Feedback", "Rating", state.rating, state.rating)
        }

        // Clearing the back stack makes the next onStart choose a first screen again instead of
        // restoring one.
        state.backStack.clear()
        state.rating = 0
        state.lastAction = ""
        state.choiceIndex = 0

        super.onDismiss(dialog)
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Only the key-up of Back is handled, so each press is counted once.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            event.action == KeyEvent.ACTION_UP
        ) {
            if (isBusy) return true

            var visibleScreen: Int
            val backStack = state.backStack

            with(backStack) {
                // Drops the visible screen and peeks the one below it: with stack [1, 3] this
                // removes 3 and shows 1 without pushing it again. An emptied stack gives 0, which
                // falls through so the dialog handles Back normally.
                pollLast()
                visibleScreen = if (isEmpty()) 0 else peekLast()
            }

            if (visibleScreen > 0) {
                showScreen(visibleScreen, false)
                return true
            }
        }

        super.onKey(dialog, keyCode, event)

        return false
    }

    override fun onClick(v: View) {
        if (isBusy) return

        var str: String?

        when (v.parent) {
            // Star taps are recognised by their parent layout; the rating is the tapped child's
            // position plus one.
            requireView().findViewById<LinearLayout?>(ViewIds.Feedback_Stars) -> {
                val rating = (v.parent as ViewGroup).children.indexOf(v) + 1
                when (rating) {
                    in 1..5 -> Unit
                    else -> {
                        Logger.e(this, "Wrong rating // rating=$rating")
                        return
                    }
                }

                updateStars(rating)
                isBusy = true

                // The rating and its time in Unix seconds are stored so onStart can later decide
                // whether to ask again.
                AppRegistry.getMainConfig().putInt("userAppRatingDate", UriUtils.currentUnixSeconds())
                AppRegistry.getMainConfig().putInt("userAppRating", rating)

                state.rating = rating

                // After half a second, five stars lead to the chooser and any lower rating to the
                // editor.
                uiThreadDelayed(500) {
                    if (rating == 5)
                        showScreen(2)
                    else
                        showScreen(3)
                }
            }
            else -> when (v) {
                requireView().findViewById<Button?>(ViewIds.Feedback_GoMarketBtn) -> {
                    // Marks the app as rated in the store, which keeps onStart from reopening the
                    // rating screen once the rating is over 30 days old.
                    AppRegistry.getMainConfig().putBoolean("isRatedOnMarket", true)
                    state.lastAction = "Market"
                    getMarketType(CommonUtils.resolveContext(activity ?: AppContext.context()))
                    AnalyticsTracker.trackEvent("Feedback", "Give us 5", "Feedback")

                    try {
                        // An IllegalStateException from dismissing is swallowed, so a failed
                        // dismiss only leaves the dialog open.
                        dismissSafely(false, false)
                    } catch (ignore: IllegalStateException) {

                    }
                }
                requireView().findViewById<Button?>(ViewIds.Feedback_GoEditorBtn) -> {
                    state.lastAction = "Editor"
                    showScreen(3, true)
                }
                requireView().findViewById<Button?>(ViewIds.Feedback_SendFeedbackBtn) -> {
                    var message = requireView()
                        .findViewById<EditText>(ViewIds.Feedback_Textarea)
                        .text
                        .trim().toString()

                    // A message that is empty after trimming is ignored without any feedback to
                    // the user.
                    if (message.isEmpty()) {
                        return
                    }

                    val context = activity ?: AppContext.context()

                    if (!context.isNetworkAvailable()) {
                        showToastWhenReady(
                            activity,
                            getString(R.string.snk_noInternetAvailable),
                            Toast.LENGTH_LONG)
                        return
                    }

                    isBusy = true
                    CommonUtils.show(requireView().findViewById<ProgressBar?>(ViewIds.Feedback_Loader))

                    val problemType: String =
                        if (arguments?.getBoolean("reedy.EXTRA_REPORTING_PROBLEM") == true) {
                            "Report problem"
                        }
                        else "Feedback"

                    // Reads the stored rating from config, not from state, so a rating from an
                    // earlier session is still sent.
                    val rating = AppRegistry.getMainConfig().getInt("userAppRating", 0)

                    // Null unless the application context is itself an Activity, in which case its
                    // class name is used.
                    str = (AppContext.context() as? Activity)?.javaClass?.simpleName

                    // For example, a problem report with no activity name and rating 4 gives
                    // "Report problem; null; 4".
                    val extrasStr = "$problemType; $str; $rating"

                    val messageWithExtras = "Feedback ($extrasStr): $message"
                    CrashReporter2.getInstance().recordException(Exception(messageWithExtras))
                    AnalyticsTracker.trackEvent("Feedback", "Message", "($extrasStr) $message")

                    runTaskWithDefaults(
                        task = FeedbackReport(message, problemType, str, rating, extrasStr)
                    )

                    // The success toast and dismiss come one second later, without waiting for the
                    // report task to finish.
                    uiThreadDelayed(1000) {
                        showToastWhenReady(
                            activity,
                            getString(R.string.snk_feedbackSent),
                            Toast.LENGTH_LONG
                        )
                        try {
                            dismissSafely(false, false)
                        } catch (ignore: IllegalStateException) {

                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        setupWindow(true, false, 328)

        setTitle(R.string.ast_dlg_feedback_title)

        // A non-empty back stack means the dialog was recreated mid-session, so the wording
        // variant and screen are restored instead of chosen anew.
        val hasScreenAlreadyShown = state.backStack.isNotEmpty()

        if (!hasScreenAlreadyShown) {
            val chosenIndex = UriUtils.randomInt(0, choiceVariants.lastIndex)
            state.choiceIndex = chosenIndex
        }

        // Each variant holds three string ids in order: chooser text, store button, editor button.
        val choiceSet = choiceVariants[state.choiceIndex]

        requireView().findViewById<TextView>(ViewIds.Feedback_ChooseWayText)
            .setText(choiceSet.second[0])
        requireView().findViewById<Button>(ViewIds.Feedback_GoMarketBtn)
            .setText(choiceSet.second[1])
        requireView().findViewById<Button>(ViewIds.Feedback_GoEditorBtn)
            .setText(choiceSet.second[2])

        requireView().findViewById<EditText>(ViewIds.Feedback_Textarea)
            .setText(editorText)

        requireView().findViewById<LinearLayout>(ViewIds.Feedback_Stars)
            .children.forEach { it.setOnClickListener(this) }

        requireView().findViewById<Button>(ViewIds.Feedback_GoMarketBtn)
            .setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.Feedback_GoEditorBtn)
            .setOnClickListener(this)
        requireView().findViewById<Button>(ViewIds.Feedback_SendFeedbackBtn)
            .setOnClickListener(this)


        val rating = AppRegistry.getMainConfig().getInt("userAppRating", 0)
        // More than 30 days have passed since the user rated the app
        val isRatingOutdated: Boolean by lazy {
            UriUtils.currentUnixSeconds() - AppRegistry.getMainConfig().getInt("userAppRatingDate", 0) > 2592000
        }

        if (rating > 0) updateStars(rating)

        if (hasScreenAlreadyShown) {
            val latestScreenIndex = state.backStack.peekLast()
            showScreen(latestScreenIndex, false)
        } else when {
            arguments?.getBoolean("reedy.EXTRA_REPORTING_PROBLEM") == true -> {
                showScreen(3, true)
            }
            rating <= 0 -> {
                showScreen(1, true)
            }
            !AppRegistry.getMainConfig().getBoolean("isRatedOnMarket", false) && isRatingOutdated -> {
                showScreen(1, true)
            }
            else -> {
                showScreen(3, true)
            }
        }
    }

    companion object {
        /**
         * The first element of each pair is a label; the second is read by index in onStart.
         */
        val choiceVariants: Array<Pair<String, Array<Int>>> =
            arrayOf(
                "v1" to arrayOf(
                    R.string.str_feedback_title_v1,
                    R.string.ast_choice_rateOnMarket_v1,
                    R.string.ast_choice_giveFeedback_v1
                ),
                "v2" to arrayOf(
                    R.string.str_feedback_title_v2,
                    R.string.ast_choice_rateOnMarket_v2,
                    R.string.ast_choice_giveFeedback_v2
                ),
                "v3" to arrayOf(
                    R.string.str_feedback_title_v3,
                    R.string.ast_choice_rateOnMarket_v1,
                    R.string.ast_choice_giveFeedback_v1
                ),
                "v3a" to arrayOf(
                    R.string.str_feedback_title_v3a,
                    R.string.ast_choice_rateOnMarket_v1,
                    R.string.ast_choice_giveFeedback_v1
                ),
                "v3b" to arrayOf(
                    R.string.str_feedback_title_v3b,
                    R.string.ast_choice_rateOnMarket_v1,
                    R.string.ast_choice_giveFeedback_v1
                )
            )

        /**
         * Always sets the reporting-problem flag, so a dialog shown this way opens on the editor
         * screen at its first start.
         */
        fun newInstance(fm: FragmentManager, tag: String): FeedbackDialogFragment {
            val dialog = FeedbackDialogFragment()
            LocaleUtils.putArguments(dialog,
                "reedy.EXTRA_REPORTING_PROBLEM" to true
            )
            dialog.showDialog(fm, tag)
            return dialog
        }
    }
}
