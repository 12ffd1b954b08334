/*
 * Lets the user type a text query, runs it on a background pool, and lists the matches; tapping a
 * match returns its position to the caller and finishes. The query, results, sort mode, selected
 * row and provider session live in the shared SearchState, so a search keeps running across pause
 * and recreation. Progress arrives through the query tracker's signal in onSignal, which throttles
 * progress-bar updates and refreshes the sort label and list once the search is done. onPause
 * detaches listeners and onResume re-attaches them, or runs the completion handling for a search
 * that finished in between.
 */
package briretro.reedy.feat.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu

import briretro.reedy.R

import unnamed.AnalyticsTracker
import unnamed.AnimatedEffect
import unnamed.AppRegistry
import unnamed.BackgroundColorStyle
import unnamed.BaseActivity
import unnamed.CommonUtils
import unnamed.CoreUtils
import unnamed.Logger
import unnamed.LocaleUtils
import unnamed.PanelKind
import unnamed.ProgressListener
import unnamed.SearchMatch
import unnamed.SearchQuery
import unnamed.SearchState
import unnamed.Signal
import unnamed.UriUtils
import unnamed.ContextHolder
import unnamed.runOnPool
import unnamed.runTaskDefault
import unnamed.uiThreadDelayed
import unnamed.uiThreadRaw

class SearchActivity : BaseActivity("Search", true), View.OnClickListener, PopupMenu.OnMenuItemClickListener, TextView.OnEditorActionListener, View.OnKeyListener, TextWatcher {
    override fun getInterstitial(): PanelKind = PanelKind.SEARCH
    private val resultAdapter = ResultAdapter()
    private var counterVisible: Boolean = false
    /**
     * Data provider session at creation; onResume finishes the activity when it is not positive or
     * no longer matches the current session, so it is always 0 and finishing when there was no
     * provider.
     */
    private var providerId = AppRegistry.getApplication().dataProvider?.sessionId ?: 0
    /**
     * Stays true until the user picks a sort option that differs from the saved preference; while
     * true, a finished search may switch itself to relevance sorting.
     */
    private var autoSort = true

    /**
     * Fraction at the last accepted progress update; onSignal compares against it to update only
     * in steps of at least 0.05.
     */
    @Volatile private var lastProgress = 0.0
    /**
     * Cancelled on pause and on each new search, and started with a ProgressListener once a search
     * completes.
     */
    private var searchTask = AnimatedEffect()
    /**
     * Records whether a search was still running at pause time, so onResume can run its completion
     * handling if it finished meanwhile.
     */
    private var pausedDuringSearch = false

    private lateinit var input: EditText
    private lateinit var clearBtn: ImageButton
    private lateinit var searchBtn: ImageButton
    private lateinit var relevanceBtn: TextView
    private lateinit var resultList: ListView
    lateinit var noResultText: View
    private lateinit var counter: TextView
    lateinit var progressBar: View

    private lateinit var sortMenu: PopupMenu

