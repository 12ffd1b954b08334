/*
 * Extracts the article from the page in place: parse reads the metadata, strips scripts and
 * styles, then runs grabArticle on fresh clones of the body until the result is long enough,
 * clearing one flag bit per retry. grabArticle removes unwanted elements, turns paragraph-like
 * divs into p, scores ancestors in the identity-keyed scores map, picks the top block with its
 * siblings, and hands them to clean. parse then rewrites embeds and links and lets MetaTagBuilder
 * replace the body. parse also changes flags, so a second call starts from the reduced flags.
 */
package unnamed

import java.util.IdentityHashMap
import java.util.Locale
import java.util.regex.Pattern
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.nodes.TextNode

/**
 * Finds the article in a downloaded page, in the manner of Readability: unlikely blocks are
 * dropped, paragraphs score their ancestors by text length and commas, the best scored block and
 * its fitting siblings form the article, which is then cleaned. When the result is too short the
 * pass is repeated with fewer of the [flags] set.
 */
class ArticleExtractor(@JvmField val pageUrl: ParsedUrl?, @JvmField val document: Document) {
    /** 1 strips unlikely blocks, 2 weighs class names, 4 cleans conditionally, 8 lets children lower a score. */
    @JvmField var flags = 1 or 2 or 4 or 8
    @JvmField var allowUnwrap = false
    @JvmField var byline: String? = null
    @JvmField var siteName: String? = null
    /** Set once a byline is final (a short plain name), so later author nodes are no longer looked for. */
    @JvmField var debugMode = false
    @JvmField var locale: Locale? = null

    val stripUnlikely: Boolean get() = hasFlag(1)

    fun hasFlag(flag: Int) = (flags and flag) != 0

    class Result(@JvmField val document: Document, @JvmField val title: String?)

    /**
     * The metadata title wins; otherwise the document title is used, and a blank title becomes
     * null.
     */
    fun parse(): Result {
        val metadata = _getArticleMetadata()
        val title = metadata.title ?: document.title().trim().ifEmpty { null }
        /**
         * These are removed before scoring, so their text never counts toward lengths or commas.
         */
        document.select("script, noscript, style, template, link[rel=stylesheet]").remove()
        val page = document.body()
        var article: Element
        while (true) {
            // Each pass works on a clone, so removals from a short pass do not carry into the
            // next.
            article = grabArticle(page.clone())
            // The loop stops at 500 characters or once bits 1, 2 and 4 are all clear; bit 8 is
            // never cleared here. With flags 15 at most four passes run, with flags 15, 14, 12 and
            // 8.
            if (article.text().length >= MIN_LENGTH || (flags and 7) == 0) break
            // Clears the lowest set bit among 1, 2 and 4: flags 15 gives 15 and 7 = 7, its lowest
            // bit is 1, so flags becomes 14.
            flags = flags and (flags and 7).takeLowestOneBit().inv()
        }
        // The article is cut off from the page, so its links resolve against the page's address
        article.setBaseUri(document.baseUri())
        EmbedCleaner.processEmbeddings(this, article)
        fixLinksAndMediaRecursively(article)
        // Puts the summary meta tags in the head and the article in place of the body
        MetaTagBuilder(this, metadata, title, document.selectFirst("html[dir]")?.attr("dir"), locale, article)
        return Result(document, title)
    }

    /**
     * Keyed by identity, so distinct elements with equal content keep separate scores; cleared at
     * the start of each pass.
     */
    private val scores = IdentityHashMap<Element, Double>()

