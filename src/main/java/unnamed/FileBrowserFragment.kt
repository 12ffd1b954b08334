/*
 * Shows a scrollable file browser: either a root screen of storage volumes, an open-with entry and
 * recent places, or the listing of one directory under a clickable path title. The
 * FileBrowserPresenter from the model delegate owns the FileBrowser and publishes FolderState
 * values on stateEvents, and showState rebuilds the list rows from each one. Rows made by
 * createOpenAction and path links made by PathSpan call navigateTo with the current scroll offset.
 * Opened files come back through fileOpenEvents and are passed to fileSelection and
 * fileSelectionListener. onPause stores the scroll offset in the presenter and in the current
 * state, and showState hands that state to the scroll-restore step it posts.
 */
package unnamed

import briretro.reedy.R
import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import java.io.File

class FileBrowserFragment : Fragment() {
    /**
     * The presenter is obtained through ViewModelDelegate, so the isInitialized check in
     * onCreateView is what stops a second FileBrowser being built when the view is created again.
     */
    private val model: FileBrowserPresenter by ViewModelDelegate(FileBrowserPresenter::class.java)
    private val binding: FileBrowserFragmentBinding by BindingDelegate(R.layout.file_browser_fragment)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reads the delegated property once, so the same presenter instance is used for every step
        // below.
        val model = model
        // May be null when no argument was given; FileBrowser receives it unchanged.
        val location = arguments?.getString("reedy.EXTRA_LOCATION")
        // The setup runs on the first view creation only; later views reuse the FileBrowser, its
        // history and its listener.
        if (!model.isInitialized) {
            model.isInitialized = true
            model.fileBrowser = FileBrowser(location)
            // The presenter must be registered before the first refresh so it hears the browser's
            // changes.
            model.fileBrowser.listeners.add(model)
            model.refresh(true)
        }

        binding.model = model

        // Each opened file is sent to both outlets: first the event channel, then the optional
        // listener.
        CommonUtils.observeData(this, model.fileOpenEvents) { file ->
            fileSelection.emit(file)
            fileSelectionListener?.onFileSelected(file)
        }

        // Any directory change emits null on folderSelection, so listeners learn that a folder
        // changed, not which one.
        CommonUtils.observeData(this, model.directoryChanges) {
            folderSelection.emit(null)
        }

        CommonUtils.observeData(this, model.stateEvents) { state -> showState(state) }

        // The fragment itself is the lifecycle owner here, not the view, so onDestroyView has to
        // remove this observer; otherwise every onCreateView would add one more. A USB change
        // refreshes without a rescan.
        AndroidFsStorage.usbStateData?.observe(this) {
            model.refresh(false)
        }

