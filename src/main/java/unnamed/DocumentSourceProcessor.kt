/*
 * Turns an Android intent into an opened, parsed document and keeps a library record for it.
 * prepareByIntent reads the intent's action and extras into a link, a content uri, a file, a
 * library record or shared text. dispatchPreparation and detectMimeType then find the bytes:
 * another instance's provider, the cache, the network, the file or the text. They detect the media
 * type, and unwrap zip archives entry by entry through a deque of entry names. openBook runs
 * loadDocument, which may apply Readability and then calls parseData, writes the record to the
 * database and installs a new DataProvider on the application. Every step shares the inherited
 * SourceWrapper fields. A failing step records an error code through markError, so later steps
 * check isOk before they do any work.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned

import briretro.reedy.core.ReedyApp

import java.io.FileNotFoundException
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayDeque
import java.util.Deque
import java.util.LinkedHashSet
import java.util.LinkedList

import javax.net.ssl.SSLException

import kotlin.math.max
import kotlin.math.min

import org.jsoup.Jsoup

/**
 * Holds the state of one opening. Stages are reported through stateLiveData. openBook refuses to
 * run on the main thread when AppContext.strictThreads is on, and so does the preparation branch
 * of prepareByIntent.
 */
class DocumentSourceProcessor : SourceWrapper() {
    /**
     * Stages reported through stateLiveData. setState moves between them, and every error path
     * that calls super.markError with a code also sets ERROR.
     */
    enum class ProcessingState { INITIALIZATION, LOADING, DOWNLOADING, CACHING, READABILITY,
        PROCESSING, UPDATING_DB, RESULT, ERROR }

    /**
     * Result of dispatchPreparation and prepareBook. prepareBook returns null instead when the
     * format has no parser, so the caller goes on to archive handling.
     */
    enum class PreparationResult { Success, Error, Archive }

    /**
     * Becomes true after the first dispatchPreparation in prepareByIntent. A later preparation
     * with it set skips detection and succeeds only if bookFormat is a known format.
     */
    var prepared = false
    /**
     * Set only by reuseDataProvider. Once it is true, dispatchPreparation returns Success early,
     * detectMimeType builds no probe, and openBook skips loading and the database update.
     */
    var reusedProvider = false
    /**
     * Written by the HttpConnection progress callback in downloadUrl. Volatile makes the newest
     * value visible to threads that read it while the download runs.
     */
    @Volatile var downloadResult: HttpConnection.Progress? = null
    /**
     * Starts at INITIALIZATION. setState treats a null value here as INITIALIZATION when it
     * decides whether to log.
     */
    @JvmField val stateLiveData = AndroidAliveData(ProcessingState.INITIALIZATION).apply {
        pendingDispatch = true
    }
    /**
     * prepareByIntent resets this to true. When it is true, the archive walk takes the first entry
     * with a usable format. When it is false and the archive has at most six entries, a second
     * usable entry cancels the choice.
     */
    var simpleZip = true

    /**
     * The value is stored on every call, even when it is unchanged. For example, each download
     * progress event sets DOWNLOADING again, but only a real change is logged.
     */
    fun setState(value: ProcessingState) {
        val wasUpdated = value != (stateLiveData.data ?: ProcessingState.INITIALIZATION)
        stateLiveData.setValue(value)
        if (wasUpdated) {
            Log.debug(TAG, "state set to: $value")
        }
    }

    /**
     * reuseDataProvider requires this of the other instance before it copies its data, and
     * openBook requires it before it builds a DataProvider.
     */
    fun isDataReady() = isOk && prepared && document?.ready == true

    /**
     * Adopts another instance's loaded accessor, document and content type instead of reading the
     * data again. An HtmlChapterParser whose keepLayout differs from "Readability wanted for a
     * URL" is refused, so switching Readability on or off forces a fresh parse. The provider must
     * be initialized and its source ready. Any throwable, including a failed cast when the
     * provider's source is a different SourceWrapper, gives false.
     */
    fun reuseDataProvider(dataProvider: DataProvider): Boolean {
        try {
            val parser = dataProvider.cursorManager
            if (parser is HtmlChapterParser && parser.keepLayout
                != (useReadability && kind == DocumentSource.URL)) return false
            Log.info(TAG, "Reusing data provider")
            val providerWrapper = dataProvider.dataSource
            if (dataProvider.initialized) {
                if ((providerWrapper as DocumentSourceProcessor).isDataReady()) {
                    // The progress snippet is taken from the old provider before its data is
                    // copied in, and this provider becomes the instance's dataProvider.
                    saveProgressSnippet(dataProvider)
                    dataAccessor = providerWrapper.requireDataAccessor()
                    document = providerWrapper.currentDocument()
                    contentType = providerWrapper.contentType
                    this.dataProvider = dataProvider
                    // From here on dispatchPreparation, detectMimeType and openBook take their
                    // short paths for reused data.
                    reusedProvider = true
                    return true
                }
            }
            return false
        } catch (e: Throwable) {
            Log.info(TAG, "reuseDataProvider: Unexpected error", e)
            return false
        }
    }

    /**
     * Tries to reuse the application's current provider for a link. It matches an OK URL source
     * when the parsed link is equal or the resolved links are equal, for example the same page
     * reached through a redirect. reuseDataProvider is called last, so it has side effects only
     * after the cheaper checks pass.
     */
    fun isReusableUrlProvider(url: ParsedUrl): Boolean {
        val current = AppRegistry.application.dataProvider
        if (current != null) {
            val wrapper = current.dataSource as SourceWrapper
            if (wrapper.isOk && wrapper.kind == DocumentSource.URL
                && (wrapper.url == url || wrapper.currentUrl() == currentUrl())
                && reuseDataProvider(current)) return true
        }
        return false
    }

    /**
     * Same as the link check, but for content uris. The kind must equal this instance's kind, and
     * a null uri never matches.
     */
    fun isReusableUriProvider(uri: Uri?): Boolean {
        val current = AppRegistry.application.dataProvider
        if (current != null && uri != null) {
            val wrapper = current.dataSource as SourceWrapper
            if (wrapper.isOk && wrapper.kind == kind
                && (wrapper.dataUri == uri || wrapper.resolvedDataUri() == resolvedDataUri())
                && reuseDataProvider(current)) return true
        }
        return false
    }

    /**
     * A null code is passed on to super without changing the stage. A non-null code also moves the
     * stage to ERROR.
     */
    override fun markError(code: String?) {
        super.markError(code)
        if (code != null) {
            setState(ProcessingState.ERROR)
        }
    }

    /**
     * Builds the nested path of the chosen archive entries, joined with "//". For example,
     * choosing "inner.zip" and then "ch.html" gives "inner.zip//ch.html". prepareByIntent splits
     * that string again into the deque that dispatchPreparation uses to walk the same entries.
     */
    fun appendEntryPath(path: String) {
        val current = entryPath
        entryPath = if (current != null) "$current//$path" else path
    }

    /**
     * Opens a file source. It sets kind to File, tries to reuse the current provider for the same
     * file, then checks size and existence and creates the resolver and accessor. It returns null
     * after recording an error code, so callers check isOk or the null.
     */
    fun dataAccessorFromFile(file: FileDescriptorSource): SizeProvider? {
        kind = DocumentSource.File
        AnalyticsTracker.trackSource(this)
        val filePath = fileLabel()
        Log.info(TAG, "prepareByFile: start $filePath at $progress")

        val current = AppRegistry.application.dataProvider
        if (current != null) {
            val wrapper = current.dataSource as SourceWrapper
            if (wrapper.isOk && wrapper.kind == DocumentSource.File && wrapper.file == file && reuseDataProvider(current)) {
                return requireDataAccessor()
            }
        }

        // The larger of the earlier known dataSize and the current file size is used, so either
        // one can trigger the size limit.
        val size = max(dataSize.toLong(), file.size)
        // The limit is 1,073,741,824 bytes, which is 1 GiB. A file of exactly that size still
        // passes.
        if (size > 1073741824L) {
            super.markError("tooBigFile")
            setState(ProcessingState.ERROR)
            val byteSize = FormatUtils.formatFileSize(size)
            Log.warn(TAG, "prepareByFile: tooBigFile ($byteSize) ${path()}")
            AnalyticsTracker.trackEvent("Error", "Open File: tooBigFile", "$dataInfo $byteSize ($filePath)", size)
            return null
        }
        // The size check comes first, but a missing file is still reported as unavailableFile here
        // and not as emptyDocument below, because emptyDocument is only reached for a file that
        // exists.
        if (!file.exists()) {
            super.markError("unavailableFile")
            setState(ProcessingState.ERROR)
            return null
        }
        if (size <= 0L) {
            super.markError("emptyDocument")
            setState(ProcessingState.ERROR)
            return null
        }
        setState(ProcessingState.LOADING)
        AnalyticsTracker.trackValue("File size", FormatUtils.toIntClamped(size))

        input = ResourceResolver.FileResolver(file, resolverOptions)
        val accessor = FormatUtils.openDataAccessor(file, false)
        dataAccessor = accessor
        return accessor
    }

