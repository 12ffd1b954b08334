/*
 * Hosts a ContentView inside a scroll view and keeps its scroll position, its loaded sections and
 * its bookmark markers in step with a SectionCursor. bindData must run first: it stores the
 * DataProvider and the reading direction and pushes color, size and the visible offset bounds into
 * the ContentView. cursor must be assigned before scrollToCursor or onSpanChanged runs.
 * scrollToCursor aligns the view on the cursor's token, drops sections that are out of reach, then
 * either redraws the bookmarks or queues an asynchronous load on taskRunner.
 */
package briretro.reedy.feat.reader.sr

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorInt
import briretro.reedy.R
import briretro.reedy.feat.reader.content.ContentView
import briretro.reedy.feat.reader.views.SimpleScrollView
import unnamed.AppContext
import unnamed.AsyncLoader
import unnamed.Bookmark
import unnamed.BookTextUtils
import unnamed.ContentDataInvoker
import unnamed.ContentReloadAction
import unnamed.DataProvider
import unnamed.ImageSizeCalculator
import unnamed.LocaleUtils
import unnamed.ReaderContentControllerBinding
import unnamed.SectionCursor
import unnamed.Selection
import unnamed.TextLineInfo
import unnamed.CommonUtils
import unnamed.getLayoutSafe
import unnamed.getVisibleRect
import unnamed.isUiThread
import unnamed.setBoundsOrIntrinsic
import unnamed.setTextSafe
import androidx.core.view.updatePadding

class SRContentControllerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ImageSizeCalculator.Listener {

    companion object {
        private val marginDp = CommonUtils.toPxFloat(8)
        /**
         * Largest scale step of the previews' text, as ContentControllerView.maxTextSize; at least 15.
         */
        @JvmField
        val textSizeLimit = BookTextUtils.invertScale(marginDp).coerceAtLeast(15f)
    }

    val binding = ReaderContentControllerBinding.inflate(LayoutInflater.from(context), this, true)
    private val bookmarkIcon = LocaleUtils
        .getDrawable(context, R.drawable.ic_bookmark_24)
        .apply { setBoundsOrIntrinsic() }
    val taskRunner = AsyncLoader()
    val scrollView
        get() = binding.scrollView as SimpleScrollView
    private val viewportHeight
        get() = scrollView.height
    /**
     * Writes go through scrollTo with x fixed at 0, so later reads return whatever scrollY the
     * scroll view settles on.
     */
    private var scroll: Int
        get() = scrollView.scrollY
        private set(value) {
            scrollView.scrollTo(0, value)
        }
    val bookmarksView get() = binding.bookmarksView

    val contentView: ContentView get() = binding.contentView
    val selectionManager get() = contentView.selectionManager
    var bookmarks: Selection? = null
    lateinit var dataProvider: DataProvider
    var isReversed = false
        private set
    lateinit var cursor: SectionCursor

    fun bindData(
        dataProvider: DataProvider,
        isReversed: Boolean,
        textColor: Int,
        textSize: Float
    ) {
        this.dataProvider = dataProvider
        this.isReversed = isReversed

        contentView.apply {
            val startOffset = dataProvider.firstVisibleStartOffset
            val endOffset = dataProvider.lastVisibleEndOffset

            this.textColor = textColor
            this.textSize = textSize
            this.textStart = startOffset
            // textLength receives the end offset, matching how ContentView.updatePositions
            // subtracts textStart from it.
            this.textLength = endOffset
        }
    }

    /**
     * Reads the lateinit cursor, so it must be assigned first.
     */
    fun scrollToCursor() {
        val section = cursor.section
        val tokenId = cursor.tokenId

        // Find needed token
        val scrollToPos = if (isReversed) {
            if (tokenId > 0) {
                val offset = section.offsetOfToken(tokenId - 1)
                contentView.getPlaceByOffset(offset)
                    .run { bottom - viewportHeight }
            } else {
                val offset = section.offsetOfToken(tokenId)
                val place = contentView.getPlaceByOffset(offset)
                place.top - viewportHeight
            }
        } else {
            if (tokenId < section.tokenCount()) {
                val offset = section.offsetOfToken(tokenId + 1)
                val place = contentView.getPlaceByOffset(offset)
                place.top
            } else {
                val offset = section.offsetOfToken(tokenId)
                contentView.getPlaceByOffset(offset).bottom
            }
        }

        scroll = scrollToPos

        // Trimming runs only with two or more sections, so the last remaining section is never
        // dropped here.
        if (contentView.childCount > 1) {
            // Take sections that we skip on
            val heightMap = contentView.textHeightMap
            val traversedIds = ArrayList<Int>()
            var skippedHeight = 0
            var currentPos = 0

            for (s in heightMap) {
                val sectionId = s.key
                val height = s.value

                // Example with heights {1: 400, 2: 600} and a viewport of 300. When reversed with
                // scroll 500, section 1 lies fully above and is removed, and scroll drops by 400
                // to 100. When not reversed with scroll 50, section 2 starts at 400, and 50 <= 400
                // - 300 is true, so it is removed.
                if (isReversed && scroll >= currentPos + height) {
                    traversedIds += sectionId
                    skippedHeight = currentPos + height
                } else if (scroll <= currentPos - viewportHeight) {
                    traversedIds += sectionId
                }
                currentPos += height
            }

            if (traversedIds.isNotEmpty()) {
                contentView.removeSections(traversedIds)
                scroll -= skippedHeight
            }
        }

        // Load if needed
        if (AppContext.debugMode && !isUiThread) {
            throw RuntimeException("Should be run on the main thread only")
        }
        if (contentView.isEmpty) {
            refreshBookmarks()
            return
        }

        val contentHeight = contentView.textHeight
        val firstVisiblePosition = dataProvider.firstVisiblePosition
        val lastVisiblePosition = dataProvider.lastVisiblePosition
        val firstSectionId = contentView.firstSectionId!!
        val lastSectionId = contentView.lastSectionId!!
        // More text is requested only when the scroll has passed the loaded edge in the reading
        // direction and the provider reports positions beyond the first or last loaded id.
        val needsTopPortion = isReversed && scroll < 0 && firstVisiblePosition < firstSectionId
        val needsBottomPortion = !isReversed &&
                scroll > contentHeight - viewportHeight &&
                lastVisiblePosition > lastSectionId

        if (!needsTopPortion && !needsBottomPortion) {
            refreshBookmarks()
            return
        }

        // Load stuff
        taskRunner.loadAsync(
            ContentDataInvoker(this, needsTopPortion, firstSectionId, lastSectionId),
            ContentReloadAction(this)
        )
    }