    override fun onClick(view: View) {
        // Result rows carry their SearchMatch as tag (set in getView), so a tapped row reaches the
        // last branch.
        val item = view.getTag()

        when {
            view === clearBtn -> {
                input.setText("")
            }

            view === searchBtn -> {
                performSearch()
            }

            view === relevanceBtn -> {
                sortMenu.show()
            }

            item is SearchMatch -> {
                // Stores the tapped row's index so onResume can restore the list position; 0 when
                // no results exist.
                SearchState.selectedPosition = SearchState.results()?.indexOf(item) ?: 0
                val result = Intent()
                // Result code 1 with the match position under "reedy.EXTRA__POS" is what the
                // caller receives.
                result.putExtra("reedy.EXTRA__POS", item.position)
                setResult(1, result)

                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)
        setTitle(R.string.title__search)

        input = findViewById(R.id.input_field)!!
        clearBtn = findViewById(R.id.clear_btn)!!
        searchBtn = findViewById(R.id.search_btn)!!
        relevanceBtn = findViewById(R.id.relevance_btn)!!
        resultList = findViewById(R.id.result_list)!!
        noResultText = findViewById(R.id.no_result_text)!!
        counter = findViewById(R.id.counter)!!
        progressBar = findViewById(R.id.progress_bar)!!

        sortMenu = PopupMenu(this, relevanceBtn)
        // Item ids 1 and 2 are stored as search_sortBy, and 1 matches sort mode value 1, shown as
        // relevance.
        sortMenu.menu.add(Menu.NONE, 1, Menu.FIRST, R.string.by_relevance)
        sortMenu.menu.add(Menu.NONE, 2, 2, R.string.by_position)
        sortMenu.setOnMenuItemClickListener(this)

        clearBtn.setOnClickListener(this)
        searchBtn.setOnClickListener(this)
        relevanceBtn.setOnClickListener(this)
        input.addTextChangedListener(this)
        input.setOnEditorActionListener(this)
        input.setOnKeyListener(this)

        val query = SearchState.findQuery()
        val prevQuery = SearchState.findQuery()
        // Prefills the previous query text and puts the cursor at its end.
        input.setText(prevQuery?.query?.query ?: "")
        input.setSelection(input.text.length)
        resultList.adapter = resultAdapter
        // The counter and no-result text appear only once some query exists.
        counterVisible = query != null

        updateSortLabel()
        updateResults()
        updateClearButton()

        // With no query yet, the soft keyboard is requested for the input after a 100 ms delay.
        if (query == null) {
            uiThreadDelayed(100.toLong(), {
                val imgr = CoreUtils.getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imgr.showSoftInput(input, 0)
            })
        }
        CommonUtils.setStatusBarVisible(this, AppRegistry.getImageConfig().isStatusBar)

        registerResultListener(this)

        if (savedInstanceState != null) {
            // Falls back to the current provider session when the bundle lacks the key.
            providerId = savedInstanceState
                    .getInt("reedy.EXTRA__PROVIDER_ID", AppRegistry.getApplication().dataProvider
                            ?.sessionId ?: 0)
        }
    }

    override fun afterTextChanged(editable: Editable) {
        updateClearButton()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Enter, D-pad center and numpad enter start a search on key release; only that release is
        // consumed.
        if (v === input && (keyCode == KeyEvent.KEYCODE_ENTER
                        || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) &&
                event.action == KeyEvent.ACTION_UP) {
            performSearch()
            return true
        }
        return false
    }

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Returns true for every editor action, not only the search action.
        if (v === input && actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch()
        }
        return true
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.getItemId()

        // Only ids 1 and 2 change anything; other ids are still reported as handled.
        if (itemId != 1 && itemId != 2) {

        } else {
            val imageConfig = AppRegistry.getImageConfig()

            // Choosing an option other than the stored preference disables automatic relevance
            // switching for this activity instance.
            if (imageConfig.searchSortBy != itemId) {
                autoSort = false
            }
            if (itemId == 1) {
                val query = SearchState.findQuery()

                if (query != null) {
                    query.useRelevanceSorting = true
                }
            }

            imageConfig.putInt("search_sortBy", itemId)
            SearchState.sortMode = 0
            updateSortLabel()
            updateResults()
        }

        return true
    }

    override fun onPause() {
        // A search counts as interrupted only if progress exists and is not done.
        val running = SearchState.progress()
        pausedDuringSearch = running != null && !running.isDone
        // Clears every listener on the progress signal, not just this activity, so no updates
        // arrive while paused.
        running?.signal?.getListeners()?.clear()
        searchTask.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // A missing or different provider session means the stored results no longer fit, so the
        // activity finishes before touching them.
        if (providerId <= 0 || providerId != AppRegistry.getApplication().dataProvider?.sessionId) {
            Logger.warn(this, "DataProvider has changed. Finishing ...")
            finish()
            return
        }

        val progress = SearchState.progress()
        if (progress != null && !progress.isDone) {
            // The bar is redrawn at once, then this activity re-registers because onPause cleared
            // the listeners.
            uiThreadRaw(true, {
                updateProgress()
            })

            progress.signal.addListener(this)
        } else {
            // A search that finished while paused still needs its done handling
            if (progress != null && pausedDuringSearch) {
                pausedDuringSearch = false
                onSignal(progress.signal, null)
            }
            // Restores the row last tapped or 0 after a new search.
            resultList.setSelection(SearchState.selectedPosition)
        }
    }

