/*
 * Hosts a single reader fragment, tagged "TAG__READER_FRAGMENT", whose class follows the view
 * model's reading mode and UI state. Each change of either LiveData calls switchReaderMode, which
 * keeps, swaps or removes that fragment. The reading position is a ReaderEntry that BookTextUtils
 * writes into the fragment's arguments, the saved state and the intent, so a new or recreated
 * fragment opens where the previous one was. A fragment counts as active only while isReady, and
 * it is released before removal or when the activity finishes. Bookmarks and search run as child
 * activities whose results move the active reader.
 */
package briretro.reedy.feat.reader

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import briretro.reedy.R
import kotlin.concurrent.thread
import briretro.reedy.feat.bookmarks.BookmarksActivity
import briretro.reedy.feat.main.MainActivity
import briretro.reedy.feat.search.SearchActivity
import unnamed.AppRegistry
import unnamed.BaseActivity
import unnamed.BookInfoDialog
import unnamed.BookTextUtils
import unnamed.CommonUtils
import unnamed.DataProvider
import unnamed.ProgressStatusBinding
import unnamed.ReaderEntry
import unnamed.ReaderFragment
import unnamed.ReadingModeViewModel
import unnamed.RrFragment
import unnamed.SelectionFragment
import unnamed.SpeedReaderFragment
import unnamed.TocDialog
import unnamed.TtsReaderFragment
import unnamed.LocaleUtils
import unnamed.normalzed
import unnamed.showToastDefault
import unnamed.speedReader
import unnamed.ttsReader
import unnamed.viewBindingLazy
import unnamed.viewModelLazy

class ReaderActivity : BaseActivity(floatingActions = true), TocDialog.TocSelectionListener {

    val model by viewModelLazy<ReadingModeViewModel>()

    private val binding by viewBindingLazy<ProgressStatusBinding>(R.layout.reader_activity)

    /**
     * Last position given to setPosition; switchReaderMode falls back to it when no ready reader
     * exists.
     */
    private var position = ReaderEntry.ZERO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = intent

        // Precedence is the saved state first, then the intent, then ZERO, so a recreation keeps
        // the newer position over the one that opened the book.
        val storedNewPosition = if (savedInstanceState != null) {
            val bs: ReaderEntry? = BookTextUtils.readProgress(savedInstanceState)

            bs
        } else null
        val newPosition = storedNewPosition ?: BookTextUtils.readProgress(intent) ?: ReaderEntry.ZERO

        setPosition(newPosition)

        // The provider id saved in onSaveInstanceState is passed back on recreation, and 0 on a
        // first start.
        model.onIntentReceived(intent, savedInstanceState?.getInt(EXTRA_DATA_PROVIDER_ID, 0) ?: 0)

        binding.apply {
            setViewModel(model)
            dismissButton.setOnClickListener { finish() }
        }

        // The finish event opens MainActivity and then closes the reader.
        CommonUtils.observe(this, model.finishEvent, Observer {
            CommonUtils.startActivitySafely(this, Intent(this, MainActivity::class.java))
            finish()
        })

        // Both observers call the same method because the fragment choice depends on both values
        // together.
        CommonUtils.observe(this, model.readingModeData, Observer {
            switchReaderMode()
        })

        CommonUtils.observe(this, model.uiStateData, Observer {
            switchReaderMode()
        })

        CommonUtils.observe(this, AppRegistry.imageConfig.statusBarPref, Observer {
            CommonUtils.setStatusBarVisible(this, it as Boolean)
        })