    /**
     * Prepares shared text or HTML as the data. The string is encoded as UTF-8 and the charset is
     * forced to match. An empty or null text becomes empty bytes without entering LOADING.
     * cacheKey is a hash of the bytes; a hashing failure is only logged and leaves cacheKey unset.
     */
    fun prepareByText(text: String?, kind: DocumentSource): SizeProvider? {
        this.kind = kind
        val charset = Charsets.UTF_8
        charsetBundle.forceCharset(charset)

        val trimmed = text?.trim()
        var htmlFile = false
        val bytes: ByteArray
        if (trimmed != null && trimmed.isNotEmpty()) {
            // The length is counted after trimming. A trimmed text of 1,199 characters stays in
            // memory, while one of 1,200 goes through a temporary file.
            htmlFile = trimmed.length >= 1200
            setState(ProcessingState.LOADING)
            parseStartTime = System.nanoTime()
            bytes = trimmed.toByteArray(charset)
        } else {
            bytes = ArrayUtils.EMPTY_BYTES
        }
        Log.info(
            TAG,
            "prepareBy" + kind.name + " (" + (trimmed?.length ?: 0) + " chars; " + bytes.size + " bytes) at " + progress
        )
        if (htmlFile) {
            // Large texts are stored as a file and opened from there
            file = FormatUtils.saveTempFile(bytes, if (kind.ordinal != 3) "txt" else "html", true)
            val savedFile = file
            if (savedFile != null) {
                // dataAccessorFromFile also sets kind to File. If saving or opening the temporary
                // file fails, the code falls through and keeps the bytes in memory.
                val dataAccessor = dataAccessorFromFile(savedFile)
                if (dataAccessor != null) {
                    return dataAccessor
                }
            }
        }
        setBytes(bytes)
        try {
            cacheKey = HashUtils.hashKeyFromBytes(bytes)
        } catch (e: Throwable) {
            Log.info(TAG, "hashKeyFromBytes error: $e", e)
        }
        return requireDataAccessor()
    }

    /**
     * Records a uri from an intent as dataUri and its referrer. It returns true when the instance
     * now has some source (a local source, a stream or a link). When a link is already set, it
     * returns true right after storing dataUri, with no other bookkeeping.
     */
    fun handleIntentUri(
        startedByActivity: Boolean,
        uri: Uri,
        referrer: String?
    ): Boolean {
        var referrerText = referrer
        Log.debug(TAG, ":handleIntentUri:  $uri")
        dataUri = uri
        if (url != null) {
            return true
        }
        var resolvedPath: String? = uri.toString()

        val appContext = AppContext.currentActivity()
        val reedyActivity = if (appContext is BaseActivity) appContext else null
        // The uri is remembered on the current BaseActivity and becomes referrerUri when the
        // activity started the opening or has processed no uri yet.
        if (dataUri != null && (startedByActivity || reedyActivity?.lastProcessedUri == null)) {
            reedyActivity?.rememberUri(uri)
            referrerUri = uri
            reedyActivity?.updateIntent()
            referrerText = resolvedPath
        }
        // The application-wide referrer is set only once, and only when no referrerUri was set
        // above. In the other case the text for tracking becomes the chosen referrer text.
        if (referrerUri == null && dataUri != null) {
            val appData = AppRegistry.application
            if (appData.referrer == null) {
                appData.referrer = resolvedPath
            }
            referrerUri = uri
        } else {
            resolvedPath = referrerText
        }

        val source = localSource() ?: stream ?: url
        if (source == null) {
            return false
        }
        // Openings started by this app's own activity are not tracked as intents.
        if (!startedByActivity) {
            val isFile = file?.exists() ?: false
            AnalyticsTracker.trackEvent(
                "Preparing data",
                "Intent " + intentAction + ": Uri, mime=" + mimeType() + ", file=" + isFile,
                resolvedPath
            )
        }
        return true
    }

    /**
     * Runs after a successful preparation. It logs the source, schedules the raw data for caching,
     * and may replace the bytes with a Readability article. Then it parses through parseData,
     * moves the start position to the link's anchor and records the parse time. It returns true
     * only when no error is set and the opening was not cancelled. A parse throwable is stored in
     * failure for openBook.
     */
    fun loadDocument(): Boolean {
        setState(ProcessingState.PROCESSING)
        AnalyticsTracker.trackSource(this)

        val source = kind.name

        if (saveToApp) {
            Log.info(TAG, "$source name: ${fileLabel()}")
            val sourceUrl = url
            if (sourceUrl != null) {
                Log.info(TAG, "$source unified: ${sourceUrl.unified()}")
                val connectionUrl = sourceUrl.forConnection()
                Log.info(TAG, "$source for connection: $connectionUrl")
                val raw = sourceUrl.raw
                if (raw != connectionUrl) Log.info(TAG, "$source raw: $raw")
                Log.info(TAG, "$source resolved: ${currentUrl()}")
            }
            val uri = dataUri
            if (uri != null) {
                Log.info(TAG, "$source dataUri: $uri")
                Log.info(TAG, "$source resolved dataUri: ${resolvedDataUri()}")
            }
            Log.info(TAG, "$source modification date: ${UriUtils.formatDate(modificationDate)}")
        }

        // Cancellation is checked between each of the expensive steps below, and an early false
        // leaves the error state untouched.
        if (isCancelled) return false

        // A value of -1 means no timer has started. prepareByText may already have started it, so
        // for text the parse time includes that preparation.
        if (parseStartTime == -1L) parseStartTime = System.nanoTime()

        // Raw bytes from the network or a stream are cached under entryKey before Readability can
        // replace them. scheduleCache takes the current accessor right away, so the raw data is
        // what gets cached. Data taken out of an archive is not compressed again.
        if ((kind == DocumentSource.URL || kind == DocumentSource.Stream) && !cacheHit) {
            val key = entryKey()
            if (key != null) {
                scheduleCache(key, bookFormat.isCompressible() && !archived)
            }
        }

        // Readability runs only when it was asked for on an HTML page from a link and has not
        // already been applied. A Readability cache hit in detectMimeType sets readabilityApplied,
        // so cached article HTML is parsed directly without a second extraction.
        val readabilityDone = readabilityApplied
        var applyReadability = readabilityDone
                || (useReadability && bookFormat == Format.HTML && kind == DocumentSource.URL)

        if (applyReadability && !readabilityDone) {
            try {
                Log.debug(TAG, "Prepare for Readability")

                setState(ProcessingState.READABILITY)

                val charset = Charsets.UTF_8
                // The page is decoded with the charset resolved so far. The article is written
                // back as UTF-8 and that charset is forced, so the parser reads the new bytes
                // correctly.
                val htmlSource = String(requireDataAccessor().readBytes(), charsetBundle.resolveCharset())

                val parsed = Jsoup.parse(htmlSource, baseUrl ?: "")

                if (isCancelled) return false

                // Apply the base address declared by the document
                val baseUrlString = parsed.baseUri()
                // A base address declared in the page is resolved against the current base. It
                // replaces baseUrl only if the result is non-empty and a valid URL.
                if (baseUrlString != null && baseUrlString !== baseUrl) {
                    val base = UrlUtilsKt.resolveUrlString(baseUrl, baseUrlString)
                    if (base.isNotEmpty() && UrlUtilsKt.isUrl(base)) {
                        baseUrl = base
                    }
                }

                Log.info(TAG, "Start Readability")

                val start = System.currentTimeMillis()

                val article = ArticleExtractor(currentUrl(), parsed).parse()

                val parseTime = System.currentTimeMillis() - start
                AnalyticsTracker.trackValue("Readability time: $kind", parseTime)
                Log.info(TAG, "Readability time (ms): $parseTime")

                // Pretty printing is turned off so that html() does not reformat the article's
                // whitespace.
                article.document.outputSettings().prettyPrint(false)
                val articleDocument = article.document
                title = article.title

                val output = articleDocument.html()
                val raw = output.trim().toByteArray(charset)

                setBytes(raw)
                charsetBundle.forceCharset(charset)

                // The article is cached under its own key, separately from the raw entry key, and
                // always compressed. It is not cached when the data itself came from the cache.
                if (!cacheHit) {
                    if (bookFormat != Format.HTML) throw IllegalStateException("saveReadabilityCache: !bookFormat.isHtml")
                    readabilityCacheKey()?.let { scheduleCache(it, true) }
                }
            } catch (e: Throwable) {
                Log.error(TAG, "Readability error ($this)", e)
                AnalyticsTracker.trackEvent("Error", "Load URL: Readability", path())
                applyReadability = false
            }
        }

        // Both flags keep the final choice. reuseDataProvider compares it with a provider's
        // keepLayout, and the cache lookup in detectMimeType depends on useReadability.
        useReadability = applyReadability
        readabilityApplied = applyReadability

        if (isCancelled) return false

        setState(ProcessingState.PROCESSING)

        val parsedData = try {
            parseData()
        } catch (e: Throwable) {
            // Interruptions are not logged as errors. Every throwable is kept in failure, and
            // openBook passes it to handleOpenError.
            if (e !is InterruptedIOException && e !is InterruptedException) {
                val logger = Log.logger
                if (logger.isEnabled(1000)) {
                    logger.log(TAG, 1000, "Cannot open file ($dataInfo): ${path()}", e, EmptyArrays.OBJECTS)
                }
            }
            failure = e
            return false
        }
        if (!parsedData) return false

        val startTime = parseStartTime
        // A negative elapsed time is ignored and the earlier parseTime is kept.
        if (startTime != -1L) {
            val elapsedTime = UriUtils.elapsedMillis(startTime)
            if (elapsedTime >= 0L) {
                parseTime = elapsedTime
            }
        }

        if (isOk) {
            val parsedDocument = currentDocument()
            // Open at the anchor of the source address
            if (parsedDocument.anchors.isNotEmpty()) {
                val reading = progress
                val anchorName = anchor
                if (anchorName != null && anchorName.isNotEmpty() && (reading == null || reading.isStart())) {
                    val anchorUri = "#$anchorName"
                    val anchorPos = parsedDocument.findAnchor(-1, anchorUri)
                    if (anchorPos != null) {
                        val pos = anchorPos.target
                        val anchorProgress = ReaderEntry(pos, max(parsedDocument.getPositionFraction(pos, 0), 0.001))
                        val message = "Opening $source at anchor"
                        Log.debug(TAG, "$message \"$anchorUri\": $anchorProgress")
                        progress = anchorProgress
                        AnalyticsTracker.trackEvent("Preparing data", message)
                    }
                }
            }
            document = parsedDocument
            AnalyticsTracker.trackSource(this)
        }
        // Data details are logged here only for openings without saveToApp; openings with
        // saveToApp logged their source details at the top.
        if (!saveToApp) {
            Log.info(TAG, "$source data info: $dataInfo")
            Log.info(TAG, "$source data size: ${FormatUtils.formatByteSize(dataSize)}")
            val extension = extension()
            Log.info(TAG, "$source data format: ${if (archived) "$extension.zip" else extension} (${mimeType()})")
            Log.info(TAG, "$source path: ${path()}")
        }

        if (isOk && !isCancelled) {
            // Parse time is tracked only for openings that save to the app and have a positive
            // measurement.
            if (saveToApp && parseTime > 0L) {
                AnalyticsTracker.trackValue("Parsing time: $kind", parseTime)
            }
            return true
        }
        return false
    }

