/*
 * Hosts a scrolling text reader that keeps a window of book sections loaded around the viewport
 * and turns touch input into dragging, flinging, taps and two-finger text scaling. bind must run
 * first, because it fills the lateinit handler, dataProvider and viewportOverlays that the scroll
 * setter and the loading paths read. A position comes in through loadProgress or showCursor, which
 * place a section cursor with applyCursor and then call loadAroundProgress. That method keeps
 * fetching neighbouring sections through loadQueue, and trimSections drops distant ones; both
 * shift scroll and scrollCorrection so the visible text stays put. Each write to scroll is clamped
 * and, when text is loaded, republished as a ReaderEntry on progress.
 */
package briretro.reedy.feat.reader.content

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Scroller
import briretro.reedy.feat.reader.content.ContentView.Companion.getCursorAt
import briretro.reedy.feat.reader.views.SimpleScrollView
import java.lang.ref.WeakReference
import unnamed.AppConfig
import unnamed.AppRegistry
import unnamed.AsyncLoader
import unnamed.BookTextUtils
import unnamed.CommonUtils
import unnamed.DataProvider
import unnamed.EventListener2
import unnamed.FlingRunnable
import unnamed.ImageSizeCalculator
import unnamed.LinkSpan
import unnamed.Logger
import unnamed.Offset
import unnamed.ReaderContentControllerBinding
import unnamed.ReaderEntry
import unnamed.SectionCursor
import unnamed.Selection
import unnamed.SelectionType
import unnamed.SmoothAnimator
import unnamed.WordBounds
import unnamed.LocaleUtils
import unnamed.getImageSizeCalculator
import unnamed.tagData
import unnamed.isUiThread
import unnamed.setBoundsOrIntrinsic
import unnamed.setTextSafe
import unnamed.uiThreadRaw

/**
 * Simple scrollable text view controller that is capable to
 * dynamically load and unload cursor data and scale text using two fingers.
 */
class ContentControllerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs)
        , View.OnTouchListener
        , GestureDetector.OnGestureListener
        , ScaleGestureDetector.OnScaleGestureListener
        , ImageSizeCalculator.Listener
{

    private val binding = ReaderContentControllerBinding.inflate(LayoutInflater.from(context), this, true)
    private val bookmarksView: FrameLayout get() = binding.bookmarksView

    // One drawable whose bounds are prepared once by setBoundsOrIntrinsic; refreshBookmarks hands
    // this same instance to every bookmark icon.
    private val bookmarkIcon = LocaleUtils.getDrawable(context, 2131165439).apply {
        setBoundsOrIntrinsic()
    }

    private lateinit var dataProvider: DataProvider
    private lateinit var handler: EventListener2
    // Running total of scroll shifts made when sections are added or removed above the viewport or
    // a line's height changes; onFling resets it to zero.
    var scrollCorrection: Int = 0
    // Y of the previous touch event; ACTION_MOVE turns the difference into a scroll delta.
    private var lastTouchY = 0f
    // Set by a second pointer going down and cleared on ACTION_UP; while set, finger moves do not
    // drag the text.
    private var multiTouch = false
    // progressTime and lastProgress record the last loadProgress call so that onSpanChanged can
    // re-pin the scroll within one second and getProgressForScroll can keep the exact saved
    // offset.
    private var progressTime = 0L
    private var lastProgress: ReaderEntry? = null
    // Becomes true once the user flings or drags, or a load is cancelled after the first; until
    // then, the saved lastProgress offset wins over a recomputed one.
    var hasProgressChanged = false
    // Position from 0 to 1 between 12f and maxTextSize, passed to BookTextUtils.scaleInterpolated
    // to get the text size.
    private var textScale = 0.5f
    // Returns the top and bottom pixel heights covered by overlays; scroll limits and progress
    // maths subtract them from the viewport.
    private lateinit var viewportOverlays: () -> Pair<Int, Int>
    private val gestureDetector = GestureDetector(context, this)
    // Quick scale is turned off so a double-tap followed by a drag is not read as a pinch.
    private val scaleDetector = ScaleGestureDetector(context, this).apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isQuickScaleEnabled = false
        }
    }
    // Finger-span change that moves textScale across its whole range: 0.8 of the display height,
    // so on a 2000 px screen a span growth of 160 px adds 0.1.
    private val scaleRange = CommonUtils.getDisplaySize(AppRegistry.getApplication()).height * 0.8f

    companion object {
        /**
         * Keeps the largest text size at 12f or above, so the scale interpolation never runs
         * backwards.
         */
        val dpSpacing: Float = CommonUtils.toPxFloat(8)
        val maxTextSize: Float = Math.max(BookTextUtils.invertScale(dpSpacing), 12f)
    }

    val posRangeOfTopReadableLine: Offset?
        get() {
            // With no sections there is no line to report, hence null.
            if (contentView.isEmpty) {
                return null
            }
            val lineInfo = contentView.getPlaceAtY(scroll)
            val start = lineInfo.lineStart
            // The end is pulled back two characters but never before the start, so a one-character
            // line gives an empty range.
            val end = Math.max(lineInfo.lineEnd - 2, start)
            val section = lineInfo.section
            return Offset(
                    section.getGlobalPos(start),
                    section.getGlobalPos(end, true)
            )
        }

    // Observable progress, updated by the scroll setter every time the offset changes while
    // content is shown.
    val progress = CommonUtils.observableValue(ReaderEntry.INITIAL)
    var scrolling = false
        // Stamps scrollEndTime only on the transition to not scrolling; stopScrolling later zeroes
        // it.
        private set(value) {
            field = value
            if (!value) {
                scrollEndTime = System.currentTimeMillis()
            }
        }
    @JvmField var scrollEndTime = 0L
    var selectionAllowed = false
        set(value) {
            field = value
            if (!value) {
                selectionManager.removeSelectionsOfType(SelectionType.TEXT)
            }
        }

    private val scrollView get() = binding.scrollView as SimpleScrollView
    var scroll
        get() = scrollView.scrollY
        set(scroll) {
            // The lower limit is -viewportHeight while earlier sections still wait to load,
            // leaving room to pull them in, and -topOverlay once the first visible section is
            // loaded. The upper limit is textHeight while later sections remain, else textHeight -
            // viewportHeight + bottomOverlay. For example, 5000 px of text, a 1000 px viewport and
            // a 100 px bottom overlay give a maximum of 4100.
            val overlayHeights = viewportOverlays()
            val firstPosition = dataProvider.firstVisiblePosition
            val min = contentView.firstSectionId.let { firstId ->
                -if (firstId == null || firstPosition != firstId) viewportHeight else overlayHeights.first
            }
            val lastPosition = dataProvider.lastVisiblePosition
            val max = contentView.lastSectionId.let { lastId ->
                if (lastId == null || lastPosition != lastId) contentView.textHeight else contentView.textHeight - viewportHeight + overlayHeights.second
            }

            val boundedScroll = CommonUtils.clamp(scroll, min, max)
            scrollView.scrollTo(0, boundedScroll)
            if (!contentView.isEmpty) {
                // Progress errors are logged and swallowed so a failed lookup never blocks the
                // scroll itself.
                try {
                    progress.value = getProgressForScroll(boundedScroll)
                } catch (e: Throwable) {
                    Logger.e("ContentControllerView", "getProgressForScroll error: $e", e)
                }
            }
        }
    private val viewportHeight get() = scrollView.height
    // How far beyond the viewport, in either direction, sections are loaded before trimSections
    // drops them: one viewport height.
    private val sectionLoadingAmpitude get() = viewportHeight
    val contentView: ContentView get() = binding.contentView
    val selectionManager get() = contentView.selectionManager

    // Serialises background cursor fetches; cancelPendingLoads bumps its requestId.
    private val loadQueue = AsyncLoader()

    fun loadProgress(c: ReaderEntry) {
        // Cancels earlier loads, flings and animations first so a stale result cannot scroll away
        // from the requested entry.
        cancelPendingLoads()
        progressTime = System.currentTimeMillis()
        lastProgress = c
        // The cursor is fetched off the main thread; once applied, the scroll is set to the entry
        // and neighbours are loaded relative to it.
        loadQueue.loadAsync({ dataProvider.getCursorForProgress(c) }, { cursor ->
            applyCursor(cursor)
            scroll = getScrollForProgress(c)
            loadAroundProgress(c)
        })
    }

    fun refreshBookmarks() {
        // Rebuilds every icon from scratch; bookmarks outside the loaded [startPos, endPos) range
        // are skipped.
        val bookmarks = dataProvider.pages?.value
        bookmarksView.removeAllViews()
        if (bookmarks.isNullOrEmpty() || contentView.isEmpty) {
            return
        }
        // Keyed by the place's maxLines and lineIndex, so several bookmarks on one line give a
        // single icon.
        val dups = HashSet<String>()
        for (pos in bookmarks) {
            if (pos.position < contentView.startPos || pos.position >= contentView.endPos) {
                continue
            }
            val placeInfo = contentView.getPlaceByOffset(pos.position)
            val id = "${placeInfo.maxLines}-${placeInfo.lineIndex}"
            if (dups.contains(id)) {
                continue
            }

            dups.add(id)
            val view = ImageView(context)
            view.setImageDrawable(bookmarkIcon)
            // The icon is centred on the line and lifted by a tenth of the line height. For a line
            // from 100 to 140 with a 48 px icon: middle 120, padding 24 + 4 = 28, top padding 92.
            val middleY = (placeInfo.bottom + placeInfo.top) / 2
            val lineHeight = placeInfo.bottom - placeInfo.top
            val iconHeight33 = bookmarkIcon.intrinsicHeight / 2
            val padding = iconHeight33 + Math.round(lineHeight * 0.1f)
            CommonUtils.setTopPadding(view, middleY - padding)
            view.contentDescription = view.context.getString(2131689851)
            bookmarksView.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun clearSelection() {
        // Posted to the UI thread asynchronously, so the handles update after the current touch
        // handling ends.
        uiThreadRaw(async = true) { selectionManager.updateHandles() }
    }

    // Any new touch stops a running fling or animation and hides the selection handles; returning
    // true lets the gesture detector follow the rest of the gesture.
    override fun onDown(e: MotionEvent): Boolean {
        scrolling = true
        scroller.forceFinished(true)
        animator.cancel()
        lastTouchY = e.y
        selectionManager.dismissHandles()
        return true
    }

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // Returning false lets ACTION_MOVE fall through to the manual drag code in onTouch.
        return false
    }

    val scroller = Scroller(context)
    // The fling is unbounded here; each step goes through the scroll setter, which does the
    // clamping. FlingRunnable is posted only if the scroller actually has motion.
    override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        scrollCorrection = 0
        scroller.fling(
                0,
                scroll,
                0,
                -velocityY.toInt(),
                0,
                0,
                Int.MIN_VALUE,
                Int.MAX_VALUE
        )
        if (!scroller.isFinished) {
            postOnAnimation(FlingRunnable(this))
        }
        hasProgressChanged = true
        return true
    }

    // Drives showCursor's smooth jumps; onDown, cancelPendingLoads and stopScrolling cancel it.
    private val animator = SmoothAnimator(
            interpolator = { DecelerateInterpolator(1.2F) }
    )

    override fun onShowPress(e: MotionEvent) {

    }

    // Links come first, then a place tap when selection is off, else word selection. Returning
    // false lets onTouch treat the tap as a plain ACTION_UP.
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        scrolling = false
        val x = Math.round(e.rawX)
        val y = Math.round(e.rawY)
        val contentViewRect = CommonUtils.getAbsoluteRect(contentView)
        // Raw screen coordinates must fall inside both this view and the content view, otherwise
        // no line is looked up.
        val shouldFindLineInfo = CommonUtils.getAbsoluteRect(this).contains(x, y) && contentViewRect.contains(x, y)
        val lineInfo = if (shouldFindLineInfo) {
            contentView.getPlaceAtXY(
                    x - contentViewRect.left,
                    y - contentViewRect.top
            )
        } else {
            null
        }
        if (lineInfo != null) {
            val spannable = lineInfo.section.text
            val pos = lineInfo.offset
            // The zero-width range at the tap offset finds any link covering that character; the
            // handler can decline it by returning false.
            val linkSpan = spannable.getSpans(pos, pos, LinkSpan::class.java).firstOrNull()
            if (linkSpan != null && handler.onAccept(linkSpan)) {
                return true
            }
        }
        if (!selectionAllowed) {
            if (lineInfo != null && handler.onPlaceSelected(lineInfo)) {
                return true
            }
        } else {
            // Selection uses view-local coordinates plus the scroll, unlike the raw-coordinate
            // lookup above.
            val textX = Math.round(e.x) - contentView.left
            val textY = Math.round(e.y) + scroll - contentView.top
            val type = SelectionType.TEXT
            selectionManager.removeSelectionsOfType(type)
            val selectionLineInfo = selectionManager.contentView.getPlaceAtXY(y = textY)
            val placeLineIndex = selectionLineInfo.lineIndex
            val layout = selectionLineInfo.layout
            val lineStart = layout.getLineStart(placeLineIndex)
            val lineEnd = layout.getLineEnd(placeLineIndex)
            // An empty line gets no selection, but the tap still counts as handled.
            if (lineEnd != lineStart) {
                val lineText = selectionLineInfo.textView.text.subSequence(lineStart, lineEnd)
                // Offset within the line text, so it indexes directly into lineText.
                val offset = layout.getOffsetForHorizontal(placeLineIndex, textX.toFloat()) - lineStart
                val text = lineText.toString()
                val length = text.length
                val bounds = if (length <= 0) {
                    WordBounds(0, 0)
                } else if (length == 1) {
                    WordBounds(0, 1)
                } else {
                    // walk outwards from the tapped char, alternating sides, until both word edges are found
                    val last = length - 1
                    // Clamped so a tap past the line end starts from the last character.
                    val center = Math.max(Math.min(offset, last), 0)
                    var inWord = !CommonUtils.isWordSeparator(text[center])
                    val maxSteps = length * 2
                    var end = -1
                    var step = 0
                    var start = -1
                    while (++step <= maxSteps && (start < 0 || end < 0)) {
                        // Steps go -1, +1, -2, +2 and so on. In "hi there", tapping index 4 finds
                        // the space at index 2 on step 3, so start is 3; the right side runs off
                        // the end, so end stays -1 and becomes the length, giving (3, 8), which is
                        // "there".
                        val delta = Math.ceil(step / 2.0).toInt() * (if (step % 2 > 0) -1 else 1)
                        val pos = center + delta
                        // Positions outside the line or beyond an edge already found are ignored,
                        // so each edge is fixed once.
                        if (pos >= 0 && pos <= last && (pos > start || start < 0) && (pos < end || end < 0)) {
                            val separator = CommonUtils.isWordSeparator(text[pos])
                            // Starting inside a word, the first separator on each side marks that
                            // edge.
                            if (separator && inWord) {
                                if (delta < 0) {
                                    start = pos + 1
                                } else {
                                    end = pos
                                }
                            }
                            // Starting on a separator, the nearest word character found is taken
                            // as an edge: to the right as start, to the left as end.
                            if (!separator && !inWord) {
                                if (delta > 0) {
                                    start = pos
                                } else {
                                    end = pos + 1
                                }
                            }
                            // Once any word character is seen, inWord stays true.
                            inWord = inWord || !separator
                        }
                    }
                    // An edge never found defaults to the line start or the line end.
                    WordBounds(if (start < 0) 0 else start, if (end >= 0) end else length)
                }
                // The selection spans one line, so the start and end line numbers are both
                // maxLines.
                selectionManager.addSelection(Selection(
                        selectionLineInfo.maxLines,
                        selectionLineInfo.maxLines,
                        lineStart + bounds.start,
                        lineStart + bounds.end,
                        type
                ))
            }
            return true
        }
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // A change in span becomes a scale delta, clamped to [0, 1]; an unchanged scale returns
        // early without a relayout.
        val delta = (detector.currentSpan - detector.previousSpan) / scaleRange
        val newScale = CommonUtils.clamp(textScale + delta, 0f, 1f)
        if (newScale == textScale) {
            return true
        }
        // Heights before and after the size change let the scroll be scaled around the focus.
        val previousHeight = contentView.textHeight

        textScale = newScale
        val textSize = BookTextUtils.scaleInterpolated(textScale, 12f, maxTextSize)
        contentView.textSize = textSize

        val nextHeight = contentView.textHeight
        // The old scroll plus the focus point is scaled by the height growth: with scroll 1000,
        // focusY 500, and height going from 10000 to 12000, the scroll grows by 1500/10000 * 2000
        // = 300, to 1300.
        scroll = Math.round((scroll + detector.focusY) / previousHeight * (nextHeight - previousHeight)) + scroll
        refreshBookmarks()
        return true
    }

    override fun onLongPress(e: MotionEvent) {

    }

    // Events already handled by a touch delegate bypass everything below, but each event is still
    // consumed.
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val handled = v.touchDelegate?.onTouchEvent(event)
        if (handled != true) {
            // An IllegalArgumentException from the scale detector is dropped so a bad event does
            // not end touch handling.
            try {
                scaleDetector.onTouchEvent(event)
            } catch (ignored: IllegalArgumentException) {
            }

            if (scaleDetector.isInProgress) {
                return true
            }

            // Events the gesture detector consumes, such as downs, handled taps and flings, stop
            // here.
            if (gestureDetector.onTouchEvent(event)) {
                return true
            }
            // Only unconsumed ups, second-pointer downs and moves reach this point.
            when (event.actionMasked) {
                MotionEvent.ACTION_UP -> {
                    scrolling = false
                    multiTouch = false
                    clearSelection()
                }
                MotionEvent.ACTION_POINTER_DOWN -> multiTouch = true
                MotionEvent.ACTION_MOVE -> {
                    if (!multiTouch) {
                        val dy = Math.round(lastTouchY - event.y)
                        scroll += dy
                        lastTouchY = event.y
                        // After each drag step, neighbouring sections are loaded or trimmed to
                        // follow the new position.
                        loadAroundProgress(null)
                        hasProgressChanged = true
                    }
                }
            }
        }
        return true
    }

    // Sections are trimmed and reloaded only once the pinch ends, since the heights changed
    // throughout the scale.
    override fun onScaleEnd(detector: ScaleGestureDetector) {
        trimSections()
        loadAroundProgress(null)
        handler.onTextScaleChanged(textScale)
    }

    fun cancelPendingLoads() {
        // The thread check runs only in debug builds.
        if (AppConfig.DEBUG && !isUiThread()) {
            throw RuntimeException("Should be run on the main thread only")
        }
        // The first call after construction leaves hasProgressChanged alone; later ones mark the
        // progress as moved.
        loadQueue.requestId++
        if (loadQueue.requestId > 1) {
            hasProgressChanged = true
        }
        scroller.forceFinished(true)
        animator.cancel()
        selectionManager.dismissHandles()
    }

    // Removes sections lying more than one amplitude outside the viewport on either side; one
    // section alone is never removed.
    fun trimSections() {
        if (contentView.childCount <= 1) {
            return
        }
        val amplitude = sectionLoadingAmpitude
        val heights = contentView.textHeightMap

        val toRemove = ArrayList<Int>()
        // total height of the sections removed above the viewport
        var tmp = 0
        var top = 0
        // The running top adds heights in map order. For heights 3000, 3000, 3000, scroll 4500 and
        // amplitude 1000, only the first is removed (4500 >= 4000), and the scroll drops by 3000
        // to 1500.
        for ((sectionId, height) in heights) {
            val newTop = top + height
            if (scroll >= newTop + amplitude) {
                toRemove.add(sectionId)
                tmp = newTop
            } else if (scroll <= top - viewportHeight - amplitude) {
                toRemove.add(sectionId)
            }
            top = newTop
        }

        if (toRemove.isNotEmpty()) {
            contentView.removeSections(toRemove)
            scrollCorrection -= tmp
            scroll -= tmp
        }
    }

    // Loads at most one neighbour per call; each load callback calls this method again, so loading
    // repeats until neither edge is within amplitude or no more sections exist.
    fun loadAroundProgress(position: ReaderEntry? = null) {
        if (AppConfig.DEBUG && !isUiThread()) {
            throw RuntimeException("Should be run on the main thread only")
        }
        if (contentView.isEmpty) {
            return
        }
        var oldHeight = contentView.textHeight
        val amplitude = sectionLoadingAmpitude
        val firstVisiblePosition = dataProvider.firstVisiblePosition
        val lastVisiblePosition = dataProvider.lastVisiblePosition
        // Safe to dereference because the empty case returned above.
        val firstSectionId = contentView.firstSectionId!!
        val lastSectionId = contentView.lastSectionId!!
        when {
            // Loads the next section when the scroll is within amplitude of the text end and the
            // provider has later sections.
            scroll > oldHeight - viewportHeight - amplitude && lastVisiblePosition > lastSectionId -> {
                // load next
                loadQueue.loadAsync({ dataProvider.getCachedCursor(lastSectionId, false) }, { cursor ->
                    contentView.addSection(cursor.section, cursor.sectionId)
                    // With a target entry the scroll re-pins to it; otherwise appending below
                    // needs no change.
                    position?.let { scroll = getScrollForProgress(it) }
                    trimSections()
                    loadAroundProgress(position)
                })
            }
            // Loads the previous section when the scroll is within amplitude of the top and
            // earlier sections exist.
            scroll < amplitude && firstVisiblePosition < firstSectionId -> {
                // load prev
                loadQueue.loadAsync({ dataProvider.getCachedCursor(firstSectionId, true) }, { cursor ->
                    oldHeight = contentView.textHeight
                    contentView.addSection(cursor.section, cursor.sectionId)
                    // Inserting above pushes the text down, so without a target entry the scroll
                    // moves by the added height to keep the same line in view.
                    if (position == null) {
                        val dy = contentView.textHeight - oldHeight
                        scrollCorrection += dy
                        scroll += dy
                    } else {
                        scroll = getScrollForProgress(position)
                    }
                    trimSections()
                    loadAroundProgress(position)
                })
            }
            else -> {
                // Once no more loading is needed, the bookmarks are redrawn, and the selection is
                // refreshed unless a gesture is still running.
                refreshBookmarks()
                if (!scrolling) {
                    clearSelection()
                }
            }
        }
    }

    // Unlike the scrolling setter, this zeroes scrollEndTime instead of stamping it.
    fun stopScrolling() {
        scrolling = false
        scrollEndTime = 0L
        scroller.forceFinished(true)
        animator.cancel()
    }

    fun showCursor(cursor: SectionCursor, smooth: Boolean) {
        cancelPendingLoads()

        // allow only next and prev to be smooth animated
        val sectionId = cursor.sectionId
        // The decision is made before applyCursor changes the loaded sections.
        val shouldScroll = smooth && !scrolling && !contentView.isEmpty &&
                (contentView.hasSection(sectionId)
                        || sectionId == contentView.firstSectionId!! - 1
                        || sectionId == contentView.lastSectionId!! + 1)

        applyCursor(cursor)

        // The target puts the cursor's start line just below the top overlay.
        val newScroll = getSectionOffset(cursor.getStartOffset())
        if (shouldScroll) {
            val delta = newScroll - scroll
            var lastFactor = 0f
            // Only the growth of factor since the last frame is added, so touch scrolls in between
            // are kept. With delta 1000 and factors 0.3 then 0.7, the steps are 300 and 400.
            animator.animate { factor, _, _ ->
                scroll += Math.round(delta * factor - delta * lastFactor)
                lastFactor = factor
            }
        } else {
            scroll = newScroll
        }

        loadAroundProgress(null)
    }

    // An already loaded section changes nothing. An adjacent one is appended to the loaded range;
    // any other clears the view first, so the loaded sections stay contiguous.
    private fun applyCursor(cursor: SectionCursor) {
        val sectionId = cursor.sectionId
        if (!contentView.hasSection(sectionId)) {
            if (!contentView.isEmpty && sectionId != contentView.firstSectionId!! - 1 &&
                    sectionId != contentView.lastSectionId!! + 1) {
                contentView.clear()
            }
            contentView.addSection(cursor.section, sectionId)
            refreshBookmarks()
        }
    }

    // Must run before any scrolling or loading, because it fills the lateinit fields read there.
    fun bind(
        handler: EventListener2,
        dataProvider: DataProvider,
        textColor: Int,
        textScale: Float,
        viewportOverlays: () -> Pair<Int, Int>
    ) {
        this.handler = handler
        this.dataProvider = dataProvider
        this.textScale = textScale
        this.viewportOverlays = viewportOverlays
        // The image size calculator holds this view and the selection manager only weakly, and
        // calls back via onSpanChanged.
        getImageSizeCalculator().apply {
            width = contentView.width
            listenerRef = WeakReference(this@ContentControllerView)
            selectionManagerRef = WeakReference(selectionManager)
        }

        val initialTextSize = BookTextUtils.scaleInterpolated(textScale, 12f, maxTextSize)
        val bookList = dataProvider.getFirstVisibleStartOffset()
        val target = dataProvider.getLastVisibleEndOffset()

        contentView.textColor = textColor
        contentView.textSize = initialTextSize
        // Offsets from the first and last visible positions are stored on the content view.
        contentView.textStart = bookList
        contentView.textLength = target

        // Touch handling starts only after the data it needs is in place.
        setOnTouchListener(this)
    }

    // When an image span changes, its text view is laid out again; if the changed line sits above
    // the middle of the visible area, the scroll moves by the height change so the view does not
    // jump.
    override fun onSpanChanged(span: Any) {
        val textView = contentView.findViewWithSpan(span)
        if (textView != null) {
            var y = 0
            var childFound = false
            // Sums the heights of the text views above the changed one, giving its top within the
            // content.
            for (i in 0 until contentView.childCount) {
                val child = contentView.getTextViewAt(i)!!
                if (child === textView) {
                    childFound = true
                    break
                }
                val height = CommonUtils.getLayoutHeight(child)
                y += height
            }
            if (!childFound) {
                Logger.e("ContentView", "Cannot find text view // sid=${textView.tagData.sectionId} / sectionIds=${contentView.sectionIds}")
            }

            val layout = CommonUtils.getMeasuredLayout(textView)
            val lineNo = layout.getLineForOffset(CommonUtils.getSpanStart(textView, span))
            val lineTop = layout.getLineTop(lineNo)
            // middle of the line holding the span
            val lineY = y + (layout.getLineBottom(lineNo) + lineTop) / 2

            // height before the text is reset
            val viewHeight = layout.height

            // reset the text so the layout is rebuilt
            val text = textView.text
            textView.setTextSafe(text)

            val overlaySizes = viewportOverlays()
            val bottomLimit = scroll + overlaySizes.first

            // keep the viewport in place when the changed line is above its middle
            if (lineY < bottomLimit + (viewportHeight - overlaySizes.first - overlaySizes.second) / 2) {

                // For example, if the layout grows from 800 to 1100, both scroll and
                // scrollCorrection gain 300.
                val height = CommonUtils.getMeasuredLayout(textView).height
                val dh = height - viewHeight

                // apply scroll change
                scrollCorrection += dh
                scroll += dh
            }
            val lastProgress = lastProgress
            // Within one second of loadProgress, and before any user scrolling, the scroll is
            // re-pinned to the requested entry.
            if (!hasProgressChanged && lastProgress != null &&
                    System.currentTimeMillis() - progressTime < 1000) {
                scroll = getScrollForProgress(lastProgress)
            }
        }
    }

    // An entry with an offset maps straight to that line; a percent-only entry is mapped linearly
    // across the loaded sections' share of the book.
    fun getScrollForProgress(entry: ReaderEntry): Int {
        if (entry.hasOffset()) {
            return getSectionOffset(entry.offset!!)
        } else {
            val percent = entry.percent
            val overlaySizes = viewportOverlays()
            val topOffset = overlaySizes.first
            val bottomOffset = overlaySizes.second
            val contentHeight = contentView.textHeight
            val startPercent = contentView.startPercent
            val percentDiff = contentView.percentDiff
            // Inverse of the middle branch of getProgressForScroll. With percent 0.5, viewport
            // 1000, no overlays, height 10000, startPercent 0.4 and percentDiff 0.2: 0.5 * 0.98 -
            // 0.4 = 0.09, times 50000 gives 4500.
            return CommonUtils.toIntExact(Math.round(((
                    percent * (1.0 - (viewportHeight - topOffset - bottomOffset) * (percentDiff / contentHeight))) - startPercent) *
                    (contentHeight / percentDiff) - topOffset))
        }
    }

    // The line top is moved up by the top overlay so the line appears just below it.
    fun getSectionOffset(offset: Int): Int {
        val topOverlay = viewportOverlays().first
        return contentView.getPlaceByOffset(offset).top - topOverlay
    }

    // Returns 0.0 at the very start and 1.0 at the very end of the book, and a clamped fraction in
    // between.
    fun getProgressForScroll(targetScroll: Int): ReaderEntry {
        val cursor = contentView.getCursorAt(targetScroll)
        val lastProgress = lastProgress
        // Until the user moves, the offset saved by loadProgress is kept, so the stored position
        // does not drift to a line start.
        val savedOffset = if (!hasProgressChanged && lastProgress != null &&
                lastProgress.hasOffset()) lastProgress.offset else null
        val atStart: Boolean
        if (contentView.firstSectionId == dataProvider.firstVisiblePosition && scroll <=
                -viewportOverlays().first) {
            atStart = true
        } else {
            atStart = false
        }
        return if (atStart) {
            ReaderEntry(
                    savedOffset ?: dataProvider.getFirstVisibleStartOffset(),
                    0.0
            )
        } else {
            // At the end, the last visible end offset stands in unless an offset was saved.
            if (contentView.lastSectionId == dataProvider.lastVisiblePosition &&
                    scroll >= contentView.textHeight - viewportHeight + viewportOverlays().second) {
                ReaderEntry(
                        savedOffset ?: dataProvider.getLastVisibleEndOffset(),
                        1.0
                )
            } else {
                val overlaySizes = viewportOverlays()
                val topOffset = overlaySizes.first
                val bottomOffset = overlaySizes.second
                val contentHeight = contentView.textHeight
                val startPercent = contentView.startPercent
                val percentDiff = contentView.percentDiff
                // The fraction compares the progress at the viewport top with the progress
                // remaining below its bottom. With the numbers from getScrollForProgress and a
                // scroll of 4500: top 0.49, bottom 0.51, end 0.49 + 1 - 0.51 = 0.98, so the result
                // is 0.5.
                val startProgress = startPercent + percentDiff * (topOffset + targetScroll).toDouble() / contentHeight
                val endProgress = startProgress + 1.0 - (startPercent + percentDiff *
                        (targetScroll + viewportHeight - bottomOffset).toDouble() / contentHeight)
                ReaderEntry(
                        savedOffset ?: cursor.getStartOffset(),
                        CommonUtils.clampDouble(startProgress / endProgress, 0.0, 1.0)
                )
            }
        }
    }

}