        return binding.root
    }

    override fun onDestroyView() {
        AndroidFsStorage.usbStateData?.removeObservers(this)

        super.onDestroyView()
    }

    override fun onPause() {
        val model = model

        // The offset is read before super.onPause while the binding still exists.
        val scrollY = binding.scrollView.scrollY

        // Kept per path, so returning to a folder can find its own offset.
        model.scrollPositions[model.fileBrowser.currentPath] = scrollY

        // The offset is also written into the current state object, which showState passes to the
        // scroll-restore step.
        when (val state = model.stateEvents.value) {
            is FolderState.Roots -> state.scrollPosition = scrollY

            is FolderState.Directory -> state.scrollPosition = scrollY

            null -> {}
        }

        super.onPause()
    }

    /**
     * Emits every file opened from the list.
     */
    val fileSelection = EventChannel<File>()

    /** Hears of the files picked, as fileSelection does. */
    @JvmField
    var fileSelectionListener: FileSelectionListener? = null

    /**
     * Emits null whenever the directory changes.
     */
    val folderSelection = EventChannel<File?>()

    /** Shows the current place again; with rescan, the storages are scanned anew. */
    @JvmOverloads
    fun refresh(rescan: Boolean = true) = model.refresh(rescan)

    fun places(): FileBrowser = model.fileBrowser

    /** Goes to the previous place; false when there is none, so the screen may close. */
    fun handleBack(): Boolean {
        // A history of one entry means only the current place is known, so there is nothing to go
        // back to.
        if (model.fileBrowser.history.size <= 1) return false
        model.goBack()
        return true
    }

    private fun showState(state: FolderState?) {
        // A null state means no result yet, so only the progress bar is shown.
        if (state == null) {
            binding.progressBarView.show()
            binding.scrollView.hide()
            return
        }

        binding.progressBarView.hide()
        binding.scrollView.show()
        // The list is hidden while it is refilled.
        binding.listView.makeInvisible()

        // Rows from the previous state are cleared so that each state builds the list from
        // scratch.
        with(binding.listView) { removeAllViews() }

        when (state) {
            is FolderState.Roots -> {
                val context = activity ?: return

                addPathTitle(getString(R.string.title_storage), 1, isPath = false)

                for (volume in state.volumes) {
                    // Volumes of kind 1 with at most 10 MiB of total space are left out.
                    if (volume.totalSpace <= 10 * 1024 * 1024 && volume.kind.toInt() == 1) continue

                    if (!volume.readonly) continue

                    // kind 2 is the root file system
                    val action = if (volume.kind.toInt() == 2) {
                        BrowserItem(
                            icon = R.drawable.vec_append_file_bottom,
                            name = File.separator,
                            description = getString(R.string.filebrowser_filesystem),
                            action = createOpenAction(volume.file.file)
                        )
                    } else {
                        // USB OTG and CD-ROM volumes are not treated as removable, which affects
                        // both the name chosen below and the icon.
                        val removable = volume.removable && !volume.usbOtg && !volume.cdRom

                        // The name is external-removable, external or internal; an emulated volume
                        // always gets the internal name.
                        val baseName = getString(
                            when {
                                volume.external && !volume.emulated && removable -> {
                                    R.string.volume_name_external_removable
                                }

                                volume.external && !volume.emulated -> {
                                    R.string.volume_name_external
                                }

                                else -> {
                                    R.string.volume_name_internal
                                }
                            }
                        )

                        var name: String
                        run {
                            // Blank UUIDs become null here, so they fall back to the base name.
                            val uuid = CommonUtils.emptyToNull(volume.uuid)

                            // The UUID replaces the base name unless it matches the base name's
                            // letters and digits, ignoring case. For example, a base name "USB 1"
                            // is compared as "USB1", so a UUID "usb1" keeps "USB 1".
                            name = if (uuid.isNullOrEmpty()) {
                                baseName
                            } else if (uuid.equals(baseName.filterNot { !it.isLetterOrDigit() }, ignoreCase = true)) {
                                baseName
                            } else {
                                uuid
                            }
                        }

                        // A non-empty label is appended in parentheses, for example "USB 1
                        // (Photos)".
                        volume.label?.takeIf { it.isNotEmpty() }?.let { label ->
                            name = "$name ($label)"
                        }

                        BrowserItem(
                            icon = if (removable) {
                                R.drawable.vec_storage_removable
                            } else {
                                R.drawable.vec_append_file_bottom
                            },
                            name = name,
                            description = CommonUtils.formatFileSize(volume.totalSpace),
                            info = volume.fileName,
                            action = createOpenAction(volume.file.file)
                        )
                    }

                    addItem(action)
                }

                // The spacer, the empty title and the open-with row come after the volumes, so
                // their order in the list follows these calls.
                addHorizontalSpace(context, 10, binding.listView)

                addPathTitle("", 1, isPath = false)

                addItem(
                    BrowserItem(
                        icon = R.drawable.vec_append_file_bottom,
                        name = getString(R.string.filebrowser_openWith_title),
                        description = getString(R.string.filebrowser_openWith_description),
                        action = ActivityLauncher(this)
                    )
                )

                // The recent-locations section is added only when there are recent files.
                if (state.files.isNotEmpty()) {
                    addHorizontalSpace(context, 10, binding.listView)
                    addPathTitle(getString(R.string.recent_locations), 1, isPath = false)

                    for (file in state.files) {
                        addItem(
                            BrowserItem(
                                icon = R.drawable.vec_append_file_bottom,
                                name = file.name,
                                description = file.absolutePath,
                                action = createOpenAction(file)
                            )
                        )
                    }
                }

                // The restore step is posted asynchronously so that it runs after the rows just
                // added.
                uiThreadRaw(async = true, RestoreRootsScroll(this, state, binding.listView))
            }

            is FolderState.Directory -> {
                addPathTitle(state.path, 1, isPath = true)
                addItem(
                    BrowserItem(
                        icon = R.drawable.vec_ic_go_back,
                        name = getString(R.string.back),
                        action = GoBackAction(this)
                    )
                )

                // A null listing means the directory could not be read; the title and the back row
                // are still shown.
                val items = state.files
                if (items == null) {
                    showToastDefault(activity, getString(R.string.msg_cannot_open_dir_x, state.path))
                } else {
                    for (file in items) {
                        val action = createOpenAction(file)
                        // Directories show no size; files show their formatted length.
                        if (file.isDirectory) {
                            addItem(
                                BrowserItem(
                                    icon = R.drawable.vec_append_file_bottom,
                                    name = file.name,
                                    action = action
                                )
                            )
                        } else {
                            addItem(
                                BrowserItem(
                                    icon = R.drawable.vec_description,
                                    name = file.name,
                                    description = CommonUtils.formatFileSize(file.length()),
                                    action = action
                                )
                            )
                        }
                    }
                }

                uiThreadRaw(async = true, RestoreDirectoryScroll(this, state, binding.listView))
            }
        }
    }

    /**
     * Adds one title row to the list. A path that starts with '/' becomes a row of links, one per
     * folder, with the final name in bold; long paths are shortened from the front with an
     * ellipsis.
     */
    fun addPathTitle(title: String, color: Int, isPath: Boolean) {
        var cutStart = 0
        var cutEnd = 0

        // Single-character titles such as "/" and titles that are not paths are shown as plain
        // text.
        val linksPath = isPath && title.length > 1 && title[0] == '/'

        val text: CharSequence = if (!linksPath) {
            title
        } else {
            // Each segment runs from one '/' up to the next, so the name after the last '/' gets
            // no segment. "/storage/emulated/0/Books" yields (0,8), (8,17) and (17,19).
            val segments = ArrayList<PathSegment>()

            run {
                var start = 0
                while (true) {
                    val nextIndex = title.indexOf('/', start + 1)
                    if (nextIndex < 0) break

                    segments.add(PathSegment(start, nextIndex))

                    start = nextIndex
                }
            }

            // Titles over 50 characters are cut at the first segment whose start leaves at most 50
            // characters. If none qualifies, the title is kept whole.
            val maxTotalChars = 50
            val preferredSegmentChars = 50
            val totalLength = title.length

            if (totalLength > maxTotalChars) {
                var cutSegment: PathSegment? = null

                for (segment in segments) {
                    if ((totalLength - segment.start) <= preferredSegmentChars) {
                        cutSegment = segment
                        break
                    }
                }

                if (cutSegment != null) {
                    cutStart = cutSegment.start
                    // The ellipsis takes the place of the cut text, so title index j appears at
                    // display index j - cutEnd. Without a cut, cutEnd stays 0 and the indices are
                    // unchanged.
                    cutEnd = cutStart - 1
                }
            }

            var displayedTitle = title
            // cutStart cannot be 0 after a cut, because segment 0 would leave the whole title,
            // which is over 50 characters.
            if (cutStart != 0) {
                displayedTitle = title.substring(cutStart)
                displayedTitle = '\u2026' + displayedTitle
            }

            val builder = SpannableString(displayedTitle)

            // Wherever the last link ends, the bold name begins; if no link is made, the bold runs
            // from index 1.
            var nameStart = 1

            run {
                // a link that also took the following '/' moves the next link one char on
                var shift = 0
                var i = 0
                val size = segments.size
                while (i < size) {
                    val segment = segments[i]
                    val start = segment.start
                    val end = segment.end

                    // After a cut, the segment just before the cut point still ends after cutEnd.
                    // It maps to display span (0,1), the ellipsis, which is then widened over the
                    // following '/' and links to the hidden prefix.
                    if (end > cutEnd) {
                        val linkStart = maxOf(start - cutEnd + shift, 0)
                        var linkEnd = end - cutEnd

                        // The last segment, or any one-character link, also takes the next
                        // character. In the example above, (17,19) becomes link 17..20 covering
                        // "/0/", and the bold starts at 20 on "Books".
                        if (i != segments.lastIndex && linkEnd - linkStart != 1) {
                            shift = 0
                        } else {
                            linkEnd++
                            shift = 1
                        }

                        nameStart = linkEnd

                        // Each link opens the path up to the segment's end, for example
                        // "/storage/emulated" for (8,17).
                        val path = title.substring(0, end)

                        builder.setSpan(PathSpan(path), linkStart, linkEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    i++
                }
            }

            builder.setSpan(StyleSpan(BOLD), nameStart, builder.length, SPAN_EXCLUSIVE_EXCLUSIVE)

            builder
        }

        val view = FileBrowserTitleBinding.inflate(layoutInflater, binding.listView, true)
        view.viewModel = TitleItem(text, color)

        // The link setup is needed only for path titles; LinkMovementMethod routes taps to the
        // PathSpans.
        if (linksPath) {
            (view.root as AppCompatTextView).let { textView ->
                textView.linksClickable = true
                textView.isClickable = true
                // The title is kept to one line with maxLines, not with isSingleLine.
                textView.isSingleLine = false
                textView.movementMethod = LinkMovementMethod.getInstance()
                textView.maxLines = 1
            }
        }
    }

    /**
     * A tap opens the linked folder and passes the current scroll offset along with it.
     */
    inner class PathSpan(val path: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            val target = File(path)

            model.navigateTo(target, binding.scrollView.scrollY)
        }

        /**
         * Left empty so the links are drawn like the rest of the title, without ClickableSpan's
         * default link styling.
         */
        override fun updateDrawState(ds: TextPaint) {}
    }

    fun addItem(item: BrowserItem) {
        // Each row is attached to listView at once, so rows appear in the order addItem is called.
        val view = DataBindingUtil.inflate<FileRowBinding>(layoutInflater, R.layout.file__row, binding.listView, true)
        view.item = item
    }

    /**
     * The scroll offset is read when the row is tapped, not when the action is created.
     */
    fun createOpenAction(file: File): () -> Unit = {
        model.navigateTo(file, binding.scrollView.scrollY)
    }

    companion object {
        @JvmStatic
        fun setScrollPosition(fragment: FileBrowserFragment, scrollY: Int) {
            // Uses the fragment's binding, so it applies only while that fragment has a view.
            with(fragment.binding.scrollView) { this.scrollY = scrollY }
        }
    }
}