    /**
     * Key for the raw data cache, "entry-" followed by entryName(). URL, Stream and textual kinds
     * always get a key. Other kinds get one only when pathPrefix() is non-null and
     * UriUtils.isLoadable accepts it. The result is null whenever entryName() is null.
     */
    fun entryKey(): String? {
        val isNestedContent = kind == DocumentSource.URL || kind == DocumentSource.Stream || kind.isTextual()
        var prefix: String? = null
        // pathPrefix() is called, and prefix assigned, only when the first operand is false. So
        // prefix!! is reached only after a non-null prefix, and every short-circuit case falls
        // back to isNestedContent.
        val useEntry = if (isNestedContent && kind != DocumentSource.File
            || pathPrefix().also { prefix = it } == null
            || !UriUtils.isLoadable(prefix!!)) isNestedContent else true
        return if (useEntry) entryName()?.let { "entry-$it" } else null
    }

    /**
     * Returns the existing accessor, or reads the whole stream into memory when there is one. A
     * provider that can be reused is used instead of the stream. It returns null when the stream
     * is too large or empty, and also when there is neither an accessor nor a stream. For a reused
     * provider it returns the accessor that reuseDataProvider set.
     */
    fun getOrInitDataAccessor(): SizeProvider? {
        val logger = Log.logger
        if (logger.isEnabled(400)) {
            logger.log(TAG, 400, ":getOrInitDataAccessor", Logger.NO_THROWABLE, EmptyArrays.OBJECTS)
        }
        var accessor = dataAccessor
        if (accessor == null) {
            val byteSource = stream
            if (byteSource != null) {
                val kindName = kind.name
                val uri = dataUri
                Log.info(TAG, "prepareBy$kindName: start $uri at $progress")
                if (!isReusableUriProvider(uri)) {
                    val size = dataSize
                    // A size of zero or less, for example when downloadUrl stored a length that is
                    // not zero and not positive, skips the memory check entirely.
                    if (size > 0) {
                        // Limit depends on the memory available to the app
                        val limit = (FormatUtils.memoryClassMb() - 14) * 524288
                        if (1 <= limit && size > limit) {
                            super.markError("tooBigFile")
                            setState(ProcessingState.ERROR)
                            val byteSize = FormatUtils.formatByteSize(size)
                            Log.warn(TAG, "prepareBy$kindName: tooBigFile ($byteSize) ${path()}")
                            val referrer = referrerUri
                            var label = if (referrer != null) UriUtils.getFileName(referrer) else null
                            if (label == null) label = fileName()
                            if (label == null) label = mimeType()
                            val target = label ?: dataInfo
                            AnalyticsTracker.trackEvent(
                                "Error",
                                "Open $kindName: tooBigFile",
                                "$dataInfo $byteSize ($target)",
                                size.toLong()
                            )
                            // dataAccessor was null on entry to this branch, so this returns null
                            // after the error is recorded.
                            return dataAccessor
                        }
                    }
                    // downloadUrl has already started the timer for links, so the loading time
                    // includes the network request.
                    if (loadStartTime == -1L) loadStartTime = System.nanoTime()
                    val bytes = byteSource.readBytes()
                    val elapsed = UriUtils.elapsedMillis(loadStartTime)
                    if (elapsed >= 0L) {
                        loadingTime = elapsed
                    }
                    val length = bytes.size
                    // The measured byte count replaces any size reported earlier, such as a
                    // Content-Length.
                    dataSize = length
                    setBytes(bytes)
                    // The tracking label is the first one found among: link host, referrer file
                    // name, resolved uri file name, fileName(), mimeType() and dataInfo.
                    var label = currentUrl()?.host()
                    if (label == null) {
                        val referrer = referrerUri
                        label = if (referrer != null) UriUtils.getFileName(referrer) else null
                    }
                    if (label == null) {
                        val resolved = resolvedDataUri()
                        label = if (resolved != null) UriUtils.getFileName(resolved) else null
                    }
                    if (label == null) label = fileName()
                    if (label == null) label = mimeType()
                    val target = label ?: dataInfo
                    if (length > 0) {
                        AnalyticsTracker.trackTiming("Reader", "Loading time: $kindName", loadingTime, target)
                        AnalyticsTracker.trackValue("Loading time: $kindName", loadingTime)
                        AnalyticsTracker.trackValue("Bytes length: $kindName", length)
                        accessor = requireDataAccessor()
                    } else {
                        AnalyticsTracker.trackEvent("Preparing data", "$kindName: Empty", target)
                        accessor = null
                    }
                } else {
                    accessor = null
                }
            }
        }
        return accessor ?: dataAccessor
    }

    /**
     * Parses with the current document's parser. When the parser throws FormatMismatchException
     * naming another format, a parser for that format takes over and parsing runs again. A lenient
     * parser whose suggested format is not known falls back to TXT. document is updated on each
     * attempt, and bookFormat is set only on success.
     */
    fun parseData(): Boolean {
        Log.debug(TAG, ":parseData")
        var parser = currentDocument()
        val accessor = requireDataAccessor()
        var previousError: FormatMismatchException? = null
        while (true) {
            document = parser
            if (isCancelled) return false
            AnalyticsTracker.trackSource(this)
            try {
                parser.parseBook(accessor, this, charsetBundle, baseUrl)
                bookFormat = parser.bookFormat
                return true
            } catch (e: FormatMismatchException) {
                if (e.format != null) {
                    var fallbackFormat = e.format
                    if (!FormatUtils.isKnownFormat(fallbackFormat) && parser.lenient) {
                        fallbackFormat = Format.TXT
                    }
                    if (fallbackFormat != null) {
                        val fallback = fallbackFormat.createParser()
                        if (fallback != null) {
                            val format = fallback.bookFormat
                            // A suggestion that resolves to the current parser's format stops the
                            // retries and throws. The earlier mismatch is attached as the cause,
                            // so both failures are reported.
                            if (format != parser.bookFormat) {
                                Log.warn(TAG, "$format fallback: ${e.message}")
                                parser = fallback
                                previousError = e
                                continue
                            }
                        }
                    }
                }
                FormatUtils.attachCause(e, previousError)
                throw e
            }
        }
    }

    /**
     * The stage becomes CACHING before the write. The accessor and the charset bundle are captured
     * now, and the entry is written on a background thread. The charset settings go in as metadata
     * through CharsetBundleWriter, so CharsetBundleReader can restore them when detectMimeType
     * reads the entry.
     */
    fun scheduleCache(key: String, compress: Boolean) {
        setState(ProcessingState.CACHING)
        val accessor = requireDataAccessor()
        val bundle = charsetBundle
        IoCloser.runInBackground {
            val entry = CacheValue(accessor.cacheData(), compress)
            entry.metaWriter = CharsetBundleWriter(bundle)
            AppRegistry.cache().put(key, entry)
        }
    }

