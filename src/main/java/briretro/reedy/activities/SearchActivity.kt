/*
 * Runs a full-text search over the current data provider's source and lists the matches, returning
 * the chosen match's position to the caller. The search button and the Enter or Search key all
 * lead to performSearch. It stores a new query in SearchState, subscribes to its progress signal
 * and scans every section on a background thread. onSignal redraws the progress bar in steps of at
 * least five percent and, once the query is done, picks the sort mode and refreshes the list and
 * counter. onPause detaches from the signal, and onResume reattaches, replays a missed completion,
 * or finishes if the provider changed.
 */
package briretro.reedy.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.TextView

import briretro.reedy.R

import unnamed.AnchoredPopupMenu
import unnamed.Analytics
import unnamed.Animations
import unnamed.AppContext
import unnamed.AppSetup
import unnamed.BaseActivity
import unnamed.BreakElement
import unnamed.CharArraySequence
import unnamed.EmptyArrays
import unnamed.FragmentArgs
import unnamed.Logger
import unnamed.MenuItemClickListener
import unnamed.NumberFormatting
import unnamed.NumberUtils
import unnamed.Progress
import unnamed.ProgressAnimator
import unnamed.PanelKind
import unnamed.SearchMatch
import unnamed.SearchMatchBuilder
import unnamed.SearchQuery
import unnamed.SearchResultAdapter
import unnamed.SearchState
import unnamed.Signal
import unnamed.Statistics
import unnamed.TocNode
import unnamed.CommonUtils
import unnamed.WordElement

/**
 * @see SearchResultAdapter
 */