    fun setTextColor(@ColorInt color: Int) {
        contentView.textColor = color
    }

    // region Bookmarks

    fun refreshBookmarks() {
        // Clears all markers first, so each call rebuilds them from scratch; with no bookmarks,
        // content or selection, nothing is drawn.
        val bookmarks: List<Bookmark>? = dataProvider.pages?.value
        val contentView = contentView
        val selection = this.bookmarks
        bookmarksView.removeAllViews()
        if (bookmarks == null || bookmarks.isEmpty() || contentView.isEmpty || selection == null) {
            return
        }
        val processedLineIds = HashSet<String>() // Line ids
        // The range is half-open. In forward mode it runs from the selection start (or startPos
        // when that section is not shown) to endPos. When reversed it runs from startPos to the
        // selection end.
        val startPos = (
                if (isReversed) {
                    contentView.startPos
                } else {
                    contentView.getPosForSection(selection.startSection, selection.startOffset)
                        ?: contentView.startPos
                }
                )
        val endPos = (
                if (isReversed) {
                    contentView.getPosForSection(selection.endSection, selection.endOffset) ?: contentView.endPos
                } else {
                    contentView.endPos
                }
                )
        for (bookmark in bookmarks) {
            if (bookmark.position !in startPos until endPos) {
                continue
            }
            val textLineInfo = contentView.getPlaceByOffset(bookmark.position)
            val maxLine = textLineInfo.maxLines
            val localLineIndex = textLineInfo.lineIndex
            // The key is the line count and the line index, so two bookmarks on the same line
            // produce one marker.
            val lineId = buildString(8) {
                append(maxLine)
                append('-')
                append(localLineIndex)
            }
            if (lineId in processedLineIds) {
                continue
            }
            processedLineIds += lineId
            val marker = ImageView(context)
            marker.setImageDrawable(bookmarkIcon)
            // Position
            val top = (textLineInfo.top + textLineInfo.bottom) / 2
            // The marker is centred on the line, then raised by 10 percent of the line height.
            // Example: top 100, bottom 140, icon 24 gives 120 - 12 - 4 = 104.
            val h = top - bookmarkIcon.intrinsicHeight / 2 - Math.round(.1f * (textLineInfo.bottom - textLineInfo.top))
            marker.updatePadding(top = h)
            marker.contentDescription = marker.context.getString(R.string.desc_bookmark)
            bookmarksView.addView(marker, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Returns null unless the point lies inside both this view's and the content view's visible
     * rects, then shifts it by the content rect's left and top before the lookup.
     */
    fun findPlaceAt(px: Int, py: Int): TextLineInfo? {
        val pointInView = getVisibleRect().contains(px, py)
        if (!pointInView) {
            return null
        }
        val contentViewBounds = contentView.getVisibleRect()
        if (!contentViewBounds.contains(px, py)) {
            return null
        }
        var x = px
        var y = py
        x -= contentViewBounds.left
        y -= contentViewBounds.top
        return contentView.getPlaceAtXY(x, y)
    }

    // endregion

    // region Span

    override fun onSpanChanged(span: Any) {
        // Setting the same text again forces a new layout of the view holding the span; if its
        // height changed, scrollToCursor realigns the cursor and trims or loads sections.
        val spanView = contentView.findViewWithSpan(span) ?: return
        val h = spanView.getLayoutSafe().height
        spanView.setTextSafe(spanView.text)
        val newH = spanView.getLayoutSafe().height
        if (h != newH) {
            // Scroll if any layout shit happened
            scrollToCursor()
        }
    }

    // endregion
}