    /**
     * Downloads a link synchronously and stores the response body as stream; getOrInitDataAccessor
     * reads that body later. It returns false with connectionError for a missing body and
     * emptyDocument for a zero length. Thrown network errors reach detectMimeType, which turns
     * them into error codes.
     */
    fun downloadUrl(url: ParsedUrl): Boolean {
        setState(ProcessingState.DOWNLOADING)

        val urlConnection = HttpConnection(url)
        urlConnection.headers["Accept"] = "text/html,application/xhtml+xml;q=0.9,*/*;q=0.8"
        val lang = LocaleUtils.getDefaultLanguage()
        // For example, "de" gives "de;q=0.8,en-US;q=0.6,en;q=0.4". English, or an empty language,
        // gives only "en-US;q=0.6,en;q=0.4".
        val rLang = if (lang != "en" && lang.isNotEmpty()) "$lang;q=0.8,en-US;q=0.6,en;q=0.4" else "en-US;q=0.6,en;q=0.4"
        urlConnection.headers["Accept-Language"] = rLang
        urlConnection.onProgress.subscribe { progress: HttpConnection.Progress ->
            downloadResult = progress
            setState(ProcessingState.DOWNLOADING)
        }

        // This timer is shared with getOrInitDataAccessor, which keeps it when it reads the body.
        loadStartTime = System.nanoTime()
        urlConnection.execute()
        val host = url.host()

        val body = urlConnection.body
        if (body == null) {
            AnalyticsTracker.trackEvent("Preparing data", "URL: Empty", host)
            super.markError("connectionError")
            setState(ProcessingState.ERROR)
            return false
        }
        val hostPing = UriUtils.elapsedMillis(loadStartTime)

        // A response without a content type gets MediaType.DEFAULT, so contentType is never null
        // after a download.
        contentType = urlConnection.contentType ?: MediaType.DEFAULT
        val pageUrl = urlConnection.finalUrl ?: url

        // A null finalUrl leaves pageUrl as the same object, so the redirect handling is skipped.
        // A final link that differs from the current one both as an object and in raw text becomes
        // resolvedUrl.
        if (url !== pageUrl) {
            val current = currentUrl()
            if (pageUrl !== current && pageUrl.raw != current?.raw) {
                resolvedUrl = pageUrl
                onUrlResolved(current, pageUrl)
            }
            val domain = pageUrl.host()
            val isOpenedWithAppStore = if (domain != null) {
                when (domain) {
                    "doubleclick.net",
                    "play.google.com",
                    "www.play.google.com",
                    "amazon.com",
                    "market.android.com",
                    "www.amazon.com",
                    "itunes.apple.com",
                    "tapjoyads.com" -> true
                    else -> domain.endsWith(".doubleclick.net") || domain.endsWith("tapjoyads.com")
                }
            } else {
                false
            }
            // A redirect to one of these app store or advertising hosts is only logged; loading
            // goes on.
            if (isOpenedWithAppStore) {
                Log.notice(
                    TAG,
                    "Detected AppStoreOrAdvertDomain redirect:  FROM = $url // TO = $pageUrl // INTENT = ${intent?.let { UriUtils.dumpIntent(it) }}"
                )
            }
        }

        // Response time is tracked only for a direct network answer. A cached response or a
        // redirect chain does not measure one round trip.
        if (!urlConnection.fromCache && urlConnection.redirectCount <= 0) {
            AnalyticsTracker.trackTiming("Reader", "Response time: URL", hostPing, host)
        }

        val length = urlConnection.contentLength
        dataSize = length
        // Only an exact zero counts as empty here. Any other length is stored in dataSize as
        // reported.
        if (length == 0) {
            AnalyticsTracker.trackEvent("Preparing data", "URL: Empty", host)
            super.markError("emptyDocument")
            setState(ProcessingState.ERROR)
            return false
        }

        modificationDate = urlConnection.lastModified

        val charset = urlConnection.charset
        if (charset != null) charsetBundle.setResponseCharset(charset)
        stream = body
        return true
    }

    /**
     * Classifies a throwable from opening. Network, missing-file and HTTP status errors, plus
     * interruptions, are tracked as "Open problem" and logged at info level, and the method
     * returns true. For any other throwable it returns false, so callers log it as an error and
     * keep it in failure. The event label is the first non-null value of: data uri, raw link,
     * local source, referrerUri, baseUrl.
     */
    fun handleOpenError(e: Throwable): Boolean {
        val interrupted = e is InterruptedException
        if (interrupted || e is InterruptedIOException || e is SocketTimeoutException
            || e is SocketException || e is UnknownHostException || e is SSLException
            || e is FileNotFoundException || e is HttpStatusException) {
            val info = dataInfo
            val kindName = kind.name
            var target: Any? = dataUri
            if (target == null) target = currentUrl()?.raw
            if (target == null) target = localSource()
            if (target == null) target = referrerUri
            if (target == null) target = baseUrl
            // Interruptions skip the error event with the error code but still get the "Open
            // problem" event.
            if (!interrupted && e !is InterruptedIOException) {
                AnalyticsTracker.trackEvent("Error", "Open $kindName: $errorCode $info", target ?: info)
            }
            val className = e.javaClass.simpleName
            val time = parseTime
            AnalyticsTracker.trackEvent("Error", "Open problem: $className", "$info ($kindName) $target $e", time)
            Log.info(TAG, "Open problem: $e", e)
            return true
        }
        return false
    }

    /**
     * Returns the detected media type. In strict mode it first finds the data, trying in turn the
     * current accessor, the file, a reusable provider, the cache, a download, the stream and
     * shared text. It then opens a byte source as the probe for detection. Non-strict mode builds
     * no probe and detects from name and mime hints only. On error it still returns a type,
     * falling back to the registry's default.
     */
    fun detectMimeType(strict: Boolean): TagNode {
        val logger = Log.logger
        if (logger.isEnabled(400)) {
            logger.log(TAG, 400, ":detectMimeType", Logger.NO_THROWABLE, EmptyArrays.OBJECTS)
        }
        var probe: ParserConfig? = null
        run prepare@{
            if (strict) {
                if (logger.isEnabled(400)) {
                    logger.log(TAG, 400, ":getDataSourceWrapper", Logger.NO_THROWABLE, EmptyArrays.OBJECTS)
                }
                var accessor = dataAccessor
                var byteSource: BufferedByteSource? = null
                if (accessor == null) {
                    val sourceFile = file
                    if (sourceFile != null) accessor = dataAccessorFromFile(sourceFile)
                    if (accessor != null) {
                        byteSource = null
                    } else {
                        // A reload skips provider reuse and every cache lookup, so the data is
                        // read again from its source.
                        if (!reload) {
                            val link = currentUrl()
                            // Reuse by link is tried only when no stream has been loaded yet.
                            // Reuse by uri is tried only when link reuse left no accessor.
                            if (link != null && stream == null) {
                                isReusableUrlProvider(link)
                            }
                            if (dataAccessor == null) {
                                isReusableUriProvider(dataUri)
                            }
                            accessor = dataAccessor
                            if (accessor == null) {
                                val key = entryKey()
                                if (key != null) {
                                    accessor = try {
                                        val cacheParam = CharsetBundleReader(charsetBundle)
                                        var cached: CacheValue? = null
                                        // The Readability cache is tried first when Readability is
                                        // wanted. A hit sets the format to HTML and marks
                                        // Readability as applied, so loadDocument parses the
                                        // cached article without extracting it again. The raw
                                        // entry key comes next, and the disk cache is searched
                                        // only for textual kinds.
                                        val headerKey = if (useReadability) readabilityCacheKey() else null
                                        if (headerKey != null) {
                                            cached = AppRegistry.cache().get(headerKey, cacheParam)
                                            if (cached?.dataAccessor != null) {
                                                if (bookFormat != Format.HTML) {
                                                    bookFormat = Format.HTML
                                                }
                                                readabilityApplied = true
                                            }
                                        }
                                        if (cached == null) {
                                            cached = AppRegistry.cache().get(key, cacheParam)
                                            if (cached == null && kind.isTextual()) {
                                                cached = AppRegistry.diskCache.get(key, cacheParam)
                                            }
                                        }
                                        val cachedAccessor = cached?.dataAccessor
                                        if (cachedAccessor != null) {
                                            Log.info(TAG, "prepareByCache at $progress")
                                            cacheHit = true
                                            cachedAccessor
                                        } else {
                                            null
                                        }
                                    } catch (e: Throwable) {
                                        Log.debug(TAG, "prepareByCache error for \"$key\": $e", e)
                                        null
                                    }
                                }
                            }
                        } else {
                            accessor = null
                        }
                        // A download starts only when there is a link and no stream. kind becomes
                        // URL even when the link was taken from shared text. downloadUrl's false
                        // result is not checked, because it has already recorded its own error
                        // code.
                        if (accessor == null) {
                            val link = currentUrl()
                            if (link != null && stream == null) {
                                kind = DocumentSource.URL
                                Log.info(TAG, "prepareByUrl: start $link at $progress")
                                AnalyticsTracker.trackSource(this)
                                if (!isReusableUrlProvider(link)) {
                                    if (!AppContext.get().isNetworkAvailable(false)) {
                                        Log.warn(TAG, "prepareByUrl: No active connection")
                                        AnalyticsTracker.trackEvent("Preparing data", "URL: No connection")
                                        super.markError("noConnection")
                                        setState(ProcessingState.ERROR)
                                    } else {
                                        try {
                                            downloadUrl(link)
                                        } catch (e: Throwable) {
                                            failure = e
                                            val raw = link.raw
                                            val className = e.javaClass.simpleName
                                            if (e is InterruptedIOException || e is InterruptedException) {
                                                super.markError("openFile")
                                                setState(ProcessingState.ERROR)
                                            } else if (e is SocketTimeoutException ||
                                                e is SocketException ||
                                                e is UnknownHostException ||
                                                e is SSLException ||
                                                e is FileNotFoundException ||
                                                e is HttpStatusException
                                            ) {
                                                Log.warn(TAG, "prepareByUrl ($raw): $e")
                                                AnalyticsTracker.trackEvent("Preparing data", "URL: Problem", className)
                                                // HTTP statuses 401, 403, 404 and 410, and
                                                // FileNotFoundException, become unavailableFile. Any
                                                // other HTTP status becomes serverError, and the
                                                // remaining network exceptions become
                                                // connectionError. For example, status 500 gives
                                                // serverError.
                                                val errorCode = if (e !is FileNotFoundException) {
                                                    if (e !is HttpStatusException) {
                                                        "connectionError"
                                                    } else if (intArrayOf(401, 403, 404, 410).indexOf(e.statusCode) < 0) {
                                                        "serverError"
                                                    } else {
                                                        "unavailableFile"
                                                    }
                                                } else {
                                                    "unavailableFile"
                                                }
                                                super.markError(errorCode)
                                                setState(ProcessingState.ERROR)
                                            } else {
                                                Log.error(TAG, "Couldn't load URL: \"$raw\"", e)
                                                AnalyticsTracker.trackEvent("Preparing data", "URL: Error", "$className at ($raw)")
                                                super.markError("loadUrl")
                                                setState(ProcessingState.ERROR)
                                            }
                                        }
                                    }
                                }
                            }
                            // A download fills stream, not dataAccessor, so after it the byte
                            // source is the response body. With no stream, shared HTML is
                            // preferred over plain text. Each field is cleared once used, so a
                            // later strict detection does not prepare the same text again.
                            accessor = dataAccessor
                            if (accessor == null) {
                                byteSource = stream
                                if (byteSource == null) {
                                    val html = sourceText
                                    if (html != null) {
                                        accessor = prepareByText(html, DocumentSource.Html)
                                        sourceText = null
                                    } else {
                                        val text = rawSourceText
                                        if (text != null) {
                                            accessor = prepareByText(text, DocumentSource.Text)
                                            rawSourceText = null
                                        }
                                    }
                                }
                            } else {
                                byteSource = null
                            }
                        } else {
                            byteSource = null
                        }
                    }
                }
                if (accessor == null) {
                    accessor = dataAccessor
                }
                if (accessor != null) {
                    // A reused provider needs no probe. Its recorded content type is used below.
                    if (reusedProvider) return@prepare
                    dataAccessor = accessor
                    byteSource = accessor.openSource()
                }
                AnalyticsTracker.trackSource(this)
                if (byteSource != null) {
                    probe = ParserConfig(byteSource, this)
                }
            }
        }
        // On error the detected type, or the registry fallback, is returned, so callers never get
        // null.
        if (!isOk) {
            val detected = detectedType()
            return detected ?: MediaTypes.REGISTRY.fallback
        }
        val currentType = contentType
        val detector = MediaTypes.REGISTRY
        if (reusedProvider && currentType != null) {
            return detector.getRegistered(currentType)
        }
        val hints: Labeled
        // A file gives this object as the hints, which include its name. Other sources give only a
        // Content-Type header with mimeType().
        if (kind == DocumentSource.File) {
            hints = this
        } else {
            val mime = mimeType()
            val headers = HeaderMap()
            hints = headers
            headers.putValue("Content-Type", mime)
        }
        val result = detector.getRegistered(detector.createRequest(probe, hints))
        Log.debug(TAG, ":detectMimeType: $result")
        contentType = result.mediaType
        return result
    }

