package unnamed

import java.util.ArrayList

/**
 * The search of the open document, kept while the search screen is closed and reopened: the
 * query, its matches in the chosen order, the selected row and the spans that highlight rows.
 */
object SearchState {
    @Volatile var currentQuery: SearchQuery? = null
    /** The DataProvider session the query was run on. */
    var providerId = 0
    var selectedPosition = 0
    /** 0 follows the stored "search_sortBy" order; 1 relevance, 2 position. */
    var sortMode = 0
    val highlightSpanPool = ArrayList<BackgroundColorStyle>()

    private var sorted: List<SearchMatch>? = null
    private var sortedFor: SearchQuery? = null
    private var sortedMode = 0

    /** The current query, while the document it was run on is still open. */
    fun findQuery(): SearchQuery? {
        val query = currentQuery ?: return null
        return if (providerId == AppRegistry.getApplication().dataProvider?.sessionId) query else null
    }

    fun progress(): SearchProgress? = findQuery()?.tracker

    val isBusy: Boolean
        get() = progress()?.isDone == false

    fun getSortModeValue(): Int = if (sortMode != 0) sortMode else AppRegistry.getImageConfig().searchSortBy

    /** The matches of a finished search, by relevance or by position; null without a query. */
    fun results(): List<SearchMatch>? {
        val query = findQuery() ?: return null
        if (isBusy) return null
        val mode = getSortModeValue()
        val cached = sorted
        if (cached != null && sortedFor === query && sortedMode == mode && cached.size == query.result.matches.size) {
            return cached
        }
        val matches = ArrayList(query.result.matches)
        if (mode == 1) matches.sort()
        sorted = matches
        sortedFor = query
        sortedMode = mode
        return matches
    }
}
