/*
 * Builds styled text from markup: words go into the spannable text, while tags and images queue
 * span ranges that applySpans attaches at the end. openTag pushes an element whose NodeData start
 * stays -1 until finishPendingText stamps the offset where the next text lands on every unstarted
 * element from the stack top down. onElementPopped then queues that element's span from its start
 * to the end of text plus pending text. Block tags finish the current token, mark it closed and
 * set isVisible; a block whose span is a ScaledLineHeightSpan also requests a separating space
 * that carries a HeadingSpan. The spans queue is shared state that applySpans empties, so it runs
 * once all content is in.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Base64
import android.util.Base64InputStream
import java.util.Arrays

abstract class SpannedMarkupHandler(
    val baseOffset: Int,
    capacity: Int,
    val bookSource: BookSource
) : ElementStack(), TextBuffer {

    @JvmField
    var position = -1
    /**
     * Set to true by appendData after every separator byte; read back through isCollapsed.
     */
    var collapseWhitespace: Boolean = false
    /**
     * isEmpty returns this flag; opening or closing a block and appending an image set it to true.
     */
    @JvmField
    var isVisible = false

    val text = SpannableStringBuilder()
    /**
     * Text not yet in the spannable builder; span offsets are computed as its length plus text's
     * length so they point where that text will land.
     */
    var pendingText = StringBuilder()
    val blocks = ArrayList<Token>(capacity / 4)
    val spans = ArrayList<SpanRange>()

    /**
     * Starts at -1; read through wordLimit and changed only by setWordLimit.
     */
    var maxWords = -1

    // set when a tag was opened whose start offset is not known yet
    private var hasPendingStarts = false
    /**
     * Set when openTag opens a ScaledLineHeightSpan block; the next finishPendingText then appends
     * one space with a HeadingSpan, unless a closing ScaledLineHeightSpan block or an image clears
     * it first.
     */
    private var needSpace = false
    /**
     * Either the token last passed to setCurrent or the newest ImageToken; block boundaries mark
     * it closed and closeBlock flags it.
     */
    var currentBlock: Token? = null


    override val offset: Int
        get() = position

    override val spannedText: SpannableStringBuilder
        get() = text

    override val blockList: ArrayList<Token>
        get() = blocks

    override val textBuffer: StringBuilder
        get() = pendingText

    override val length: Int
        get() = text.length

    override val wordLimit: Int
        get() = maxWords

    override val isEmpty: Boolean
        get() = isVisible

    override val isCollapsed: Boolean
        get() = collapseWhitespace

    override fun setPosition(value: Int) {
        position = value
    }

    override fun setCollapsed(value: Boolean) {
        collapseWhitespace = value
    }

    override fun setVisible(value: Boolean) {
        isVisible = value
    }

    override fun setWordLimit(value: Int) {
        maxWords = value
    }

    override fun setCurrent(token: Token?) {
        currentBlock = token
    }

    override fun reset() {
        CommonUtils.finishToken(this)
    }

    /**
     * Splits raw bytes into words on bytes 0 to 32 and passes each word with its source offsets,
     * shifted by currentPos clamped to 0, to layoutTextWords. Example: "ab cd" at currentPos 10
     * yields "ab" over 10..12 and "cd" over 13..15. Empty contents do nothing.
     */
    override fun appendData(contents: ByteBuilder) {
        val startPos = Math.max(currentPos, 0)
        val len = contents.length
        val end = len - 1
        var i = -1
        var wordStart = -1
        while (++i <= end) {
            val code = contents.byteAt(i)
            // bytes 0..32 separate words, negative bytes belong to multi-byte characters
            if (code >= 0 && code <= 32) {
                if (wordStart >= 0) {
                    CommonUtils.layoutTextWords(
                        this,
                        sliceText(contents, wordStart, i - wordStart),
                        startPos + wordStart,
                        startPos + i
                    )
                    wordStart = -1
                }
                // Every separator also finishes the current token, so a run of separators just
                // repeats this step.
                CommonUtils.finishToken(this)
                collapseWhitespace = true
                continue
            }
            if (wordStart < 0) {
                wordStart = i
            }
            // A word that runs to the last byte has no separator after it, so it is flushed here
            // with its end at len.
            if (i == end) {
                CommonUtils.layoutTextWords(
                    this,
                    sliceText(contents, wordStart, len - wordStart),
                    startPos + wordStart,
                    startPos + len
                )
            }
        }
    }

    /**
     * Commits the current word before resolving pending starts, so those starts fall after the
     * committed word.
     */
    override fun finishPendingText() {
        CommonUtils.commitWord(this)
        if (hasPendingStarts) {
            val start = pendingText.length + length
            var tag = top
            var data = if (tag != null) tag.data as NodeData else null
            // Gives every unstarted element this offset, walking from the stack top toward the
            // root and stopping at the first element that already has a start.
            while (data != null && data.start < 0) {
                data.start = start
                tag = tag?.parent
                data = if (tag != null) tag.data as NodeData else null
            }
            hasPendingStarts = false
        }
        // The separating space gets a HeadingSpan over its single character, queued like any other
        // span.
        if (needSpace) {
            val pos = length
            text.append(' ')
            addSpan(HeadingSpan(), pos, length)
            needSpace = false
        }
    }

    override fun onElementPopped(tag: StartTag) {
        val data = tag.data as NodeData
        // An element whose start is still -1 queues no span, because finishPendingText has not run
        // since it was opened.
        if (data.start >= 0) {
            addSpan(
                data.span,
                data.start,
                pendingText.length + length
            )
        }
        if (tag.isBlock) {
            CommonUtils.finishToken(this)
            currentBlock?.isClosed = true
            isVisible = true
            // Closing a ScaledLineHeightSpan block drops any pending space request, so no
            // separating space is added for it.
            if (data.span is ScaledLineHeightSpan) {
                needSpace = false
            }
            closeBlock()
        }
    }

    /**
     * Closes all open elements, finishes the token, lays a FontScaledLineHeightSpan over the whole
     * text, then sets the queued spans from last to first.
     */
    override fun applySpans() {
        popTo(null)
        CommonUtils.finishToken(this)
        currentBlock?.isClosed = true
        var firstStart = Int.MAX_VALUE
        var lastParagraphSpan: Any? = null
        text.setSpan(FontScaledLineHeightSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        var prevEnd = -1
        var i = spans.size
        var j = i - 1
        // j runs from the last index down to 0; i holds j - 1 and ends the loop once index 0 is
        // done.
        if (j >= 0) {
            while (true) {
                i = j - 1
                val it = spans[j]
                val span = it.span
                // A ScaledLineHeightSpan that ends where the previously met one ended is disabled.
                // Example: ends 10, 10, 20 in queue order keep indexes 2 and 1 enabled and disable
                // index 0.
                if (span is ScaledLineHeightSpan) {
                    val end = it.end
                    if (end == prevEnd) {
                        span.enabled = false
                    } else {
                        prevEnd = end
                    }
                    // Tracks the ScaledLineHeightSpan with the smallest start met so far; a
                    // HeadingSpan met later in this walk gets textScale 0 under a
                    // CenteredHeadingSpan and the default scale otherwise.
                    if (it.start < firstStart) {
                        firstStart = it.start
                        lastParagraphSpan = span
                    }
                } else if (span is HeadingSpan && lastParagraphSpan != null) {
                    span.textScale = if (lastParagraphSpan is CenteredHeadingSpan) 0f else ScaleSettings.getInstance().defaultScale
                }
                text.setSpan(span, it.start, it.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (i < 0) {
                    break
                }
                j = i
            }
        }
        // Emptying the queue means a second call sets only spans queued after this one.
        spans.clear()
    }

    /**
     * The pushed element's start stays -1 and hasPendingStarts is set, so the span begins where
     * the next text begins rather than here.
     */
    fun openTag(
        name: String,
        span: Any,
        isBlock: Boolean = false
    ) {
        pushElement(
            currentOffset(false) + baseOffset,
            name,
            name,
            isBlock,
            !isBlock,
            NodeData(span)
        )
        hasPendingStarts = true
        // A block finishes and closes the current token before any of the block's content arrives.
        if (isBlock) {
            CommonUtils.finishToken(this)
            currentBlock?.isClosed = true
            isVisible = true
            if (span is ScaledLineHeightSpan) {
                needSpace = true
            }
        }
    }

    /**
     * For a data:image source it decodes the base64 body into a bitmap; otherwise it reads an href
     * and falls back to a DynamicImageSpan with it. Either way the image occupies one non-breaking
     * space in the text, and a new ImageToken becomes the current block.
     */
    fun appendImage(alt: String?, src: ByteBuilder) {
        var imageSpan: Any? = null
        val href: String?
        var bitmap: Bitmap? = null
        val isDataImage = src.matchesPrefix("data:image", true)
        if (isDataImage) {
            href = null
            // case-insensitive search for "base64," after the "data:image" prefix
            val srcLength = src.length
            // The search starts at index 15 and needs at least 22 bytes, leaving room for the
            // 7-byte marker after that index.
            var from = 15
            var markerPos = -1
            if (22 <= srcLength) {
                val bytes = src.bytes
                val first = "base64,"[0]
                while (true) {
                    // Finds the next candidate first character case-insensitively, then compares
                    // the remaining six bytes; on a mismatch the search resumes one byte later.
                    from = src.indexOfFrom(first.code, from, true)
                    // Stops when no candidate is left or the marker would run past the end.
                    if (from == -1 || 7 + from > srcLength) {
                        markerPos = -1
                        break
                    }
                    var matched = 0
                    var pos = from
                    while (++matched < 7) {
                        pos++
                        val b = bytes[pos]
                        val c = "base64,"[matched]
                        if ((b.toInt() and 0xff) != c.code && !CommonUtils.equalsIgnoreCase(b, c)) {
                            break
                        }
                    }
                    if (matched == 7) {
                        markerPos = from
                        break
                    }
                    from++
                }
            }
            if (markerPos > 0) {
                val base64Pos = markerPos + 7
                // Decoding happens only when bytes follow the marker.
                if (src.length > base64Pos) {
                    val options = BitmapFactory.Options()
                    val lengthRemaining: Int = src.length - base64Pos
                    var sameError = true
                    var attempt = 0
                    var tempStorage: ByteArray? = null
                    var lastError: Throwable? = null
                    // each failed attempt falls back to the next decoding method
                    while (true) {
                        // An array read by attempt 1 is reused as decode scratch space when
                        // attempt 2 runs.
                        if (tempStorage != null) {
                            options.inTempStorage = tempStorage
                        }
                        try {
                            if (attempt <= 1) {
                                val stream = java.util.Base64.getMimeDecoder().wrap(src.inputStreamFrom(base64Pos))
                                if (attempt == 0) {
                                    bitmap = BitmapFactory.decodeStream(stream, null, options)!!
                                } else {
                                    tempStorage = StreamUtils.readAll(stream, lengthRemaining / 10 * 9)
                                    bitmap = BitmapFactory.decodeByteArray(tempStorage, 0, tempStorage.size, options)!!
                                    Logger.warn("MarkupSpannedHandler", "Fallback to Base64 ARRAY decoding: $lastError")
                                }
                            } else if (attempt == 2) {
                                val inputStream = src.inputStreamFrom(base64Pos)
                                bitmap = BitmapFactory.decodeStream(Base64InputStream(inputStream, 0), null, options)!!
                                Logger.d(
                                    "MarkupSpannedHandler",
                                    "Fallback to native Base64 STREAM decoding",
                                    lastError
                                )
                            } else {
                                val body = Arrays.copyOfRange(src.bytes, base64Pos, src.length)
                                val decoded = Base64.decode(body, 0)
                                options.inTempStorage = body
                                bitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.size, options)!!
                                Logger.d(
                                    "MarkupSpannedHandler",
                                    "Fallback to native Base64 ARRAY decoding",
                                    lastError
                                )
                            }
                        } catch (e: Throwable) {
                            // A failure other than OutOfMemoryError before attempt 3 is recorded
                            // and the next attempt runs; an OutOfMemoryError or a failure on
                            // attempt 3 is logged and gives up with no bitmap.
                            sameError = lastError == null || CommonUtils.isSameError(e, lastError)
                            if (e !is OutOfMemoryError && attempt < 3) {
                                lastError = e
                            } else {
                                val writer = Logger.writer
                                if (writer.isEnabled(1000)) {
                                    writer.write(
                                        "MarkupSpannedHandler",
                                        1000,
                                        "Can't decode Base64 (fallback $attempt)",
                                        e,
                                        LogFlags.DEFAULT
                                    )
                                }
                                bitmap = null
                                break
                            }
                        }
                        if (bitmap == null) {
                            attempt++
                            continue
                        }
                        // Only when a later attempt succeeds after differing errors is the last
                        // one logged as suppressed.
                        if (!sameError && lastError != null) {
                            Logger.d("MarkupSpannedHandler", "Suppressed Base64 error (fallback $attempt)", lastError)
                        }
                        break
                    }
                    if (bitmap != null) {
                        imageSpan = RecyclableBitmapDrawable(bitmap)
                    }
                }
            }
        } else {
            href = readHref(src)
        }
        // Both are null when a data URI had no usable marker or could not be decoded; the warning
        // is logged, yet a DynamicImageSpan with a null href is still used.
        if (href == null && bitmap == null) {
            Logger.warn(
                this,
                "Incorrect ImageToken: no href, no bitmap // pos=$currentPos / src=${
                    CommonUtils.truncate(
                        readHref(
                            src
                        ), 200
                    )
                }"
            )
        }
        val spans = arrayOf(imageSpan ?: DynamicImageSpan(bookSource, href, baseOffset))
        // The token is finished and any pending space dropped before pending text and starts are
        // flushed, so the image sits directly after the existing text.
        CommonUtils.finishToken(this)
        needSpace = false
        finishPendingText()
        val pos = length
        blocks.add(ImageToken(href, alt, bitmap, currentPos, pos).also { newToken ->
            currentBlock = newToken
        })
        // a non-breaking space carries the image span
        text.append('\u00a0')
        // Each span covers exactly the one space character, from pos to pos + 1.
        val posAfterSpace: Int = length
        for (span in spans) {
            addSpan(span, pos, posAfterSpace)
        }
    }

    /** A closed block ends its line. */
    fun closeBlock() {
        currentBlock?.flag = true
    }

    /**
     * Only queues the range; nothing is set on text until applySpans runs.
     */
    fun addSpan(
        span: Any,
        spanStart: Int,
        spanEnd: Int
    ) {
        spans.add(SpanRange(span, spanStart, spanEnd))
    }

    /**
     * A start of -1 means not yet placed; finishPendingText fills it in.
     */
    class NodeData(
        val span: Any,
        var start: Int = -1
    )

    /**
     * Offsets index text and are passed unchanged to setSpan by applySpans.
     */
    class SpanRange(
        val span: Any,
        val start: Int,
        val end: Int
    )
}
