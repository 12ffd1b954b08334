/*
 * Drives a file browser view: it turns the browser's current place into folder states, keeps a
 * scroll position per place and scans mounted storages for suggested folders. navigateTo and
 * goBack change the browser's place or history. The browser's change signal is handled by
 * onSignal, which calls refresh. refresh publishes a Directory state for a folder, or a Roots
 * state built from the last storage snapshot at the root, and may rescan through loadFiles.
 * loadFiles works off the UI thread and posts its result back on it. fileBrowser must be set
 * before any method except onCleared runs.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class FileBrowserPresenter extends BaseViewModel implements Signal.SignalListener
{
    /**
     * Supplies the current place, the history and the change signal; only onCleared checks it for
     * null.
     */
    public FileBrowser fileBrowser;
    public boolean pendingLoad;
    /** Set by the fragment once it has given this presenter its FileBrowser. */
    public boolean isInitialized;
    /**
     * Result of the latest loadFiles pass; it stays null until a scan publishes, and until then
     * refresh at the root posts a null state.
     */
    public StorageSnapshot storageSnapshot;
    /**
     * Receives any file passed to navigateTo that is not a directory.
     */
    public final EventChannel<File> fileOpenEvents = new EventChannel<File>();
    /**
     * Holds the scroll position for each place path in insertion order, which goBack uses to find
     * the newest entry; putting a key that already exists keeps its old slot in that order.
     */
    public LinkedHashMap<String, Integer> scrollPositions = new LinkedHashMap<String, Integer>();
    /**
     * Receives Roots states at the root and Directory states elsewhere; refresh may set it to
     * null.
     */
    public final LiveEvent<FolderState> stateEvents = new LiveEvent<FolderState>();
    /**
     * Set to null by goBack when the history has no earlier place to return to.
     */
    public final EventChannel<File> directoryChanges = new EventChannel<File>();
    
    /**
     * Matches the BookFolders.FOLDERS paths against qualifying storage volumes and publishes a
     * StorageSnapshot on the UI thread; nonUiTask also re-reads the storage state before the mount
     * points are taken.
     */
    public final void loadFiles(final boolean nonUiTask) {
        if (AsyncKt.isUiThread()) {
            // Storage scanning must not run on the UI thread, so start over in the background.
            final class RetryInBackground extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    FileBrowserPresenter.this.loadFiles(nonUiTask);
                    return Unit.INSTANCE;
                }

                public RetryInBackground() {
                    super(0);
                }
            }
            AsyncKt.runTask(false, new RetryInBackground(), 1);
        }
        else {
            if (nonUiTask) {
                AndroidFsStorage.refreshStorageState();
            }
            final String[] paths = BookFolders.FOLDERS;
            final StorageVolume2[] storages = ((StorageConfig)AndroidFsStorage.usbStateData.data).mountPoints;
            List list;
            // With no folder paths or no storages there is nothing to match, so the suggestions
            // are an empty list.
            if (paths.length != 0 && storages.length != 0) {
                final ArrayList list1 = new ArrayList();
                list = list1;
                for (final StorageVolume2 storage : storages) {
                    // Only volumes that are readonly and whose kind is not 2 are searched, and
                    // each path is split on the file separator and matched against the volume
                    // root's segments; for example, 2 paths and 3 such volumes make 6 findMatching
                    // calls, and all results are appended.
                    if (storage.readonly && storage.kind != 2) {
                        final File withinDir = storage.file.file;
                        for (final String path : paths) {
                            final List dirSegments = AppUtilsKt.pathSegments(withinDir);
                            final List pathSegments = StringsKt.split(path, new char[] { File.separatorChar }, false, 0);
                            list1.addAll(PathMatcher.findMatching(dirSegments, new ArrayList<String>(pathSegments), true));
                        }
                    }
                }
            }
            else {
                list = Collections.emptyList();
            }
            final List suggested = list;
            // Publishes the scanned storages and suggested folders on the UI thread.
            final class PublishStorages extends Lambda implements Function0 {
                @Override
                public Object invoke() {
                    final FileBrowserPresenter presenter = FileBrowserPresenter.this;
                    // Mount points are read again on the UI thread, so the snapshot pairs the
                    // current mount points with suggestions computed from the earlier read.
                    final StorageVolume2[] mountPoints = ((StorageConfig)AndroidFsStorage.usbStateData.data).mountPoints;
                    presenter.storageSnapshot = new StorageSnapshot(mountPoints, suggested);
                    // A Roots state is posted only at the root, with the saved scroll position or
                    // 0; in a folder the snapshot is only stored for a later refresh.
                    if (presenter.isAtRoot()) {
                        final Integer savedPosition = presenter.scrollPositions.get(presenter.fileBrowser.getCurrentPlace());
                        int intValue;
                        if (savedPosition != null) {
                            intValue = savedPosition;
                        }
                        else {
                            intValue = 0;
                        }
                        presenter.stateEvents.setValue(new FolderState.Roots(mountPoints, suggested, intValue));
                    }
                    return Unit.INSTANCE;
                }

                public PublishStorages() {
                    super(0);
                }
            }
            AsyncKt.runTaskDefault(false, new PublishStorages(), 1);
        }
    }
    
    /**
     * Drops the saved scroll position of the place being left when it is the newest entry, then
     * pops one history level and emits the change signal, or emits null on directoryChanges if the
     * history holds one place or none. After A→B→C, going back from C keeps B's entry so it can be
     * restored, and going back again from B removes it.
     */
    public final void goBack() {
        final String currentPlace = this.fileBrowser.getCurrentPlace();
        // Walks to the final entry, because a LinkedHashMap gives no direct access to its newest
        // entry; previous stays null when the map is empty.
        final Iterator<Map.Entry<String, Integer>> iterator = this.scrollPositions.entrySet().iterator();
        Map.Entry previous;
        if (iterator.hasNext()) {
            do {
                previous = iterator.next();
            } while (iterator.hasNext());
        }
        else {
            previous = null;
        }
        final Map.Entry entry = previous;
        // The position saved last belongs to the place being left.
        if (CommonUtils.areEqual(entry != null ? entry.getKey() : null, currentPlace)) {
            this.scrollPositions.remove(currentPlace);
        }
        boolean wentBack = false;
        // With one place in history there is nowhere to return to; emitting on the changed signal
        // is what onSignal answers with refresh.
        if (this.fileBrowser.getHistory().size() > 1) {
            this.fileBrowser.getHistory().pollLast();
            this.fileBrowser.getChanged().emit(null);
            wentBack = true;
        }
        if (!wentBack) {
            this.directoryChanges.setValue((File)null);
        }
    }
    
    public final boolean isAtRoot() {
        return this.fileBrowser.isAtRoot();
    }
    
    /**
     * A directory becomes the new current place after position n is saved for the place being
     * left; any other file goes to fileOpenEvents.
     */
    public final void navigateTo(final File file, final int n) {
        if (file.isDirectory()) {
            // The position is stored under the old place before the place changes, so a later
            // refresh there can restore n.
            this.scrollPositions.put(this.fileBrowser.getCurrentPlace(), n);
            final FileBrowser fileBrowser = this.fileBrowser;
            if (file.isDirectory()) {
                fileBrowser.setCurrentPlace(file.getAbsolutePath());
            }
            else {
                final File parentFile = file.getParentFile();
                if (parentFile != null) {
                    fileBrowser.setCurrentPlace(parentFile.getAbsolutePath());
                }
            }
        }
        else {
            this.fileOpenEvents.setValue(file);
        }
    }
    
    /**
     * Empties every listener on the change signal, not only this presenter; if there is no
     * fileBrowser yet, nothing is cleared.
     */
    @Override
    public void onCleared() {
        if (this.fileBrowser != null) {
            this.fileBrowser.getChanged().getListeners().clear();
        }
    }
    
    /**
     * Responds only to the browser's change signal, and calls refresh with nonUiTask false.
     */
    @Override
    public void onSignal(final Signal signal, final Object o) {
        if (CommonUtils.areEqual(signal, this.fileBrowser.getChanged())) {
            this.refresh(false);
        }
    }
    
    /**
     * Posts the state for the current place with its saved scroll position or 0. At the root this
     * is a Roots state built from the stored snapshot, otherwise a Directory state listing the
     * folder.
     */
    public final void refresh(final boolean nonUiTask) {
        if (this.isAtRoot()) {
            final StorageSnapshot storageSnapshot = this.storageSnapshot;
            FolderState.Roots root;
            if (storageSnapshot != null) {
                final StorageVolume2[] mountPoints = storageSnapshot.mountPoints;
                final List<File> list = storageSnapshot.suggestedDirs;
                final LinkedHashMap<String, Integer> positions = this.scrollPositions;
                final Integer savedPosition = positions.get(this.fileBrowser.getCurrentPlace());
                int intValue;
                if (savedPosition != null) {
                    intValue = savedPosition;
                }
                else {
                    intValue = 0;
                }
                root = new FolderState.Roots(mountPoints, list, intValue);
            }
            else {
                root = null;
            }
            this.stateEvents.setValue(root);
        }
        else {
            final String currentPlace = this.fileBrowser.getCurrentPlace();
            List<File> list3;
            // With show-all-files on, every entry is listed; otherwise only entries that
            // ExtensionFileFilter accepts for the ZIP extension set are listed. In both cases the
            // list is sorted by FileNameComparator, and it is null when the folder is null or
            // listFiles returns null.
            if (AppRegistry.getImageConfig().isShowAllFiles()) {
                final FileBrowser fileBrowser3 = this.fileBrowser;
                if (fileBrowser3.isAtRoot()) {
                    list3 = fileBrowser3.listRoots();
                }
                else {
                    final File currentDir = fileBrowser3.getCurrentDir();
                    if (currentDir != null) {
                        final File[] listFiles = currentDir.listFiles();
                        if (listFiles != null) {
                            list3 = AppUtilsKt.sortedArrayWith(listFiles, FileNameComparator.INSTANCE);
                        }
                        else {
                            list3 = null;
                        }
                    }
                    else {
                        list3 = null;
                    }
                }
            }
            else {
                final FileBrowser fileBrowser4 = this.fileBrowser;
                final Set<String> extensions = MediaTypes.INSTANCE.getZIP_EXTENSIONS();
                if (fileBrowser4.isAtRoot()) {
                    list3 = fileBrowser4.listRoots();
                }
                else {
                    final File currentDir = fileBrowser4.getCurrentDir();
                    if (currentDir != null) {
                        final File[] listFiles2 = currentDir.listFiles(new ExtensionFileFilter(extensions));
                        if (listFiles2 != null) {
                            list3 = AppUtilsKt.sortedArrayWith(listFiles2, FileNameComparator.INSTANCE);
                        }
                        else {
                            list3 = null;
                        }
                    }
                    else {
                        list3 = null;
                    }
                }
            }
            final LinkedHashMap<String, Integer> positions = this.scrollPositions;
            final Integer savedPosition = positions.get(this.fileBrowser.getCurrentPlace());
            int intValue2;
            if (savedPosition != null) {
                intValue2 = savedPosition;
            }
            else {
                intValue2 = 0;
            }
            this.stateEvents.setValue(new FolderState.Directory(currentPlace, list3, intValue2));
        }
        // At the root even refresh(false) starts loadFiles, so the view gets a second Roots state
        // with fresh suggestions once the scan finishes.
        if (this.isAtRoot() || nonUiTask) {
            this.loadFiles(nonUiTask);
        }
    }
    
    /**
     * Mount points and suggested folders from one loadFiles pass, which refresh reuses to rebuild
     * the root state without rescanning.
     */
    public static final class StorageSnapshot
    {
        public final StorageVolume2[] mountPoints;
        public final List<File> suggestedDirs;
        
        public StorageSnapshot(final StorageVolume2[] mountPoints, final List<? extends File> suggestedDirs) {
            this.mountPoints = mountPoints;
            this.suggestedDirs = (List<File>)suggestedDirs;
        }
    }
}