class SearchActivity
    :
    BaseActivity("Search", true),
    MenuItemClickListener,
    TextWatcher,
    View.OnClickListener,
    View.OnKeyListener,
    TextView.OnEditorActionListener
{
    lateinit var    searchInput:    EditText
    lateinit private    var clearButton:       ImageButton
    lateinit private    var searchButton:      ImageButton
    lateinit private    var relevanceButton:   TextView
    lateinit private    var resultList:        ListView
    lateinit    var noResultText:   View
    lateinit private    var counter:           TextView
    lateinit    var progressBar:    View
    lateinit private    var sortMenu:          AnchoredPopupMenu
    // Set in onPause when a query was still running, so onResume can run the completion handling
    // that was missed while the signal's listeners were cleared.
    private var pausedDuringSearch = false
    override
    val fragmentType            = PanelKind.SEARCH
    private val resultAdapter     = SearchResultAdapter(this)
    // Provider the activity was opened for; onResume finishes the activity when this is zero or
    // differs from the current provider.
    private var providerId        = AppContext.providers().current?.id ?: 0
    // Fades out the progress bar after a search finishes; reset on pause and before each new
    // search.
    internal var loader           = ProgressAnimator(this, Animations.standard())

    internal
    // Lets onSignal switch to relevance sorting after a search; cleared once the user picks a mode
    // other than the stored one.
    var autoSortRelevance       = true

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        searchInput         = findViewById(R.id.Search_Input)
        clearButton         = findViewById(R.id.Search_ClearBtn)
        searchButton        = findViewById(R.id.Search_SearchBtn)
        relevanceButton     = findViewById(R.id.Search_RelevanceBtn)
        resultList          = findViewById(R.id.Search_ResultWrap)
        noResultText        = findViewById(R.id.Search_NoResultText)
        counter             = findViewById(R.id.Search_Counter)
        progressBar         = findViewById(R.id.Search_ProgressBar)

        sortMenu = AnchoredPopupMenu(this, relevanceButton).apply {
            menu.add(Menu.NONE, SORT_RELEVANCE, 1, R.string.search_sort_relevance)
            menu.add(Menu.NONE, SORT_POSITION,  2, R.string.search_sort_position)
            itemClickListener = this@SearchActivity
        }

        clearButton.setOnClickListener(this)
        searchButton.setOnClickListener(this)
        relevanceButton.setOnClickListener(this)

        searchInput.addTextChangedListener(this)
        searchInput.setOnEditorActionListener(this)
        searchInput.setOnKeyListener(this)

        // The previous query text is restored with the cursor at its end, so returning to the
        // screen shows the last search and its results.
        val prevQuery:      SearchQuery? = SearchState.currentQuery()
        val prevQueryStr:   String? = SearchState.queryText()

        searchInput.setText(prevQueryStr ?: "")
        searchInput.setSelection(searchInput.text.length)

        resultList.adapter = resultAdapter

        // hasSearched gates the counter and the no-result text in refreshResults.
        hasSearched = prevQuery != null

        updateSortLabel()
        refreshResults()
        updateClearVisibility()

        // Show the keyboard for the "search" field when there is no previous query
        if (prevQuery == null) {
            AppSetup.runDelayed(100) {
                val focus = searchInput ?: currentFocus
                if (focus == null) {
                    return@runDelayed
                }
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(focus, 0)
            }
        }

        FragmentArgs.applyDisplayMode(this, AppContext.prefs().displayMode())
        addCallbacks(this)

        if (savedInstanceState != null) {
            // A restored instance takes the provider id saved under EXTRA_PROVIDER_ID, falling
            // back to the current provider or zero.
            providerId = savedInstanceState.getInt(EXTRA_PROVIDER_ID, AppContext.providers().current?.id ?: 0)
        }
    }

    override
    fun onPause() {
        val running: Progress? = SearchState.progress()
        // A finished or absent query leaves this false, so onResume only replays completion for a
        // search that was interrupted by the pause.
        pausedDuringSearch = running != null && !running.isDone()
        // Removing the listeners keeps progress callbacks from reaching this activity while it is
        // paused.
        running?.signal?.listeners?.clear()
        loader.reset()
        super.onPause()
    }

    override
    fun onResume() {
        super.onResume()

        // If "providerId" is not valid or the data provider has changed, then interrupt.
        if (providerId <= 0 || providerId != (AppContext.providers().current?.id ?: 0)) {
            Logger.warn(this, "DataProvider has changed. Finishing ...")
            finish()
            return
        }

        // If query isn't done yet, hook to the current instance
        val q: Progress? = SearchState.progress()
        if (q != null && !q.isDone()) {
            AppSetup.runOnUi(true) {
                showProgress()
            }
            // Resubscribes because onPause removed the listeners; later progress and completion
            // arrive through onSignal.
            q.signal.subscribe(this)
            return
        }

        // A search that finished while paused still needs its done handling
        if (q != null && pausedDuringSearch) {
            pausedDuringSearch = false
            // Passing the query's own signal makes onSignal see a done query and run sorting,
            // refresh and the fade-out.
            onSignal(q.signal, null)
        }

        // Otherwise, select the prev. focused result in the result list
        resultList.setSelection(SearchState.selectedIndex())
    }

    override
    fun onClick(v: View) {
        val pos: Any? = v.tag

        when {
            v === clearButton ->
                searchInput.setText("")
            v === searchButton ->
                performSearch()
            v === relevanceButton ->
                sortMenu.popup.show()
            // Result rows carry their SearchMatch as the view tag; its index is stored so the list
            // can reselect it later, and its position is returned under EXTRA_POS with result code
            // 1.
            pos is SearchMatch -> {
                SearchState.setSelectedIndex(SearchState.results()?.indexOf(pos) ?: 0)
                val result = Intent().putExtra(EXTRA_POS, pos.position)
                setResult(1, result)
                finish()
            }
        }
    }

    override
    fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            SORT_POSITION, SORT_RELEVANCE -> {
                val prefs = AppContext.prefs()
                // The stored mode defaults to SORT_POSITION; choosing a different mode counts as a
                // user choice, so automatic relevance switching stops for this activity.
                val curr: Int = prefs.getInt(PAGE_SORT_BY, SORT_POSITION)
                if (curr != item.itemId) {
                    autoSortRelevance = false
                }

                if (item.itemId == SORT_RELEVANCE) {
                    SearchState.currentQuery()?.preferRelevance = true
                }

                prefs.setInt(PAGE_SORT_BY, item.itemId)
                // Clears any override set by onSignal, so the stored preference decides the mode
                // again.
                SearchState.setSortOverride(0)
                updateSortLabel()
                refreshResults()
            }
        }
        return true
    }

    override
    fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (v === searchInput && actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch()
        }
        // Every editor action is consumed, not only the search action.
        return true
    }

    override
    fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        if (view === searchInput) {
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER
                ,   KeyEvent.KEYCODE_DPAD_CENTER
                ,   KeyEvent.KEYCODE_NUMPAD_ENTER ->
                    if (event.action == KeyEvent.ACTION_UP) {
                        performSearch()
                        return true
                    }
            }
        }
        return false
    }

    // Fraction last drawn by onSignal; @Volatile so a value written on one thread is visible to
    // the others.
    @Volatile
    private var lastProgress = 0.0
    override
    fun onSignal(signal: Signal, eventData: Any?) {
        super.onSignal(signal, eventData)
        val q: Progress? = SearchState.progress()
        if (q != null && signal === q.signal) {
            val progress = q.fraction()
            val prev = lastProgress
            // Throttles redraws: with lastProgress 0.10, a fraction of 0.14 is skipped and 0.15
            // redraws, while completion always redraws.
            if ((q.isDone() || progress - prev >= 0.05)) {
                lastProgress = progress
                AppSetup.runOnUi {
                    showProgress(q.fraction())

                    if (q.isDone()) {
                        // After completion the listeners are cleared so no later signal reaches
                        // this activity.
                        q.signal.listeners.clear()
                        // Relevance is forced only when auto-sorting is still allowed, relevance
                        // is not already active, and the query asked for it, either from the menu
                        // or from the weight check at the end of the scan.
                        if (autoSortRelevance && SearchState.sortMode() != SORT_RELEVANCE) {
                            val query = SearchState.currentQuery()
                            if (query != null && query.preferRelevance) {
                                Logger.info(this, "Sorting mode auto-changed to SORT_RELEVANCE")
                                SearchState.setSortOverride(SORT_RELEVANCE)
                            }
                        }
                        updateSortLabel()
                        refreshResults()
                        // While animating, the bar's alpha follows the current weight; when the
                        // animation is done the bar's width drops to zero so it disappears.
                        loader.start { _, currentWeight, done ->
                            if (done) {
                                progressBar.layoutParams.width = 0
                                progressBar.requestLayout()
                            } else {
                                CommonUtils.setAlphaSafe(progressBar, currentWeight)
                            }
                        }
                    }
                }
            }
        }
    }

    override
    fun afterTextChanged(s: Editable) {
        updateClearVisibility()
    }

    override
    fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Not implemented
    }

    override
    fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Not implemented
    }

    private
    var hasSearched         = false

    private
    fun performSearch() {
        val provider = AppContext.providers().current
                ?: return

        // Surrounding whitespace is dropped; blank input starts nothing and leaves hasSearched
        // unchanged.
        val text = searchInput.text.trim().toString()
        if (text.isEmpty()) {
            return
        }
        hasSearched = true

        val query = SearchQuery(text, provider.source).apply {
            // Because apply is inline, this return leaves performSearch: text equal to the stored
            // query starts no new search and leaves the progress bar and keyboard untouched.
            if (parsed.text == SearchState.queryText()) {
                return
            }
            loader.reset()
            showProgress(0.0)
            CommonUtils.setAlphaSafe(progressBar, 1.0f)
            lastProgress = 0.0

            (searchInput ?: currentFocus)?.run {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, 0)
            }

            SearchState.setQuery(this)
            SearchState.setSelectedIndex(0)
            SearchState.setProviderId(provider.id)

            // Subscribing before the background scan is started lets its first progress signal
            // reach onSignal.
            progress.signal.subscribe(this@SearchActivity)

            resultAdapter.notifyDataSetChanged()
            CommonUtils.hide(counter)
        }

        // The scan runs off the UI thread; any throwable is logged, and the elapsed time is
        // reported to Analytics either way.
        AppSetup.runInBackground {
            val startMs = System.currentTimeMillis()
            try {
                val parsed = query.parsed
                val source = query.source
                val progress = query.progress
                val index = source.index()
                val end = index.endPos()
                // Progress covers the index from its start to its end position; word positions
                // below feed into it.
                progress.update(from = index.startPos(), to = end)
                val sections = source.sections()
                while (sections.hasNext()) {
                    val section = sections.nextSection()
                    val result = query.result
                    val tokens = parsed.tokens
                    val words = section.words
                    val length = words.size
                    val maxSpan = parsed.maxWordSpan
                    val pos = section.pos
                    val sectionProgress = result.progress

                    // Go up to the table-of-contents depth, then look for the nearest chapter node
                    var node: TocNode = section.node
                    // Example: a section node at depth 5 with tocDepth 3 climbs two parents; a
                    // node at or above tocDepth does not climb, and climbing stops at the root.
                    var steps = node.depth - source.index().tocDepth
                    while (steps-- > 0) {
                        node = node.parent ?: break
                    }
                    var chapter: TocNode? = null
                    // Takes the node itself if it is a chapter; otherwise walks its earlier
                    // siblings backwards for a chapter, and when none is found repeats from the
                    // parent. Reaching the root without one leaves chapter null.
                    chapterSearch@ while (true) {
                        if (node.isChapter()) {
                            chapter = node
                            break
                        }
                        val parent = node.parent ?: break
                        val children = parent.children!!
                        // A node missing from its parent's children gives a negative index, which
                        // the decrement keeps negative, so the search moves to the parent.
                        var childId = children.binarySearch { it.compareTo(node) }
                        while (true) {
                            childId--
                            if (childId < 0) {
                                node = parent
                                continue@chapterSearch
                            }
                            node = children[childId]
                            if (node.isChapter()) {
                                break
                            }
                        }
                        chapter = node
                        break
                    }
                    sectionProgress.update(title = chapter?.title)

                    // One CharArraySequence is reused for every word by swapping in that word's
                    // chars.
                    val chars = CharArraySequence(EmptyArrays.CHARS)
                    var builder = SearchMatchBuilder()
                    // first is the index of the first matched word of the current match, or -1
                    // while nothing matched.
                    var first = -1
                    var wordIndex = 0
                    while (wordIndex < length) {
                        // lastMatch starts at first, so gaps are counted from the most recent
                        // token match.
                        var lastMatch = first
                        var next = wordIndex
                        var nextBuilder: SearchMatchBuilder? = null
                        var nextFirst = -1

                        // Collect token matches until the match is complete or the words are too far apart
                        scan@ while (true) {
                            next = wordIndex + 1
                            val word = words[wordIndex]
                            val wordPos = pos + word.offset
                            sectionProgress.update(value = wordPos.toDouble())
                            if (word is WordElement) {
                                try {
                                    chars.chars = word.data
                                    for (token in tokens) {
                                        // A word may match several tokens; each match is added to
                                        // the same builder.
                                        if (token.matches(chars, word, builder, false)) {
                                            // The first matching word only opens the match; later
                                            // matches are checked for a split.
                                            if (first < 0) {
                                                first = wordIndex
                                            } else if (builder.isComplete
                                                    && (wordIndex - lastMatch >= 5 || builder.shouldSplit(section, wordIndex))) {
                                                // The last token match starts the next match
                                                val tokenMatches = builder.tokenMatches
                                                val size = tokenMatches.size
                                                // The builder must keep at least one earlier token
                                                // match after its last one moves to the next match.
                                                check(size >= 2) { "tokenMatches.size < 2 ($size)" }
                                                val last = tokenMatches.removeAt(size - 1)
                                                val split = SearchMatchBuilder()
                                                split.matchedTokens.add(last.token)
                                                split.tokenMatches.add(last)
                                                nextBuilder = split
                                                nextFirst = wordIndex
                                                break@scan
                                            }
                                            lastMatch = wordIndex
                                        }
                                    }
                                } catch (e: Throwable) {
                                    Logger.debug("SearchQuery",
                                            "SearchToken.matches error at #$wordPos with query \"$parsed\": $e // $word", e)
                                    // A failing word discards the token matches gathered so far,
                                    // and scanning goes on with the next word.
                                    builder = SearchMatchBuilder()
                                }
                            }
                            // Limits apply only once a match has begun; before that the scan runs
                            // on through the section.
                            if (first >= 0) {
                                if (word.isBreak || word is BreakElement) {
                                    break
                                }
                                val span = wordIndex - first
                                // Example: with maxSpan 6 and first at 10, the match stops at word
                                // 16.
                                if (span >= maxSpan) {
                                    break
                                }
                                val distance = word.charEnd() - words[first].charStart
                                // A match stops at 126 characters, or at a sentence end once it
                                // reaches half of maxSpan, 63 characters, or more than 10 words
                                // since the last token match.
                                if (distance >= 126 || word.isSentenceEnd()
                                        && (span >= maxSpan / 2 || distance >= 63 || wordIndex - lastMatch > 10)) {
                                    break
                                }
                            }
                            // With no match begun, the scan reaches the section end and the outer
                            // loop then stops.
                            if (next >= length) {
                                break
                            }
                            wordIndex = next
                        }

                        if (first >= 0) {
                            try {
                                // The match ends at the current word, or one word earlier after a
                                // split. Example: first 3 and a split at word 9 give next 10, an
                                // end of 8, and the next match starting at 9.
                                val match = builder.build(parsed, section, next - (if (nextBuilder == null) 1 else 2), chapter)
                                val matches = result.matches
                                result.progress.update(count = matches.size)
                                matches.add(match)
                                result.rankedMatches.add(match)
                            } catch (e: Throwable) {
                                Logger.debug("SearchQuery", "SearchMatch.Builder error: $e", e)
                            }
                            // A split carries its moved token match into the next builder;
                            // otherwise a fresh builder starts.
                            builder = nextBuilder ?: SearchMatchBuilder()
                        }
                        wordIndex = next
                        // After a split, nextFirst keeps the split word as the start of the next
                        // match.
                        first = nextFirst
                    }
                }

                // Prefer relevance sorting when the weights spread widely
                val matches = query.result.matches
                if (!query.preferRelevance && matches.isNotEmpty()) {
                    val size = matches.size
                    val weights = DoubleArray(size) { matches[it].weight }
                    val stats = Statistics(weights)
                    val peak = stats.max()
                    // q is the peak weight over twice the interquartile range, times log10 of the
                    // count. Example: peak 10, quartiles 4 and 2, 100 matches give 10 / 4 × 2 = 5,
                    // which selects relevance. A single match never does, as log10(1) is zero.
                    val q = peak / ((stats.percentile(75.0) - stats.percentile(25.0)) * 2.0) * Math.log10(size.toDouble())
                    Logger.debug("Search", "shouldUseRelevanceSorting q = ${NumberFormatting.format(q, 5)}")
                    if (q > 1.0) {
                        query.preferRelevance = true
                    }
                }
                // Marks the whole range as covered once every section has been scanned, which lets
                // the query report done.
                progress.update(value = end)
            } catch (e: Throwable) {
                Logger.error(this, e)
            }
            val totalTimeMs = System.currentTimeMillis() - startMs

            Analytics.logSearch(query, provider.name, totalTimeMs)
        }
    }

    internal
    fun updateSortLabel() {
        val label: String = getString(when (SearchState.sortMode()) {
            SORT_RELEVANCE -> R.string.search_sort_relevance
            else -> R.string.search_sort_position
        })
        // The chosen mode name is inserted into the search_sort string, which is rendered as HTML.
        relevanceButton.text = Html.fromHtml(FragmentArgs.formatString(this, R.string.search_sort, label))
    }

    private
    fun updateClearVisibility() {
        // The clear button is shown only while the field holds text.
        clearButton.setVisibility(if (searchInput.text.length > 0) View.VISIBLE else View.GONE)
    }

    internal
    fun showProgress(progress: Double? = null) {
        val q: Progress? = SearchState.progress()
        // An explicit fraction wins; otherwise a running query's fraction is used, and an idle or
        // finished query draws an empty bar.
        val p = progress ?: if (q != null && !q.isDone()) {
            q.fraction()
        } else {
            0.0
        }

        // The bar's width is the fraction of its parent's width, e.g. 0.4 of a 500 px parent gives
        // 200 px.
        progressBar.layoutParams.width = NumberUtils.toIntClamped(Math.round(p * (progressBar.parent as View).width))
        progressBar.requestLayout()
    }

    internal
    fun refreshResults() {
        // Nothing is refreshed while SearchState reports a search in progress; onSignal refreshes
        // on completion.
        if (SearchState.isBusy()) {
            return
        }

        val provider    = AppContext.providers().current
        val results     = SearchState.results()
        resultAdapter.notifyDataSetChanged()

        if (hasSearched) {
            CommonUtils.show(counter)
            counter.text = (results?.size ?: 0).toString()
        }

        // The list jumps to the top when there are results; the no-result text appears only after
        // a search has been made.
        if (provider != null && results != null && results.size > 0) {
            CommonUtils.hide(noResultText)
            resultList.setSelection(0)

        } else if (hasSearched) {
            CommonUtils.show(noResultText)
        }
    }

    companion object {
        const val EXTRA_POS = "reedy.EXTRA_POS"
        const val EXTRA_PROVIDER_ID = "reedy.EXTRA_PROVIDER_ID"
        /**
         * These values double as popup menu item ids and as the stored value of PAGE_SORT_BY.
         */
        private const val SORT_RELEVANCE = 1
        private const val SORT_POSITION = 2
        private const val PAGE_SORT_BY = "search_sortBy"
    }
}
