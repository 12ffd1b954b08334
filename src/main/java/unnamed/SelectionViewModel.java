/*
 * View model for a list of documents with an optional selection mode. documentsObserver turns each
 * delivered document list into unselected ItemData and publishes it on items, unless the model is
 * closed. toggleSelection reports a tapped document on selectedDocument when selection mode is
 * off. When it is on, it flips that item's selected flag through updateSelection, which
 * republishes a rebuilt list. onCleared marks the model closed, detaches the observer from
 * documentsSource, and resets both items and the selected document.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SelectionViewModel extends ViewModel implements RecentListModel {
    public SelectionViewModel(){
        // Starts with an empty list, so the getValue calls in toggleSelection and updateSelection
        // have a value before any documents arrive.
        this.items = CommonUtils.liveEventOf(Collections.<ItemData>emptyList());
        this.selectedDocument = new EventChannel<>();
        this.documentsObserver = new ClipboardCallback() {
            @Override
            public void onChanged(Object x) {
                Iterable documents = (List) x;
                Intrinsics.checkNotNullParameter(documents, "list");
                // Once onCleared has run, late deliveries are dropped, so the empty list it set
                // stays in place.
                if (!SelectionViewModel.this.closed) {
                    LiveEvent<List<ItemData>> target = SelectionViewModel.this.items;

                    ArrayList<ItemData> barn = new ArrayList<>(AppUtilsKt.collectionSizeOrDefault(documents, 10));
                    Iterator theseI = documents.iterator();

                    while(theseI.hasNext()) {
                        DocumentMeta it = (DocumentMeta) theseI.next();
                        // Mask 2 forces selected to false, so every newly delivered item starts
                        // unselected.
                        barn.add(new ItemData(it, false, 2));
                    }

                    target.setValue(barn);
                }

            }
        };
    }
    public final EventChannel<DocumentMeta> selectedDocument;
    public boolean selectionEnabled;
    /**
     * Volatile so a close on one thread is seen by an observer callback running on another.
     */
    public volatile boolean closed;
    public LiveData<List<DocumentMeta>> documentsSource;
    public final LiveEvent<List<ItemData>> items;
    public final ClipboardCallback<List<DocumentMeta>> documentsObserver;

    @Override
    public void onCleared() {
        this.closed = true;
        LiveData<List<DocumentMeta>> source = this.documentsSource;
        if (source != null) {
            if (source == null) {
                Intrinsics.throwUninitializedPropertyAccessException("documents");
                throw null;
            }

            source.removeObserver(this.documentsObserver);
            this.documentsSource = CommonUtils.emptyLiveData();
        }

        this.items.setValue(Collections.<ItemData>emptyList());
        // Null is emitted as the final selected document after clearing.
        this.selectedDocument.emit((DocumentMeta) null);
    }

    /**
     * Pairs a document with its selection flag; equality and hashing use both.
     */
    public static final class ItemData {
        public final DocumentMeta document;
        public final boolean selected;

        public ItemData(DocumentMeta getdoc, boolean staticflag, int mask) {
            Intrinsics.checkNotNullParameter(getdoc, "document");
            // The 2 bit of mask overrides staticflag with false; for example, mask 2 with true
            // gives false, and mask 0 with true gives true.
            boolean flag = (mask & 2) != 0 ? false : staticflag;
            this.document = getdoc;
            this.selected = flag;
        }

        /**
         * Bits of mask choose which arguments are replaced by the source's values: the 1 bit keeps
         * the source document and the 2 bit keeps the source selection. For example, mask 1 keeps
         * the document and takes the new selected value.
         */
        public static ItemData copy(ItemData source, DocumentMeta document, boolean selected, int mask) {
            if ((mask & 1) != 0) {
                document = source.document;
            }
            if ((mask & 2) != 0) {
                selected = source.selected;
            }
            if (source == null) {
                throw null;
            }
            Intrinsics.checkNotNullParameter(document, "document");
            return new ItemData(document, selected);
        }

        public ItemData(DocumentMeta document, boolean selected) {
            Intrinsics.checkNotNullParameter(document, "document");
            this.document = document;
            this.selected = selected;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ItemData) {
                    ItemData other = (ItemData) o;
                    if (Intrinsics.areEqual(document, other.document) && selected == other.selected) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Document hash times 31 plus 1 when selected; for example, hash 5 and selected give
            // 156. It agrees with equals, which compares both fields.
            int result = (document != null ? document.hashCode() : 0) * 31;
            int flag = selected ? 1 : 0;
            return result + (flag != 0 ? 1 : flag);
        }

        @Override
        public String toString() {
            return StringBuilders.builder("ItemData(document=").append(document).append(", isSelected=").append(selected).append(")").toString();
        }
    }

    /**
     * Always returns true. With selection mode off, it emits the document of the first item whose
     * document id equals id, or null if none matches. With it on, it delegates to updateSelection.
     */
    @Override
    public final boolean toggleSelection(long id) {
        if (!this.selectionEnabled) {
            EventChannel<DocumentMeta> item = this.selectedDocument;
            Object objdata = this.items.getValue();

            // Throws if items holds no value.
            Intrinsics.checkNotNull(objdata);
            Intrinsics.checkNotNullExpressionValue(objdata, "data.value!!");
            Iterable interdata = (Iterable) objdata;
            Iterator thisI = interdata.iterator();
            Object floatobjO;
            while (true) {
                if (!thisI.hasNext()) {
                    floatobjO = null;
                    break;
                }
                Object element = thisI.next();
                ItemData temptelement = (ItemData) element;
                long selector = temptelement.document.id;
                if (id == selector) {
                    floatobjO = element;
                    break;
                }
            }
            ItemData temp = (ItemData) floatobjO;
            item.emit(temp != null ? temp.document : null);
            return true;
        } else {
            this.updateSelection(id);
            return true;
        }
    }

    /**
     * Rebuilds the whole list and flips the selected flag only of items whose document id equals
     * thisid; the rest keep theirs. For example, item 1 selected and item 2 unselected, with id 2,
     * give both selected. Every item sharing that id is flipped.
     */
    public final void updateSelection(long thisid) {

            LiveEvent<List<ItemData>> target = this.items;
            Object objO = target.getValue();
            Intrinsics.checkNotNull(objO);
            Intrinsics.checkNotNullExpressionValue(objO, "data.value!!");
            Iterable iterhead = (Iterable) objO;
            Collection<ItemData> barn = new ArrayList<>(AppUtilsKt.collectionSizeOrDefault(iterhead, 10));
            Iterator thisI = iterhead.iterator();
            while (thisI.hasNext()) {
                ItemData neata = (ItemData) thisI.next();
                boolean flatermod = false;
                long getdocid = neata.document.id;
                if (thisid == getdocid) {
                    if (!neata.selected) {
                        flatermod = true;
                    }
                } else {
                    flatermod = neata.selected;
                }

                // Mask 1 keeps the item's own document, so the null argument is never used.
                ItemData tempdata = ItemData.copy(neata, null, flatermod, 1);
                barn.add(tempdata);
            }

            // A new list is set rather than the old one mutated, so observers of items receive the
            // update.
            target.setValue((List) barn);

    }
}