    override fun onSignal(signal: Signal, arg: Any?) {
        super.onSignal(signal, arg)

        // Signals arriving with no search state are ignored.
        val progress = SearchState.progress() ?: return
        if(signal == progress.signal) {
            val progressValue = progress.fraction

            // Throttles updates: with lastProgress 0.10, a fraction of 0.13 is skipped and 0.15 is
            // accepted; completion always passes.
            if (progress.isDone || progressValue - lastProgress >= 0.05) {
                lastProgress = progressValue

                runTaskDefault {
                    // Re-reads the fraction inside the task, since it may have advanced after
                    // scheduling.
                    updateProgress(progress.fraction)

                    if (progress.isDone) {
                        // Completion detaches all listeners, so no further signals reach this
                        // method for this search.
                        progress.signal.getListeners().clear()

                        // Relevance is chosen automatically only when the user has not overridden
                        // sorting and the query asks for relevance.
                        if (autoSort && SearchState.getSortModeValue() != 1) {
                            val query = SearchState.findQuery()
                            if (query != null && query.useRelevanceSorting) {
                                Logger.info(this, "Sorting mode auto-changed to SORT_RELEVANCE")
                                SearchState.sortMode = 1
                            }
                        }
                        updateSortLabel()
                        updateResults()

                        searchTask.start(null, ProgressListener(this))
                    }
                }
            }
        }
    }

    private fun performSearch() {
        // Without a data provider there is nothing to search.
        val imageConfig = AppRegistry.getApplication().dataProvider ?: return
        val cursorManager = imageConfig.cursorManager
        val query = input.text.trim().toString()

        // A blank or whitespace-only query does nothing.
        if (query.isEmpty()) {

        } else {
            counterVisible = true
            val searchQuery = SearchQuery(query, cursorManager)
            val queryValue = searchQuery.query.query
            val prevQuery = SearchState.findQuery()
            val prevQueryValue = prevQuery?.query?.query

            // Re-submitting the current query text keeps its results and progress instead of
            // searching again.
            if (queryValue == prevQueryValue) {

            } else {
                searchTask.cancel()
                // Resets the bar to zero width and full opacity, and the throttle base to zero.
                updateProgress(0.0)
                CommonUtils.setAlphaSafe(progressBar, 1.0f)
                lastProgress = 0.0

                val imgr = CoreUtils.getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imgr.hideSoftInputFromWindow(input.windowToken, 0)
                // Detaches the previous query's listeners so its late progress cannot reach
                // onSignal.
                SearchState.currentQuery?.tracker?.signal?.getListeners()?.clear()

                // The new query is published to SearchState before the search starts, so the
                // adapter and onSignal read it from the first signal on.
                SearchState.currentQuery = searchQuery
                SearchState.sortMode = 0
                if (AppRegistry.getImageConfig().searchSortBy == 1) {
                    searchQuery.useRelevanceSorting = true
                }
                SearchState.selectedPosition = 0
                SearchState.providerId = imageConfig.sessionId
                searchQuery.tracker.signal.addListener(this)
                resultAdapter.notifyDataSetChanged()
                // The counter stays hidden until updateResults shows it with the new count.
                CommonUtils.hide(counter)

                // Runs off the UI thread; a thrown error is only logged, and the elapsed time is
                // reported whether or not the search succeeded.
                runOnPool {
                    val startTime = System.currentTimeMillis()

                    try {
                        searchQuery.search()
                    } catch (e: Throwable) {
                        Logger.error(this, e)
                    }

                    val totalTime = System.currentTimeMillis() - startTime
                    AnalyticsTracker.trackSearch(searchQuery, imageConfig.dataSource, totalTime)
                }
            }
        }
    }

    private fun updateClearButton() {
        val text = input.text
        CommonUtils.setVisible(clearBtn, text.length > 0)
    }

    /**
     * A null argument means the current fraction, or 0 when no search runs or it is done. Width is
     * the parent's width times the fraction, rounded: a 400 px parent at 0.25 gives 100 px.
     */
    private fun updateProgress(progress: Double? = null) {
        val searchProgress = SearchState.progress()
        val fraction = progress ?: if(searchProgress == null || searchProgress.isDone) {
            0.0
        } else {
            searchProgress.fraction
        }
        val progressLayout = progressBar.parent as View
        val progressBarWidth = progressLayout.width
        progressBar.layoutParams.width = CommonUtils.toIntExact(Math.round(progressBarWidth * fraction))
        progressBar.requestLayout()
    }

