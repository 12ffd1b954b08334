/*
 * Stacks one TextView per visible Section vertically, kept in ascending section-id order, and maps
 * between text offsets, pixel coordinates and section tokens. addSection puts a new view at the
 * front or the back by comparing its id with the first child's id. Every add, remove or clear
 * drops the cached children array and calls updatePositions, so startPos, endPos and the percent
 * fields follow the first and last sections measured against textStart and textLength. The place
 * lookups walk the children from top to bottom, summing layout heights to turn a global offset or
 * y into a child index, a line and the height above it.
 */
package briretro.reedy.feat.reader.content

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.Section
import unnamed.SectionCursor
import unnamed.SelectionManager
import unnamed.TextLineInfo
import unnamed.getLayoutHeightSafe
import unnamed.getLayoutSafe
import unnamed.getSpanStartSafe
import unnamed.tagData
import unnamed.logd
import unnamed.loge
import unnamed.UriUtils.randomInt
import unnamed.setTextSafe

class ContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Set as the tag of every child TextView and read back through tagData by every lookup below,
     * so each child must carry one.
     */
    class SectionTag(
        val section: Section,
        val sectionId: Int
    )

    /**
     * updatePositions measures against these two: the span it divides by is textLength minus
     * textStart, so textLength acts as an end offset.
     */
    var textStart = 0
    var textLength = 0
    /**
     * Setting the same color again returns early; otherwise every existing child is recolored, and
     * new children copy the value in addSection.
     */
    var textColor: Int = 0
        set(value) {
            if (field == value) {
                return
            }

            field = value
            for (i in 0 until childCount) {
                getTextViewAt(i)!!.setTextColor(value)
            }
        }
    var textSize: Float = 0f
        set(value) {
            if (field == value) {
                return
            }

            field = value
            for (i in 0 until childCount) {
                getTextViewAt(i)!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
            }
        }
    /**
     * Built lazily by children and reset to null after each add, remove or clear, so the snapshot
     * never outlives a change to the child list.
     */
    private var mChildrenCache: Array<TextView>? = null
    var startPos = 0
    var endPos = 0
    var startPercent = 0.0
    var endPercent = 0.0
    /**
     * Fraction of the span covered by the shown sections; updatePositions keeps it at zero or
     * above.
     */
    val percentDiff
        get() = endPercent - startPercent
    val posDiff
        get() = endPos - startPos
    val firstTagData: SectionTag?
        get() {
            return getTextViewAt(0)?.tagData
        }
    val lastTagData: SectionTag?
        get() {
            return getTextViewAt(childCount - 1)?.tagData
        }
    val firstSection
        get() = firstTagData?.section
    val firstSectionId
        get() = firstTagData?.sectionId
    val lastSection
        get() = lastTagData?.section
    val lastSectionId
        get() = lastTagData?.sectionId
    /**
     * Casts every child with as, so a non-TextView child would throw here.
     */
    val children: Array<TextView>
        get() {
            if (mChildrenCache == null) {
                mChildrenCache = Array(childCount) {
                    getChildAt(it) as TextView
                }
            }
            return mChildrenCache!!
        }
    val sectionIds: List<Int>
        get() {
            return children.map { it.tagData.sectionId }
        }
    val selectionManager = SelectionManager(this)
    val textHeight: Int
        get(){
            var height = 0
            for (i in 0 until childCount) {
                height += getTextViewAt(i)!!.getLayoutHeightSafe()
            }
            return height
        }
    /**
     * Insertion order follows child order from top to bottom, which scrollToCursor relies on when
     * it sums heights to find each section's top.
     */
    val textHeightMap: LinkedHashMap<Int, Int>
        get(){
            val map = LinkedHashMap<Int, Int>(childCount)
            for (i in 0 until childCount) {
                val c = getTextViewAt(i)!!
                map[c.tagData.sectionId] = c.getLayoutHeightSafe()
            }
            return map
        }

    init {
        orientation = VERTICAL
    }

    fun addSection(section: Section, sectionId: Int) {
        require(section.isVisible) { "Cannot handle invisible sections" }

        // A duplicate id is ignored, so adding an already shown section is a no-op.
        if (hasSection(sectionId)) {
            return
        }

        val ss = SpannableString(section.text)
        // The spans are built before the text is set, so selection styling is already present in
        // the first layout.
        selectionManager.buildSpannable(ss, sectionId)

        require(section.isVisible) { "Cannot handle invisible sections" }
        val sectionView = TextView(context).apply {
            includeFontPadding = false
            setTextColor(textColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@ContentView.textSize)
            tag = SectionTag(section, sectionId)
            setTextSafe(ss)
        }

        val tag: SectionTag = sectionView.tagData
        require(tag.section.isVisible) { "Cannot handle invisible sections" }

        val sectionViewSameSection = findViewBySectionId(tag.sectionId)
        if (sectionViewSameSection != null) {
            sectionViewSameSection.getLayoutHeightSafe()
            return
        }

        // Ids lower than the first child's go to the front and all others to the end; with
        // children [5, 6], id 4 goes to index 0 and id 7 to index 2.
        val addIndex = if (childCount > 0) {
            val firstSectionId = firstSectionId!!
            if (firstSectionId > tag.sectionId) {
                0
            } else {
                childCount
            }
        } else {
            0
        }

        // wideLayoutParams is a single instance from the companion object, passed for every child.
        addView(sectionView, addIndex, wideLayoutParams)
        mChildrenCache = null
        updatePositions()

        // Occasionally verify that the children are sorted by section id
        if (randomInt(0, 100) == 1) {
            var lastSectionId = -1
            var ordered = true
            for (i in 0 until childCount) {
                val currentId = getTextViewAt(i)!!.tagData.sectionId
                if (currentId <= lastSectionId) {
                    loge("ContentView", "Wrong children order // ${sectionIds}")
                    ordered = false
                    break
                }
                lastSectionId = currentId
            }
            if (ordered) {
                logd("ContentView", "Children order checked // $sectionIds")
            }
        }

        sectionView.getLayoutHeightSafe()
    }

    val isEmpty: Boolean
        get() = childCount <= 0

    /**
     * With no children, every position resets to zero. Example: textStart 100 and textLength 1100
     * give total 1000; a first node number of 300 gives startPos 200 and startPercent 0.2; a last
     * node of 500 plus 50 gives endPos 450 and endPercent 0.45.
     */
    fun updatePositions() {
        if (childCount == 0) {
            startPos = 0
            endPos = 0
            startPercent = 0.0
            endPercent = 0.0
            return
        }

        val total = (textLength - textStart).toDouble()

        startPos = firstSection!!.node.number - textStart
        endPos = lastSection!!.node.let { it.number + it.total } - textStart

        startPercent = (startPos / total).coerceIn(0.0, 1.0)
        // The lower bound is startPercent, so endPercent never falls below it and percentDiff is
        // never negative.
        endPercent = (endPos / total).coerceIn(startPercent, 1.0)
    }

    fun findViewBySectionId(sectionId: Int): TextView? {
        for (i in 0 until childCount) {
            val view = getTextViewAt(i)!!
            if (view.tagData.sectionId == sectionId) {
                return view
            }
        }
        return null
    }

    fun hasSection(sectionId: Int): Boolean {
        return findViewBySectionId(sectionId) != null
    }

    /**
     * Returns null for an index out of range or a child that is not a TextView; the callers here
     * unwrap the result with !!.
     */
    fun getTextViewAt(index: Int): TextView? {
        return getChildAt(index) as? TextView
    }

    // ---------- Places ----------

    fun getPlaceByOffset(offset: Int): TextLineInfo {
        // Skips every child whose node range ends at or before offset and adds its height to
        // totalHeight. Example: heights 400 and 600, first node 0..50, offset 70: the first child
        // is skipped, and the second is searched with totalHeight 400.
        var totalHeight = 0
        val lastIndex = childCount - 1

        for (i in 0 until childCount) {
            val c = getTextViewAt(i)!!
            val section = c.tagData.section
            val node = section.node

            // The last child is never skipped, so an offset past all loaded text still resolves
            // inside it.
            if (node.number + node.total <= offset && i != lastIndex) { // Rule out
                totalHeight += c.getLayoutHeightSafe()
                continue
            }

            // i == childCount - 1 || Position is somewhere in between `node.number <= offset <= node.number + node.total`
            val layout = c.getLayoutSafe()
            // The offset is made local to the section and snapped to the start of its token before
            // the line is found.
            val tokenIndex = section.tokenIndexOf(offset - node.number)
            val token = section.tokenAt(tokenIndex)!!
            val tokenOffset = token.start
            val lineIndex = layout.getLineForOffset(tokenOffset)
            return TextLineInfo(i, c, lineIndex, tokenOffset, totalHeight)
        }

        error("ContentView is empty")
    }

    /**
     * Converts a section-local offset through findOffset on that section; returns null when the
     * section is not shown.
     */
    fun getPosForSection(sectionId: Int, sectionOffset: Int): Int? {
        for (i in 0 until childCount) {
            val c = getTextViewAt(i)!!
            val tag = c.tagData
            if (tag.sectionId == sectionId) {
                return tag.section.findOffset(sectionOffset)
            }
        }
        return null
    }

    fun clear() {
        removeAllViews()
        mChildrenCache = null
        updatePositions()
    }

    /**
     * Subtracts the height of each layout in turn until y falls inside one; the last child takes
     * any y beyond the total height.
     */
    fun getPlaceAtXY(x: Int = 0, y: Int = 0): TextLineInfo {
        var totalHeight = 0
        val lastIndex = childCount - 1

        for (i in 0 until childCount) {
            val c = getTextViewAt(i)!!
            val l = c.getLayoutSafe()
            val h = l.height

            if (y - totalHeight < h || i == lastIndex) {
                val lineIndex = l.getLineForVertical(y - totalHeight)
                val offset = l.getOffsetForHorizontal(lineIndex, x.toFloat())
                return TextLineInfo(i, c, lineIndex, offset, totalHeight)
            }

            totalHeight += h
        }
        error("ContentView is empty")
    }

    fun getPlaceAtY(y: Int): TextLineInfo {
        // If y sits more than 30 percent of the way down its line, the next line is taken instead.
        // Example: a line from 100 to 140 with y 115 gives 0.375, so the line at y 141 is
        // returned.
        var placeYEnd: TextLineInfo = getPlaceAtXY(y = y)

        // Relative position of y inside the found line
        val posY = (y - placeYEnd.top).toFloat() / (placeYEnd.bottom - placeYEnd.top)

        // Past 30% of the line, take the next one
        if (posY > 0.3) {
            placeYEnd = getPlaceAtXY(y = placeYEnd.bottom + 1)
        }

        return placeYEnd
    }

    /**
     * Iterates from the end, so removing a view does not shift the indices still to be visited.
     */
    fun removeSections(items: List<Int>) {
        // Find and remove
        for (i in childCount - 1 downTo 0) {
            val c = getTextViewAt(i)!!
            if (c.tagData.sectionId in items) {
                removeView(c)
            }
        }
        mChildrenCache = null
        updatePositions()
    }

    /**
     * Returns the first child whose text contains the span, detected by a span start of zero or
     * more.
     */
    fun findViewWithSpan(span: Any): TextView? {
        for (i in 0 until childCount) {
            val c = getTextViewAt(i)!!
            val spanBounds = c.getSpanStartSafe(span)
            if (spanBounds >= 0) {
                return c
            }
        }

        return null
    }

    companion object {
        val wideLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        /**
         * dir picks a point on the line under y: 0 for its start, 1 for its midpoint, anything
         * else for its end. With lineStart 10 and lineEnd 30, dir 1 gives offset 20, which is then
         * mapped to the token containing it.
         */
        fun ContentView.getCursorAt(y: Int, dir: Int = 0): SectionCursor {
            val place = getPlaceAtY(y)
            val offset = when (dir) {
                // Start
                0 -> place.lineStart
                // Middle
                1 -> (place.lineStart + place.lineEnd) / 2
                // End
                else -> place.lineEnd
            }
            val contentTag = place.textView.tagData
            val section = contentTag.section
            val tokenIndex = section.tokenIndexAt(offset)
            val token = section.tokenAt(tokenIndex)
            return SectionCursor(
                section,
                token,
                contentTag.sectionId, tokenIndex
            )
        }
    }
}
