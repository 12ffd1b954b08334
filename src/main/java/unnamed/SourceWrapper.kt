package unnamed

import android.content.Intent
import android.net.Uri
import java.io.File

/**
 * The state of one opening of a document: where its data comes from (file, link, stream or
 * shared text), the data and parser found for it, timings and the error, if any. The document
 * processor (DocumentSourceProcessor) fills it; the format sources see it as their ContentWrapper.
 */
abstract class SourceWrapper : ContentWrapper, Labeled {
    var kind = DocumentSource.Unknown
    var file: FileDescriptorSource? = null
    /** The address as given, and the one it was redirected to. */
    var url: ParsedUrl? = null
    var resolvedUrl: ParsedUrl? = null
    var dataUri: Uri? = null
    var referrerUri: Uri? = null
    /** Data that arrives as a stream (a content uri or a download), read once into memory. */
    var stream: BufferedByteSource? = null
    var input: ResourceResolver? = null
    var resolverOptions: ResourceResolver? = null
    var charsetBundle = ParserSettings()
    var dataAccessor: SizeProvider? = null
    var document: BookSource? = null
    var contentType: MediaType? = null
    var bookFormat = Format.TXT
    var title: String? = null
    /** Shared HTML and shared plain text, until they are turned into data. */
    var sourceText: String? = null
    var rawSourceText: String? = null
    var progress: ReaderEntry? = null
    var documentId = 0L
    var documentRecord: DocumentMeta? = null
    var dataProvider: DataProvider? = null
    /** True when the opening comes from the app's screens, so it is recorded and tracked. */
    var saveToApp = false
    var reload = false
    var intent: Intent? = null
    var intentAction: String? = null
    /** Names of the entries opened inside archives, joined with "//". */
    var entryPath: String? = null
    var archived = false
    var cacheHit = false
    var cacheKey: String? = null
    var useReadability = true
    var readabilityApplied = false
    var modificationDate = 0L
    var dataSize = 0
    var parseStartTime = -1L
    var loadStartTime = -1L
    var parseTime = 0L
    var loadingTime = 0L
    var failure: Throwable? = null
    var errorCode: String? = null
    @Volatile var isCancelled = false
    override var bookIndexInfo: String? = null
    private var mimeType: String? = null

    /** Base address of the page; the resolved address until the page declares its own. */
    var baseUrl: String? = null
        get() = field ?: currentUrl()?.raw

    /** The fragment of the address, where the document opens when no position is saved. */
    val anchor: String?
        get() = currentUrl()?.fragment

    val isOk: Boolean
        get() = errorCode == null && failure == null

    /** Kind and type of the data, for logs and error reports. */
    val dataInfo: String
        get() = kind.name + "/" + (contentType ?: mimeType ?: "?")

    open fun markError(code: String?) {
        if (code != null) errorCode = code
    }

    fun requireDataAccessor(): SizeProvider = dataAccessor ?: throw IllegalStateException("No data for $dataInfo")

    fun currentDocument(): BookSource = document ?: throw IllegalStateException("No parser for $dataInfo")

    fun currentUrl(): ParsedUrl? = resolvedUrl ?: url

    /** The data uri, or for a file the uri of the file. */
    fun resolvedDataUri(): Uri? = file?.let { Uri.fromFile(it.file) } ?: dataUri

    /**
     * The local file behind the data uri; a content uri that is no file is opened as the stream
     * instead, and null is returned.
     */
    fun localSource(): FileDescriptorSource? {
        file?.let { return it }
        val uri = dataUri ?: return null
        val path = uri.path
        if ((uri.scheme == null || uri.scheme == "file") && path != null) {
            val local = FileDescriptorSource(File(path))
            if (local.exists()) {
                kind = DocumentSource.File
                file = local
                return local
            }
            return null
        }
        // A web address is downloaded (kind URL) rather than opened through the content resolver.
        if (uri.scheme == "http" || uri.scheme == "https") {
            if (url == null) url = UrlUtilsKt.parseUrl(uri.toString())
            return null
        }
        if (stream == null) {
            try {
                val opened = AppContext.get().contentResolver.openInputStream(uri)
                if (opened != null) {
                    kind = DocumentSource.Stream
                    stream = InputStreamSource(opened, 0, 0, null, null, 30)
                }
            } catch (e: Throwable) {
                Log.info("SourceWrapper", "Can't open $uri: $e")
            }
        }
        return null
    }

    fun mimeType(): String? = mimeType ?: contentType?.toString()