    private fun updateResults() {
        // Nothing is refreshed while SearchState is busy; the adapter also reports no rows then.
        if (SearchState.isBusy) {

        } else {
            val imageConfig = AppRegistry.getApplication().dataProvider
            val results = SearchState.results()

            resultAdapter.notifyDataSetChanged()

            if (counterVisible) {
                CommonUtils.show(counter)
                // Shows "0" when there is no result list.
                counter.text = results?.size?.toString() ?: "0"
            }

            // The no-result text shows only after a query has been entered; otherwise the list
            // jumps back to its first row.
            if (imageConfig == null || results == null || results.isEmpty()) {
                if (counterVisible) {
                    CommonUtils.show(noResultText)
                }
            } else {
                CommonUtils.hide(noResultText)
                resultList.setSelection(0)
            }
        }
    }

    private fun updateSortLabel() {
        // The label names relevance only when the sort mode value is 1, and position otherwise.
        relevanceBtn.text = CommonUtils.applyStyleSpan(LocaleUtils.getFormattedString(this, R.string
                .search_order, getString(if (SearchState.getSortModeValue() != 1)
            R.string.by_position
        else
            R.string.by_relevance)), 0, 1)
    }

    /**
     * Reads SearchState on every call rather than holding its own copy, so notifyDataSetChanged is
     * all a refresh needs.
     */
    private inner class ResultAdapter constructor() : BaseAdapter() {

        override fun getCount(): Int {
            return if (SearchState.isBusy) {
                0
            } else {
                SearchState.results()?.size ?: 0
            }
        }

        override fun getItem(position: Int): SearchMatch? {
            return SearchState.results()?.elementAtOrNull(position)
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, container: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(container.context)
                    .inflate(R.layout.item_search_result, container, false)
            val result = getItem(position)

            if (result != null) {
                val imageConfig = AppRegistry.getApplication().dataProvider!!
                val start = imageConfig.firstVisibleStartOffset
                val end = imageConfig.lastVisibleEndOffset
                val content = String(result.substring)
                val spanned = SpannableString(content)
                // A highlight is applied only if it starts at or after the previous applied end
                // and is non-empty: with ranges (2,5), (4,8), (9,12) the second is skipped since 4
                // < 5.
                var prevEnd: Byte = 0
                val starts = result.highlightStarts
                val ends = result.highlightEnds

                for (i in starts.indices) {
                    val s = starts[i]
                    val e = ends[i]

                    if (s >= prevEnd && e > s) {
                        prevEnd = e

                        // Grows the shared span pool up to index i; spans are reused by index
                        // across rows.
                        while (SearchState.highlightSpanPool.size <= i) {
                            SearchState.highlightSpanPool.add(BackgroundColorStyle())
                        }

                        CommonUtils.applySpan(spanned, SearchState.highlightSpanPool.get(i), s
                                .toInt(), e.toInt())
                    }
                }

                val textView = view.findViewById<TextView>(R.id.result_text)!!
                textView.text = spanned
                val lineLabel = view.findViewById<TextView>(R.id.line_label)!!
                // Shows the bold 1-based row number and the match position as a percentage of the
                // visible range: start 1000, end 3000, position 1500 gives 25.0%.
                lineLabel.text = CommonUtils.applyStyleSpan(StringBuilder("<b>").append(position +
                        1).append("</b>\u00A0\u00A0(").append(UriUtils.formatWithPattern((result
                        .position - start).toDouble() / (end - start), "%.1f%%")).append(')')
                        .toString(), 0, 1)
                val partView = view.findViewById<TextView>(R.id.part_label)!!
                partView.text = result.documentNode?.title ?: ""
                // Only freshly inflated views need the listener; recycled views already have it.
                if (convertView == null) {
                    view.setOnClickListener(this@SearchActivity)
                }
                // The tag lets onClick identify the tapped match.
                view.tag = result
            }
            return view
        }
    }
}