    private fun grabArticle(page: Element): Element {
        scores.clear()
        val toScore = ArrayList<Element>()
        for (element in page.allElements.toList()) {
            // Skips the page root and elements already detached because an ancestor was removed
            // earlier in this loop.
            if (element === page || element.parent() == null) continue
            val tag = element.normalName()
            val match = element.matchString
            if (checkAuthorNode(element, match) || stripUnlikely && ContentScorer.isUnlikelyCandidate(element, match, null, false)) {
                element.remove()
                continue
            }
            if (tag in DROPPED_TAGS) {
                element.remove()
                continue
            }
            if (tag == "div" && element.children().none { it.isBlock }) element.tagName("p")
            if (tag in SCORED_TAGS || element.normalName() == "p") toScore.add(element)
        }
        for (element in toScore) {
            // Skips elements whose ancestor was removed after they were queued.
            if (element.parents().none { it === page }) continue
            val text = element.text()
            if (text.length < 25) continue
            // A 250-character text with 3 commas earns 1 + 3 + 2 = 6 points.
            val points = 1.0 + text.count { it == ',' } + minOf(text.length / 100, 3)
            var ancestor = element.parent()
            var level = 0
            while (ancestor != null && level < 3) {
                if (ancestor.parent() == null && ancestor !== page) break
                // Dividers are 1, 2 and 6, so with 6 points the parent gains 6, the grandparent 3
                // and the next ancestor 1.
                val divider = if (level == 0) 1.0 else if (level == 1) 2.0 else level * 3.0
                // An ancestor scored for the first time is seeded by initialScore.
                scores[ancestor] = (scores[ancestor] ?: initialScore(ancestor)) + points / divider
                if (ancestor === page) break
                ancestor = ancestor.parent()
                level++
            }
        }
        var top: Element? = null
        var topScore = 0.0
        for (entry in scores.entries) {
            val element = entry.key
            // The adjusted score is stored back, so the sibling threshold below compares adjusted
            // scores. A score of 40 with 25% link text becomes 30.
            val adjusted = entry.value * (1 - linkDensity(element))
            entry.setValue(adjusted)
            // On a tie the first element found stays on top.
            if (top == null || adjusted > topScore) {
                top = element
                topScore = adjusted
            }
        }
        val article = Element("div")
        // When nothing was scored, the whole page content becomes the article.
        if (top == null) {
            page.childNodes().toList().forEach { article.appendChild(it) }
        } else {
            // A top score of 30 gives a threshold of max(10, 6) = 10.
            val threshold = maxOf(10.0, topScore * 0.2)
            val parent = top.parent()
            val siblings = parent?.children()?.toList() ?: listOf(top)
            for (sibling in siblings) {
                // Unscored siblings count as -1, so they never reach the threshold.
                var keep = sibling === top || (scores[sibling] ?: -1.0) >= threshold
                if (!keep && sibling.normalName() == "p") {
                    val length = sibling.text().length
                    val density = linkDensity(sibling)
                    // A p sibling is kept when it is over 80 characters with under 25% link text,
                    // or 1 to 80 characters with no link text and containing ". ".
                    keep = length > 80 && density < 0.25 || length in 1..80 && density == 0.0 && sibling.text().contains(". ")
                }
                // appendChild moves the sibling out of its parent; iteration is unaffected because
                // the sibling list was copied first.
                if (keep) article.appendChild(sibling)
            }
        }
        clean(article)
        return article
    }

    private fun initialScore(element: Element): Double {
        ContentScorer.initializeNode(this, element)
        return ContentScores.getContentScore(element).toDouble()
    }

    private fun classWeight(element: Element): Int = ContentScorer.getAttributesWeight(this, element, false, 2)

    private fun linkDensity(element: Element): Double {
        val length = element.text().length
        if (length == 0) return 0.0
        val links = element.select("a").sumOf { it.text().length }
        return links.toDouble() / length
    }

    private fun clean(article: Element) {
        article.select("form, button, input, select, textarea, nav, aside, footer, object, embed").remove()
        if (!hasFlag(4)) return
        // Works in reverse document order, so inner blocks are judged, and maybe removed, before
        // the blocks that contain them.
        for (element in article.select("table, ul, ol, div, section").reversed()) {
            if (element.parent() == null) continue
            val weight = classWeight(element)
            val text = element.text()
            val density = linkDensity(element)
            val images = element.select("img").size
            val paragraphs = element.select("p").size
            // A block is removed for a negative class weight. With fewer than 10 commas, it is
            // also removed for more than one image with under half as many p, for link density
            // over 0.2 with weight under 25, for link density over 0.5, or for under 25 characters
            // with no image, iframe or video.
            val remove = weight < 0 || text.count { it == ',' } < 10 && (
                    images > 1 && paragraphs.toDouble() / images < 0.5 ||
                    density > 0.2 && weight < 25 || density > 0.5 ||
                    text.length < 25 && images == 0 && element.select("iframe, video").isEmpty())
            if (remove) element.remove()
        }
        // Whitespace-only text left between removed blocks is dropped
        article.textNodes().filter(TextNode::isBlank).forEach { it.remove() }
    }

    companion object {
        @JvmField
        val whitespacePattern: Pattern = Pattern.compile("\\s+")

        private const val MIN_LENGTH = 500
        private val DROPPED_TAGS = setOf("iframe", "svg", "canvas", "dialog", "menu")
        private val SCORED_TAGS = setOf("section", "h2", "h3", "h4", "h5", "h6", "p", "td", "pre")
    }
}