    fun setMimeType(value: String?) {
        mimeType = value
    }

    override fun fileName(): String? {
        val entry = entryPath
        if (entry != null) return entry.substringAfterLast("//").toFileName()
        file?.let { return it.name }
        dataUri?.let { uri -> UriUtils.getFileName(uri)?.let { return it } }
        return currentUrl()?.path?.toFileName()?.takeIf { it.isNotEmpty() }
    }

    /** The file, address or uri the data comes from, for logs. */
    fun fileLabel(): String? = file?.path ?: currentUrl()?.raw ?: dataUri?.toString()

    /** Where the data comes from, with the entry path inside an archive. */
    fun path(): String? {
        val label = fileLabel() ?: return entryPath
        val entry = entryPath
        return if (entry != null) "$label//$entry" else label
    }

    fun extension(): String? = fileName()?.lcExtensionChecked()

    /** The scheme of the address the data comes from (http, content...). */
    fun pathPrefix(): String? = currentUrl()?.scheme ?: dataUri?.scheme

    /** What identifies the data in the caches: a hash of its address or of its text. */
    fun entryName(): String? {
        val source = currentUrl()?.raw ?: dataUri?.toString()
            ?: file?.let { it.path + ":" + it.size + ":" + it.lastModified }
            ?: return cacheKey
        val entry = entryPath
        return HashUtils.hashKeyFromBytes((if (entry != null) "$source//$entry" else source).toByteArray())
    }

    fun readabilityCacheKey(): String? = entryName()?.let { "readability-$it" }

    fun detectedType(): TagNode? = contentType?.let { MediaTypes.REGISTRY.getRegistered(it) }

    fun hasModificationDate() = modificationDate > 0L

    /** After a redirect, links in the page are resolved against the new address. */
    open fun onUrlResolved(previous: ParsedUrl?, resolved: ParsedUrl) {
        Log.info("SourceWrapper", "URL resolved: $previous -> $resolved")
    }

    /** Stores the reading position and its text for the recent documents list. */
    fun saveProgressSnippet(provider: DataProvider) {
        val position = progress ?: return
        try {
            provider.saveProgressSnippet(position)
        } catch (e: Throwable) {
            Log.info("SourceWrapper", "saveProgressSnippet error: $e", e)
        }
    }

    /** The data is now these bytes, read with the charset settings of this opening. */
    fun setBytes(bytes: ByteArray) {
        val accessor = ByteArraySource2(bytes, file?.path)
        accessor.settings = charsetBundle
        dataAccessor = accessor
        dataSize = bytes.size
    }

    /** Ends the loading time, if loading was timed and its time not taken yet. */
    fun endLoad() {
        val start = loadStartTime
        if (start != -1L && loadingTime <= 0L) {
            val elapsed = UriUtils.elapsedMillis(start)
            if (elapsed >= 0L) loadingTime = elapsed
        }
    }

    /** Closes the stream and drops the data once another document replaces this one. */
    fun release() {
        try {
            stream?.close()
        } catch (e: Throwable) {
            Log.info("SourceWrapper", "release: $e")
        }
        stream = null
        dataAccessor = null
    }

    override val parserSettings: ParserSettings?
        get() = charsetBundle
    override val imageContext: ResourceResolver
        get() = input ?: ResourceResolver.EmptyResolver.INSTANCE
    override val fileSource: FileDescriptorSource?
        get() = file
    override val originName: String?
        get() = if (entryPath != null) file?.name ?: dataUri?.let { UriUtils.getFileName(it) } else null
    override val text: String?
        get() = sourceText ?: rawSourceText
    override val keepLayout: Boolean
        get() = useReadability && kind == DocumentSource.URL

    override fun cacheKey(): String? = cacheKey ?: entryName()

    override fun accessor(): SizeProvider? = dataAccessor

    override fun reportError(code: String?) = markError(code)

    override fun attach(source: BookSource) {
        document = source
    }

    override fun getBookSource(): BookSource? = document

    /** Detection hints of a file: the type it was given and its name. */
    override fun getLabel(): String? = mimeType()

    override fun getAliases(): Array<String?> = arrayOf(fileName())

    /** What the article extraction found of a web page, for the book-info dialog: its excerpt, site and byline. */
    var description: String? = null
    @JvmField var siteName: String? = null
    @JvmField var revision: String? = null

    /** Where the data was handed to the app from (the first uri seen). */
    fun getSourceUrl(): String? = referrerUri?.toString()
}