    /**
     * Decides how to open the data. It returns Success for a reused provider or a parsable book,
     * and otherwise the result of descending into a zip entry. A ZIP with a password, or one that
     * failed and has no entries, is an error, as is an empty ZIP. The arguments deque holds entry
     * names to follow again. Any path that ends without a result gets unsupportedFormat, unless
     * another error code is already set.
     */
    fun dispatchPreparation(strict: Boolean, arguments: Deque<String>?): PreparationResult {
        val logger = Log.logger
        if (logger.isEnabled(400)) {
            logger.log(TAG, 400, ":dispatchPreparation", Logger.NO_THROWABLE, EmptyArrays.OBJECTS)
        }
        AnalyticsTracker.trackSource(this)

        var type = detectMimeType(strict)

        if (isOk) {
            if (reusedProvider) return PreparationResult.Success

            var ft = FormatUtils.fromMime(type)

            // Detect again with the data loaded
            if (!strict && (ft != null || type.isOrSubtypeOf(MediaTypes.ZIP))) {
                type = detectMimeType(true)
                ft = FormatUtils.fromMime(type)
            }

            if (!MediaTypes.EXCLUDED_TYPES.contains(type)) {
                if (isCancelled) return PreparationResult.Error

                // Container formats skip prepareBook and go on to the ZIP branch below.
                if (ft != null && !ft.isContainer) {
                    val bookResult = prepareBook(ft)
                    if (bookResult != null) return bookResult
                }

                if (type.isOrSubtypeOf(MediaTypes.ZIP)) {
                    val dataAccessor = getOrInitDataAccessor()
                    if (dataAccessor == null) {
                        if (isOk) {
                            super.markError("openFile")
                            setState(ProcessingState.ERROR)
                        }
                        return PreparationResult.Error
                    }
                    // getOrInitDataAccessor may have reused a provider, which then needs no
                    // archive handling.
                    if (reusedProvider) return PreparationResult.Success

                    archived = true
                    Log.debug(TAG, ":prepareZipWrapper")

                    val archive = dataAccessor.openZip()
                    val zipResult: PreparationResult? = run zip@{
                        if (archive.isPasswordProtected()) {
                            Log.warn(TAG, "Archive is password protected!")
                            super.markError("protectedFile")
                            setState(ProcessingState.ERROR)
                            return@zip null
                        } else if ((archive.failed || archive.error != null) && archive.entries().isEmpty()) {
                            Log.warn(TAG, "Archive can't be opened: ${archive.error}")
                            super.markError("openFile")
                            setState(ProcessingState.ERROR)
                            return@zip null
                        } else {
                            val entries = archive.entries()
                            val entryCount = entries.size
                            if (entryCount > 0) {
                                if (logger.isEnabled(400)) {
                                    logger.log(TAG, 400, ":detectTypeOfZip", Logger.NO_THROWABLE, EmptyArrays.OBJECTS)
                                }
                                val detector = MediaTypes.REGISTRY
                                var matched = false
                                // Each registered format with signature entries is tried in order.
                                // It matches when an entry with the signature's file name, or its
                                // lower-case name, exists and the entry's bytes pass verifyRange
                                // with the signature's flags and data, when data is given. A type
                                // that is already a subtype of the match is kept, because it is
                                // more specific.
                                for (candidate in detector.withHandlers) {
                                    val signatures = candidate.sources
                                    val found = signatures != null && signatures.any { signature ->
                                        var node = archive.entry(signature.fileName)
                                        if (node == null) node = archive.entry(signature.lowerName)
                                        val bytes = signature.data
                                        node != null && (bytes == null || node.verifyRange(signature.flags.toInt(), bytes))
                                    }
                                    if (found) {
                                        if (!type.isOrSubtypeOf(candidate.mediaType)) type = candidate
                                        matched = true
                                        break
                                    }
                                }
                                // An archive that matches no signature is treated as plain ZIP,
                                // unless its type is already based on ZIP.
                                if (!matched && !type.isOrSubtypeOf(MediaTypes.ZIP)) {
                                    type = detector.getRegistered(MediaType.ZIP)
                                }

                                Log.debug(TAG, ":detectTypeOfZip: $type")
                                contentType = type.mediaType

                                if (!type.isOrSubtypeOf(MediaTypes.ZIP)) Log.severe(TAG, "Unexpected not zip-based format: $type")

                                if (MediaTypes.EXCLUDED_TYPES.contains(type)) return@zip null

                                // An archive-based book format such as one found by signature is
                                // opened whole, without picking an entry.
                                val zipBookFormat = FormatUtils.fromMime(type)
                                if (zipBookFormat != null) {
                                    val bookResult = prepareBook(zipBookFormat)
                                    if (bookResult != null) return@zip bookResult
                                }

                                // The first saved name is taken from the deque, and the same deque
                                // is passed down, so each nesting level takes one name. For
                                // example, "inner.zip//ch.html" gives [inner.zip, ch.html]: this
                                // level opens inner.zip and the recursive call opens ch.html.
                                val parser = arguments?.pollFirst()
                                val fileHeader = if (parser != null) archive.entry(parser) else null
                                if (parser != null && fileHeader != null) {
                                    // Navigate into the given entry and detect it again
                                    val entryName = fileHeader.getEntryPath()
                                    appendEntryPath(entryName)
                                    input = ResourceResolver.ZipResolver(entryName, archive, resolverOptions)
                                    this.dataAccessor = fileHeader.createAccessor()
                                    contentType = fileHeader.mediaType()
                                    return@zip dispatchPreparation(true, arguments)
                                }
                                // With several entries, they are sorted and sniffed one by one,
                                // skipping the one named in arguments. An entry qualifies when it
                                // maps to a book format or is a ZIP.
                                if (entryCount != 1) {
                                    val simple = simpleZip
                                    if (simple || entryCount <= 6) {
                                        val entriesArray = entries.entries.toTypedArray()
                                        if (entriesArray.size > 1) entriesArray.sortWith(EntryComparator())

                                        var book: Map.Entry<String, ArchiveBase.ArchiveEntryBase>? = null
                                        for (res in entriesArray) {
                                            val normPath = res.key

                                            // Skip the already checked entry
                                            if (normPath != parser) {
                                                // Each entry is sniffed from a fresh stream with its
                                                // path as the name hint, and the stream is closed
                                                // after detection.
                                                val entryType = res.value.openStream().use { stream ->
                                                    val hints = HeaderMap(normPath)
                                                    val detected = detector.getRegistered(
                                                        detector.createRequest(ParserConfig(InputStreamSource(stream, 0, 0, null, null, 30), this), hints)
                                                    )
                                                    Log.debug(TAG, ":detectTypeOfZipRes: $detected [//$normPath]")
                                                    detected
                                                }
                                                if (FormatUtils.fromMime(entryType) == null && !entryType.isOrSubtypeOf(MediaTypes.ZIP)) {
                                                    // In non-simple mode, an unusable entry after a
                                                    // usable one ends the search and keeps the usable
                                                    // one.
                                                    if (!simple && book != null) break
                                                } else {
                                                    if (book != null) {
                                                        // Second suitable file found
                                                        if (simple) {
                                                            Log.unexpected(
                                                                TAG,
                                                                "simpleZipHandling enabled while in the non-simple logic"
                                                            )
                                                        }
                                                        book = null
                                                        break
                                                    }
                                                    book = res
                                                    if (simple) break
                                                }
                                            }
                                        }
                                        if (book != null) {
                                            val bookPath = book.key
                                            val bookEntry = book.value
                                            appendEntryPath(bookPath)
                                            input = ResourceResolver.ZipResolver(bookPath, archive, resolverOptions)
                                            this.dataAccessor = bookEntry.createAccessor()
                                            contentType = bookEntry.mediaType()
                                            return@zip dispatchPreparation(true, null)
                                        }
                                        if (simple) return@zip null
                                    }
                                    TODO("File choosing in archive is not implemented")
                                }
                                // A single entry is always opened and detected again, whatever its
                                // type.
                                val singleEntry = entries.entries.first()
                                val singlePath = singleEntry.key
                                appendEntryPath(singlePath)
                                input = ResourceResolver.ZipResolver(singlePath, archive, resolverOptions)
                                this.dataAccessor = singleEntry.value.createAccessor()
                                contentType = singleEntry.value.mediaType()
                                return@zip dispatchPreparation(true, null)
                            } else {
                                Log.warn(TAG, "Archive has no files!")
                                super.markError("emptyDocument")
                                setState(ProcessingState.ERROR)
                                return@zip null
                            }
                        }
                    }
                    if (zipResult != null) return zipResult
                }
            }
        }

        if (errorCode == null) {
            super.markError("unsupportedFormat")
            setState(ProcessingState.ERROR)
        }
        return PreparationResult.Error
    }