        CommonUtils.observe(this, AppRegistry.imageConfig.screenOrientationPref, Observer {
            requestedOrientation = it as Int
        })
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, with a provider id of 0, not only after onCreate.
        model.onIntentReceived(intent, 0)
    }

    override fun onDestroy() {
        // Only a real finish releases the fragment; on a configuration change it is left alone, so
        // the recreated activity finds it again by tag.
        if (isFinishing) {
            val f = findReaderFragment()

            if (f != null) {
                f.keepOpen = false
                if (f.isReady) {
                    f.isReady = false
                    f.release()
                }
            }
        }

        super.onDestroy()
    }

    fun setPosition(value: ReaderEntry) {
        position = value

        val f = findReaderFragment()

        if (f != null) {
            val entry = value

            // Writing into the fragment's arguments lets the position survive if that fragment is
            // recreated; the field alone would be lost with the activity.
            LocaleUtils.getArgs(f)?.also {
                BookTextUtils.writeProgress(it, entry)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Session id is 0 when no provider is loaded, matching the default read back in onCreate.
        outState.putInt(EXTRA_DATA_PROVIDER_ID, document?.sessionId ?: 0)

        val f = getActiveReaderFragment()
        // Position is saved only from a ready fragment, into both the bundle and the fragment's
        // arguments.
        if (f != null) {
            val entry = f.currentPosition

            BookTextUtils.writeProgress(outState, entry)
            BookTextUtils.writeProgress(LocaleUtils.getArgs(f), entry)
        }

        super.onSaveInstanceState(outState)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        val f = getActiveReaderFragment()

        // The ready reader gets each key first, so keys it consumes never reach the default
        // handling.
        return if (f != null && f.handleKeyEvent(event))
            true
        else if (super.dispatchKeyEvent(event))
            true
        else
            false
    }

    fun handleCancelButton(view: View) {
        finish()
    }

    fun handleTryAgainButton(view: View) {
        model.handleIntent(intent)
    }

    fun showDocumentTitle() {
        val doc = document!!
        // Falls back from path to title to the file name, then to an empty string; document!!
        // requires a loaded provider.
        val title = doc.getDocumentPath() ?: doc.getTitle() ?: doc.getDocument()?.name ?: ""

        CommonUtils.copyToClipboard(title)

        showToastDefault(this, getString(R.string.copy_to_clipboard_extra_done) + ": \n" + CommonUtils.ellipsize(title, 80))
    }

    val document: DataProvider?
        get() {
            val doc = model.currentReader

            return doc
        }

    fun findReaderFragment(): ReaderFragment? {
        val fmt = supportFragmentManager
        val f = fmt.findFragmentByTag("TAG__READER_FRAGMENT")

        if (f != null && f is ReaderFragment) {
            return f
        } else
            return null
    }

    fun getActiveReaderFragment(): ReaderFragment? {
        val f = findReaderFragment()
        // Callers use this to skip position reads and moves while the reader is still starting or
        // has been released.
        return if (f?.isReady == true) f else null
    }

    fun showBookInfoDialog() {
        BookInfoDialog().show(supportFragmentManager, "TAG__BOOK_INFO_DIALOG")
    }

    fun showTocDialog() {
        val f = getActiveReaderFragment()

        if (f != null) {
            val dialog: DialogFragment = TocDialog()
            val entry = f.currentPosition

            LocaleUtils.putArguments(dialog,
                    "CurrentPos" to entry.actualPosition
            )

            dialog.show(supportFragmentManager, "TAG__TOC_DIALOG")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_BOOKMARKS_ID -> {
                // A result code of 1 with data counts as a chosen entry; the stored position is
                // updated even when no ready reader exists to move.
                if (resultCode == 1 && data != null) {
                    val entry = BookTextUtils.readProgress(data)

                    if (entry != null) {
                        setPosition(entry)

                        val f = getActiveReaderFragment()
                        f?.moveToPosition(entry.actualPosition)
                    }
                }
            }

            REQUEST_SEARCH_ID -> {
                if (resultCode == 1 && data != null) {
                    // -1 is the default when the extra is absent, and any negative value is
                    // ignored.
                    val entry = data.getIntExtra("reedy.EXTRA__POS", -1)

                    if (entry >= 0) {
                        val pos = entry
                        setPosition(ReaderEntry(pos))

                        val f = getActiveReaderFragment()
                        f?.moveToPosition(pos)
                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun openBookmarksIntent() {
        val intent = Intent(this, BookmarksActivity::class.java).also {
            val doc = document!!

            it.putExtra("reedy.EXTRA__DOCUMENT_ID", doc.documentId)
        }
        startActivityForResult(intent, REQUEST_BOOKMARKS_ID)
    }

    fun openSearch() {
        startActivityForResult(Intent(this, SearchActivity::class.java), REQUEST_SEARCH_ID)
    }

    fun switchReaderMode() {
        val uiState = model.uiStateData.value as ReadingModeViewModel.UiState
        val readingMode = model.readingModeData.value as String

        val oldFragment = findReaderFragment()
        // Each mode maps to one fragment class; an unknown mode string throws.
        val newFragmentClass = when (readingMode) {
            normalzed -> RrFragment::class
            speedReader -> SpeedReaderFragment::class
            ttsReader -> TtsReaderFragment::class
            "(selection)" -> SelectionFragment::class
            else -> throw IllegalArgumentException("Forbidden reading mode: $readingMode")
        }

        val newFragment = when {
            // While loading or on an error no reader is shown: a null new fragment means the
            // transaction below only removes the old one.
            uiState.loading || uiState.errorMessage != null -> null
            // When the same class is already hosted, it is kept open and the method returns before
            // any transaction, so the reader is not rebuilt.
            oldFragment?.let { it::class == newFragmentClass } == true -> {
                oldFragment.keepOpen = true
                return
            }

            else -> newFragmentClass.java.newInstance()
        }

        // Keep position between fragment changes
        if (newFragment != null) {
            LocaleUtils.getArgs(newFragment)?.also {
                val oldReader = getActiveReaderFragment()
                // The ready reader's live position is carried into the new fragment, and the
                // stored field is used if there is none; without either, the document's saved
                // position.
                val entry = oldReader?.currentPosition
                    ?: position.takeIf { it.hasOffset() || it.percent > 0.0 } ?: document?.document?.progress() ?: position

                // Example: with no ready reader and a stored position at percent 0.0 with no
                // offset, the document record's progress is written, and position itself only if
                // that is null.
                BookTextUtils.writeProgress(it, entry)
            }
        }

        if (oldFragment != null || newFragment != null) {
            supportFragmentManager.beginTransaction().also { transaction ->
                if (oldFragment != null) {
                    // release runs at once, before the commit, which the fragment manager carries
                    // out later, removes the fragment.
                    oldFragment.keepOpen = false

                    if (oldFragment.isReady) {
                        oldFragment.isReady = false
                        oldFragment.release()
                    }

                    transaction.remove(oldFragment)
                }

                if (newFragment != null) {
                    // keepOpen is true only on the fragment being added, after the old one was set
                    // to false.
                    newFragment.keepOpen = true
                    transaction.add(R.id.reader_activity_content_layout, newFragment, "TAG__READER_FRAGMENT")
                }
            }.commit()
        }
    }

    fun finishWithReload(reloadDocument: Boolean) {
        val intent = intent

        if (intent != null) {
            val reader = getActiveReaderFragment()

            // The current position, null when no reader is ready, goes into the intent that
            // becomes the result.
            BookTextUtils.writeProgress(intent, reader?.currentPosition)

            intent.also {
                // The timing extras are dropped and the reload flag set before the intent is
                // stored as the result.
                it.removeExtra("reedy.EXTRA_START_OPENING_TIME")
                it.removeExtra("reedy.EXTRA_STILL_READING_TIMER_START_TIME")
                it.putExtra("reedy.EXTRA_RELOAD", reloadDocument)
            }.also {
                resultIntent = it
            }

            finish()
        }
    }

    /**
     * Makes the web address the document's title, as the recent list and the info show it.
     */
    fun setWebUrlAsTitle(useUrl: Boolean) {
        val record = document?.document ?: return
        val url = record.url ?: return

        if (useUrl && record.title != url) {
            record.title = url
            // The record's title changes in memory at once; the database update runs on a separate
            // thread so the UI thread does not wait on it.
            thread { AppRegistry.database.secondaryDao.update(record) }
        }
    }

    /**
     * Reopens a web document the other way: the original page when the extracted article is
     * shown, the article when the original page is. The same intent is processed again with the
     * reload flag and the wanted mode, at the current position.
     */
    fun toggleWebMode() {
        val source = document?.dataSource ?: return
        val intent = intent ?: return

        // Position is saved into the intent first so the reprocessed intent reopens at the same
        // place.
        BookTextUtils.writeProgress(intent, getActiveReaderFragment()?.currentPosition)
        intent.putExtra(EXTRA_USE_READABILITY, !source.keepLayout)
        intent.putExtra("reedy.EXTRA_RELOAD", true)
        model.handleIntent(intent)
    }

    override fun onTocSelected(newPosition: Int) {
        getActiveReaderFragment()?.moveToPosition(newPosition)
    }

    companion object {
        /**
         * These request codes route the child results in onActivityResult.
         */
        private const val REQUEST_BOOKMARKS_ID = 4
        private const val REQUEST_SEARCH_ID = 5

        const val EXTRA_DATA_PROVIDER_ID = "reedy.EXTRA_DATA_PROVIDER_ID"
        /** False opens a web link as the original page instead of the extracted article. */
        const val EXTRA_USE_READABILITY = "reedy.EXTRA_USE_READABILITY"
    }
}