    /**
     * Sets bookFormat, installs that format's parser as the document and loads the data. It
     * returns null when the format has no parser, so the caller goes on to other handling.
     */
    fun prepareBook(fileFormat: Format): PreparationResult? {
        Log.debug(TAG, ":prepareBook")
        bookFormat = fileFormat
        val parser = fileFormat.createParser()
        if (parser != null) {
            document = parser
            // A null accessor records openFile, unless an earlier step already recorded a more
            // specific error.
            if (getOrInitDataAccessor() != null) return PreparationResult.Success
            if (isOk) {
                super.markError("openFile")
                setState(ProcessingState.ERROR)
            }
            return PreparationResult.Error
        }
        return null
    }

    /**
     * The main entry point. It resets the per-opening flags, turns the intent into a source, then
     * runs preparation once and opens the book with openBook. Every step after the action dispatch
     * runs only while isOk holds.
     */
    fun prepareByIntent(intent: Intent) {
        Log.debug(TAG, ":prepareByIntent:  ${UriUtils.dumpIntent(intent)}")
        simpleZip = true
        setState(ProcessingState.LOADING)

        val appContext = AppContext.currentActivity()
        var uri = UriUtils.getReferrerUri(intent)
        val startedByActivity: Boolean
        // Inside this app's BaseActivity, openings save to the app and the last processed uri
        // replaces the intent's referrer. startedByActivity is true only when that uri is this
        // app's own.
        if (appContext is BaseActivity) {
            saveToApp = true
            startedByActivity = UriUtils.isOwnAppUri(appContext.lastProcessedUri)
            val lastUri = appContext.lastProcessedUri
            if (lastUri != null) {
                uri = lastUri
            }
        } else {
            startedByActivity = false
        }
        val referrer = uri?.toString()
        // Only intents from outside get stored as the referrer and the intent.
        if (!startedByActivity) {
            referrerUri = uri
            this.intent = intent
        }

        val intentMime = intent.type
        val processingState = BookTextUtils.readProgress(intent)
        // ReaderActivity.toggleWebMode asks for the original page (false) or the article.
        useReadability = intent.getBooleanExtra("reedy.EXTRA_USE_READABILITY", true)
        reload = intent.getBooleanExtra("reedy.EXTRA_RELOAD", false)
        // Removing the extra makes the reload flag take effect only once for this Intent object.
        intent.removeExtra("reedy.EXTRA_RELOAD")

        // Drop the current data provider on reload
        if (reload) AppRegistry.application.dataProvider = null

        progress = processingState
        setMimeType(intentMime)

        val intentSubject = UriUtils.getSafeExtraString(intent, "android.intent.extra.SUBJECT")
        // The subject extra is preferred as the title, then the title extra.
        title = intentSubject ?: UriUtils.getSafeExtraString(intent, "android.intent.extra.TITLE")

        val action = intent.action

        run dispatch@{
            when (action) {
                "android.intent.action.SEND" -> {
                    intentAction = "SEND"
                    Log.info(
                        TAG,
                        "prepareByIntent: ACTION_SEND // progress=$processingState / mime=$intentMime"
                    )

                    // An attached stream is preferred over the intent's data uri.
                    val dataUri = UriUtils.getExtraStream(intent) ?: intent.data

                    val rawText: CharSequence? = UriUtils.getExtraText(intent)
                    val htmlExtra = UriUtils.getSafeExtraString(intent, "android.intent.extra.HTML_TEXT")
                    var html = FormatUtils.trimToNull(htmlExtra?.trim())
                    // An HTML extra shorter than the plain text is dropped and the text is used
                    // instead.
                    if (html != null && rawText != null && rawText.isNotEmpty() && html.length < rawText.length) {
                        Log.notice(
                            TAG,
                            "Extra html is shorter than text (" + html.length + " < " + rawText.length + "):  " + UriUtils.dumpIntent(intent)
                        )
                        html = null
                    }
                    val satText = FormatUtils.trimToNull(rawText?.toString()?.trim())

                    var smallUrl = if (satText != null) UrlUtilsKt.parseUrl(satText) else null
                    val isSpanned = rawText is Spanned
                    // Styled text without an HTML extra is converted to HTML. The version check
                    // picks the toHtml overload with a flags argument on API 24 and later. If
                    // conversion fails, the plain text is still there.
                    val short = if (isSpanned && html == null) {
                        try {
                            if (Build.VERSION.SDK_INT >= 24) {
                                Html.toHtml(rawText as Spanned, 0)
                            } else {
                                Html.toHtml(rawText as Spanned)
                            }
                        } catch (e: Throwable) {
                            Log.error(TAG, "Can't convert Spanned to html, use fallback text", e)
                            null
                        }
                    } else null

                    // A link is searched for in the text first, then in the HTML.
                    if (html != null && smallUrl == null) {
                        smallUrl = UrlUtilsKt.parseUrl(html)
                    }
                    // Both texts are stored before the source is chosen, so detectMimeType can
                    // fall back to them when the uri or link gives no data.
                    sourceText = html ?: short
                    rawSourceText = satText

                    if (dataUri is Uri) {
                        // Short text that comes with a uri becomes the title when no title extra
                        // was given. For example, text of 128 characters is used, and 129 is not.
                        if (title == null && satText != null && satText.length <= 128) {
                            title = satText
                        }
                        // A uri that yields a source wins over a link or text. A uri that yields
                        // none falls through to the checks below.
                        if (handleIntentUri(startedByActivity, dataUri, referrer)) return@dispatch
                    }
                    if (smallUrl != null) {
                        if (!startedByActivity) {
                            AnalyticsTracker.trackEvent("Preparing data", "Intent SEND: link, mime=$intentMime", referrer)
                        }
                        url = smallUrl
                        return@dispatch
                    }
                    if (html != null) {
                        if (!startedByActivity) {
                            AnalyticsTracker.trackEvent("Preparing data", "Intent SEND: html, mime=$intentMime", referrer)
                        }
                        return@dispatch
                    }
                    if (satText != null || sourceText != null) {
                        if (isSpanned) {
                            if (!startedByActivity) {
                                AnalyticsTracker.trackEvent("Preparing data", "Intent SEND: spanned, mime=$intentMime", referrer)
                            }
                            return@dispatch
                        }
                        if (!startedByActivity) {
                            AnalyticsTracker.trackEvent("Preparing data", "Intent SEND: text, mime=$intentMime", referrer)
                        }
                        return@dispatch
                    }
                }
                "android.intent.action.VIEW" -> {
                    intentAction = "VIEW"
                    Log.info(
                        TAG,
                        "prepareByIntent: ACTION_VIEW // progress=$processingState / mime=$intentMime"
                    )

                    var dataUri = intent.data
                    if (dataUri == null) dataUri = UriUtils.getExtraStream(intent)

                    if (dataUri != null && handleIntentUri(startedByActivity, dataUri, referrer)) {
                        return@dispatch
                    }
                }
                "reedy.ACTION_OPEN_BY_LIB_ENTRY" -> {
                    intentAction = "LIB_ENTRY"
                    Log.info(TAG, "prepareByIntent: ACTION_OPEN_BY_LIB_ENTRY // progress=$processingState")
                    // The library id comes in the text extra as a long. Only positive ids are
                    // accepted. A missing extra gives -1 and reaches the openFile error.
                    val bookId = intent.getLongExtra("android.intent.extra.TEXT", -1L)
                    if (bookId > 0L) {
                        if (!startedByActivity) {
                            AnalyticsTracker.trackEvent("Preparing data", "Intent LIB_ENTRY", referrer)
                        }
                        documentId = bookId
                        // The stored entry says where the data is: a link, a file or a content uri.
                        val record = AppRegistry.database.secondaryDao.findById(bookId)
                        // A record of type 1 opens its link. Otherwise a file name and directory
                        // open a file, and a directory alone is a content uri. Without a record
                        // nothing is set here.
                        if (record != null) {
                            documentRecord = record
                            val recordDir = record.fileDir
                            if (record.typeId == 1) url = record.url?.let { UrlUtilsKt.parseUrl(it) }
                            else if (record.fileName != null && recordDir != null) file = FileDescriptorSource(java.io.File(recordDir, record.fileName))
                            else if (recordDir != null) handleIntentUri(startedByActivity, Uri.parse(recordDir), referrer)
                        }
                        return@dispatch
                    }
                    Log.severe(
                        TAG,
                        "prepareByIntent: Invalid ACTION_OPEN_BY_LIB_ENTRY // referrer=$referrer / ${UriUtils.dumpIntent(intent)}"
                    )
                    super.markError("openFile")
                    setState(ProcessingState.ERROR)
                    return@dispatch
                }
                else -> {
                    Log.unexpected(
                        TAG,
                        "prepareByIntent: Unsupported intent // mime=$intentMime / referrer=$referrer / ${UriUtils.dumpIntent(intent)}"
                    )
                    super.markError("openFile")
                    setState(ProcessingState.ERROR)
                    return@dispatch
                }
            }

            // SEND and VIEW branches that found no usable source end here with openFile.
            Log.unexpected(
                TAG,
                "Can't handle " + action + " intent // mime=" + mimeType() + " / referrer=" + (referrerUri
                    ?: referrer) + " / " + UriUtils.dumpIntent(intent)
            )
            super.markError("openFile")
            setState(ProcessingState.ERROR)
        }

        if (isOk) {
            Log.debug(TAG, ":prepareForOpening(strict=true)")
            var result: PreparationResult
            // A second call on an already prepared instance only checks that bookFormat is known.
            if (prepared) {
                if (isOk && FormatUtils.isKnownFormat(bookFormat)) {
                    result = PreparationResult.Success
                } else {
                    if (errorCode == null) {
                        super.markError("openFile")
                        setState(ProcessingState.ERROR)
                    }
                    result = PreparationResult.Error
                }
            } else {
                setState(ProcessingState.LOADING)

                if (AppContext.strictThreads && IoCloser.isMainThread()) {
                    throw RuntimeException("Should be run on the non-main thread only")
                }

                val path = entryPath
                // For example, "a//b" gives [a, b], and no saved path gives an empty deque.
                // entryPath is cleared next, so the archive walk rebuilds it with appendEntryPath.
                val arguments: Deque<String> = if (path != null) ArrayDeque(path.split("//")) else LinkedList()

                entryPath = null
                result = try {
                    dispatchPreparation(true, arguments)
                } catch (e: Throwable) {
                    // A throw from preparation keeps the earlier failure as its cause and counts
                    // as Error.
                    FormatUtils.attachCause(e, failure)
                    failure = e
                    PreparationResult.Error
                }

                prepared = true

                val error = failure
                var formatName = mimeType()
                val formatLabel = formatName ?: dataInfo
                if (error != null) {
                    val isConnectionProblem = handleOpenError(error)
                    // Connection problems and interruptions clear failure and are logged as a
                    // warning, not an error.
                    if (isConnectionProblem) {
                        failure = null
                    }
                    val message = "Prepare $kind: $errorCode ($dataSize bytes; $formatLabel) ${path()}"
                    if (isConnectionProblem) {
                        Log.warn(TAG, message)
                    } else {
                        Log.error(TAG, message, error)
                    }
                }

                if (saveToApp && result == PreparationResult.Success) {
                    val host = currentUrl()?.host()
                    if (host != null && host.isNotEmpty()) {
                        AnalyticsTracker.trackEvent("URL Domain", host, dataInfo, dataSize.toLong())
                    }
                }

                endLoad()

                Log.debug(TAG, ":prepareForOpening: $result")

                // A result other than Success or Error becomes an openFile error while simpleZip
                // is on. For unsupported formats, the tracked name is the detected type's title,
                // then its media type, then mimeType(), then extension().
                if (result != PreparationResult.Success) {
                    if (result == PreparationResult.Error) {
                        if (errorCode == "unsupportedFormat") {
                            val resolvedPrepared = detectedType()
                            if (resolvedPrepared != null) {
                                var fmtPrepared = FormatUtils.trimToNull(resolvedPrepared.title)
                                if (fmtPrepared == null) fmtPrepared = FormatUtils.trimToNull(resolvedPrepared.mediaType.toString())
                                if (fmtPrepared != null) formatName = fmtPrepared
                            }
                            AnalyticsTracker.trackEvent(
                                "Error",
                                "Unsupported format detected",
                                "${formatName ?: extension()}; $dataInfo"
                            )
                        }
                    } else if (simpleZip) {
                        Log.unexpected(TAG, "simpleZipHandling enabled while in the non-simple logic")
                        super.markError("openFile")
                        setState(ProcessingState.ERROR)
                        result = PreparationResult.Error
                    }
                }
            }

            // A successful preparation is opened right away. openBook receives saveToApp to decide
            // whether a DataProvider is prepared.
            if (result == PreparationResult.Success) {
                if (openBook(saveToApp)) {
                    if (!isOk) {
                        Log.logger.log(TAG, 1100, "Book opened but not isOk:  $errorCode", failure)
                    }
                    if (saveToApp) {
                        val dataProvider = dataProvider
                        val appDataProvider = AppRegistry.application.dataProvider
                        if (dataProvider == null || appDataProvider == null) {
                            Log.unexpected(
                                TAG,
                                "dataProvider is inconsistent (dataProvider=$dataProvider, app.dataProvider=$appDataProvider)"
                            )
                        }
                    }
                }
            } else if (result != PreparationResult.Error) {
                Log.unexpected(TAG, "Unexpected PreparationResult: $result")
            }
        }
    }

    /**
     * Loads and parses the document, then, with saveToApp, updates the library record. It creates
     * a DataProvider when none exists and the data is ready, and installs it on the application
     * when saving to the app. It returns isOk. A reused provider returns true without any of these
     * steps.
     */
    fun openBook(prepareDataProvider: Boolean): Boolean {
        Log.debug(TAG, ":openBook(prepareDataProvider=$prepareDataProvider)")

        if (AppContext.strictThreads && IoCloser.isMainThread()) {
            throw RuntimeException("Should be run on the non-main thread only")
        }

        if (!isOk) return false
        if (reusedProvider) return true

        try {
            loadDocument()
        } catch (e: Throwable) {
            FormatUtils.attachCause(e, failure)
            failure = e
        }

        val error = failure
        // The result of the classification is not used here. The call only tracks and logs the
        // failure.
        if (error != null) handleOpenError(error)

        if (isOk) {
            var newProvider: DataProvider? = null
            if (saveToApp) {
                Log.debug(TAG, ":updateDocument")

                setState(ProcessingState.UPDATING_DB)

                val sourceFile = file
                var urlValue = currentUrl()
                if (urlValue == null) urlValue = currentUrl()
                val originUrl = url
                var uriValue = dataUri
                if (uriValue == null) uriValue = dataUri
                val sourceKind = kind

                // Whether the data is a file, a link or a content stream decides how the record is
                // looked up and which fields it gets.
                val isFile = sourceFile != null
                        && (sourceKind == DocumentSource.File || sourceKind == DocumentSource.File || sourceFile.exists())
                val isLink = urlValue != null && (sourceKind == DocumentSource.URL || sourceKind == DocumentSource.URL)
                val isStream = uriValue != null && (sourceKind == DocumentSource.Stream || sourceKind == DocumentSource.Stream)

                // Look up the stored record by file, address or content uri
                var record = documentRecord
                if (record == null) {
                    val dao = AppRegistry.database.secondaryDao
                    record = if (isFile) {
                        val (fileDir, fileName) = sourceFile!!.path.toDirAndFileName()
                        dao.findByFile(fileName, fileDir, sourceFile.size.toInt())
                    } else if (isLink) {
                        // Both the resolved and the original link are searched, each in five
                        // textual forms. The LinkedHashSet drops duplicate forms and keeps their
                        // order for the query.
                        val urls = if (originUrl != null) arrayOf(urlValue!!, originUrl) else arrayOf(urlValue!!)
                        val variants = LinkedHashSet<String?>(urls.size * 2)
                        for (variant in urls) {
                            variants.addAll(
                                arrayOf(
                                    variant.unified(),
                                    UrlUtilsKt.urlDecode(variant.toText(true)).trimEnd(),
                                    variant.toText(),
                                    variant.forConnection(),
                                    variant.raw
                                )
                            )
                        }
                        dao.findByUnifiedUrls(variants.toList())
                    } else if (isStream) {
                        dao.findByContentUri(uriValue!!.toString())
                    } else {
                        null
                    }
                }

                // The id falls back to documentId, for example from a library intent, when the
                // record has no positive id.
                var sourceId = record?.id ?: 0L
                if (sourceId <= 0L) sourceId = documentId
                if (sourceId > 0L && record != null) {
                    val recordId = record.id
                    if (recordId > 0L && recordId != sourceId) {
                        Log.severe(TAG, "documentId ($sourceId != document.id (${record.id})")
                    }
                    record.id = sourceId
                }

                var oldPos = progress
                // A missing position, or one at the start, is replaced by the record's saved
                // position, so reopening a document resumes it.
                if (oldPos == null || oldPos.isStart()) {
                    oldPos = if (record != null) record.progress() else progress
                    if (oldPos != null) progress = oldPos
                }
                progress = oldPos

                // A file is measured as the record stores it; other data by the bytes read.
                var fileSize = if (isFile) FormatUtils.toIntClamped(sourceFile!!.size) else dataSize
                // A size change since the last save keeps only the percentage. For example, a
                // record of 5,000 bytes saved at 40%, with the file now 5,200 bytes, becomes a
                // position with no offset at 0.4.
                if (oldPos != null && record != null && fileSize != record.size) {
                    Log.warn(
                        TAG,
                        "Data changed from last save ($fileSize != ${record.size}), remove exact position (${oldPos.offset})"
                    )
                    oldPos = ReaderEntry(null, oldPos.percent)
                    progress = oldPos
                }
                // An unknown size takes the size stored in the record.
                if (fileSize <= 0 && record != null) fileSize = record.size

                val parsedBook = currentDocument()
                document = parsedBook

                val stored: DocumentMeta?
                val updated: DocumentMeta?
                if (isCancelled) {
                    stored = record
                    updated = null
                } else {
                    var newRecord: DocumentMeta?
                    if (!(isFile || isLink || isStream || sourceId > 0L || record != null) && record != null) {
                        newRecord = record
                    } else {
                        val metadata = parsedBook.index
                        val firstTitle = metadata.highestPriorityTag()
                        var recordTitle = FormatUtils.trimToNull(firstTitle?.title)
                        if (recordTitle == null) recordTitle = title
                        if (recordTitle == null) recordTitle = title
                        // The first open date is kept from an existing record. A new record uses
                        // the current time.
                        val openDate = if (record != null) record.openDate else System.currentTimeMillis()
                        newRecord = DocumentMeta()
                        newRecord.id = sourceId
                        // An opened document stands in the recent files or links again.
                        newRecord.isRecent = true
                        newRecord.formatId = parsedBook.bookFormat.id
                        newRecord.size = fileSize
                        newRecord.openDate = openDate
                        // The source's modification date is used when known, otherwise the open
                        // date. Files override it below with the file's own date.
                        newRecord.modificationDate = if (hasModificationDate()) modificationDate else openDate
                        if (oldPos != null) {
                            newRecord.position = oldPos.actualPosition
                            newRecord.positionPercent = oldPos.percent
                        }
                        // Links keep the full author list, and other sources only the first
                        // author's name.
                        val author = if (isLink) {
                            metadata.authors
                        } else {
                            metadata.firstAuthorName
                        }
                        if (recordTitle == null && !isLink) {
                            recordTitle = fileName()
                            if (recordTitle == null) recordTitle = fileName()
                        }
                        if (isFile) {
                            if (recordTitle == null) {
                                val name = fileName()
                                recordTitle = name ?: fileName()
                            }
                            newRecord.fileName = sourceFile!!.name
                            newRecord.fileDir = sourceFile.dir
                            newRecord.size = FormatUtils.toIntClamped(sourceFile.size)
                            newRecord.modificationDate = sourceFile.lastModified
                        } else if (isLink) {
                            val unified = urlValue!!.unified()
                            newRecord.url = urlValue.raw
                            newRecord.unifiedUrl = unified
                            newRecord.domain = urlValue.host()
                            newRecord.originUrl = originUrl?.raw
                            // URL document type
                            newRecord.typeId = 1
                        } else if (isStream) {
                            if (recordTitle == null) {
                                val name = fileName()
                                recordTitle = name ?: fileName()
                            }
                            newRecord.fileName = null
                            newRecord.fileDir = uriValue!!.toString()
                        } else {
                            newRecord = null
                        }
                        if (newRecord != null) {
                            newRecord.author = author
                            newRecord.title = recordTitle ?: ""
                        }
                    }
                    if (newRecord != null) {
                        documentRecord = newRecord
                        if (this !== this) {
                            documentRecord = newRecord
                        }
                        val restored = newRecord.progress()
                        // The record's position replaces progress only when it is past the start.
                        if (!restored.isStart()) {
                            progress = restored
                        }
                    }
                    stored = record
                    updated = newRecord
                }

                if (updated != null) {
                    val savedId: Long
                    // A new row gets its inserted id. An existing row is overwritten with all new
                    // values under its old id, and documentId follows either way.
                    if (stored == null) {
                        savedId = AppRegistry.database.secondaryDao.insert(updated)
                        // The open record gets its row id, so that saving the position updates that row.
                        updated.id = savedId
                    } else {
                        val dao = AppRegistry.database.secondaryDao
                        val merged = DocumentMeta(
                            stored.id,
                            updated.typeId,
                            updated.isRecent,
                            updated.size,
                            updated.formatId,
                            updated.charset,
                            updated.openDate,
                            updated.modificationDate,
                            updated.position,
                            updated.positionPercent,
                            updated.title,
                            updated.author,
                            updated.fileName,
                            updated.fileDir,
                            updated.url,
                            updated.unifiedUrl,
                            updated.originUrl,
                            updated.domain
                        )
                        dao.update(merged)
                        savedId = stored.id
                    }
                    documentId = savedId
                }
            }

            if (prepareDataProvider || saveToApp) {
                val currentProvider = dataProvider
                // A provider is built only when none is attached and the data is ready.
                if ((!reusedProvider || currentProvider == null || !currentProvider.initialized) && dataProvider == null && isDataReady()) {
                    Log.debug(TAG, ":prepareDataProvider")

                    val provider = DataProvider(this, documentId, documentRecord)
                    try {
                        // A fresh provider must not be initialized yet. The resulting
                        // IllegalStateException, like any initialization throwable, is stored in
                        // failure.
                        check(!provider.initialized)
                        val providerError = provider.initialize(progress)
                        // initialize returns an error code, which is recorded, or null on success.
                        if (providerError != null) {
                            super.markError(providerError)
                            setState(ProcessingState.ERROR)
                        } else {
                            newProvider = provider
                        }
                    } catch (e: Throwable) {
                        Log.debug(TAG, "Can't init DataProvider: $e", e)
                        failure = e
                    }

                    if (newProvider != null) {
                        dataProvider = newProvider
                        saveProgressSnippet(newProvider)
                        if (saveToApp) {
                            if (parseTime > 0L) {
                                AnalyticsTracker.trackValue("Parsing time: $kind", parseTime)
                            }
                            val app: ReedyApp = AppRegistry.application
                            // The application's previous provider has its cursor manager cleared
                            // and its source released before the new provider replaces it.
                            val previous = app.dataProvider
                            if (previous != null) {
                                previous.cursorManager.clear()
                                (previous.dataSource as SourceWrapper).release()
                            }
                            app.dataProvider = newProvider
                        }
                    }
                }
            }
            AnalyticsTracker.trackOpened(this)
        }

        // RESULT is set on success and on error alike, so callers read isOk and errorCode for the
        // outcome.
        setState(ProcessingState.RESULT)
        endLoad()
        Log.debug(TAG, ":prepareForOpening:  ${if (isOk) "Ok" else "error $errorCode"}")
        return isOk
    }

    /**
     * Reads the charset metadata that CharsetBundleWriter stored with a cache entry. A version
     * that differs from its own gives false without touching the bundle. A matching version fills
     * the bundle and gives true.
     */
    class CharsetBundleReader(val charsetBundle: ParserSettings) : CacheReader(20170829) {
        override fun invoke(o: Any?): Any? {
            val input = o as ParcelReader
            return if (input.readVarInt(true) != version) {
                false
            } else {
                ParserSettings.read(input, charsetBundle)
                true
            }
        }
    }

    /**
     * Writes the version first and then the charset settings, in the order CharsetBundleReader
     * expects. Both classes use the same version constant.
     */
    class CharsetBundleWriter(val charsetBundle: ParserSettings) : CacheWriter(20170829) {
        override fun invoke(o: Any?): Any? {
            val output = o as ParcelWriter
            output.writePackedInt(version, true)
            charsetBundle.writeTo(output)
            return Unit
        }
    }

    companion object {
        private const val TAG = "SourceProcessor2"
    }
}

/** A position at the document start: no offset past it and nothing read. */
private fun ReaderEntry.isStart() = actualPosition == 0 && percent <= 0.0
