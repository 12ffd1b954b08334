/*
 * Lists the recent documents of one type in a RecyclerView built in code and backed by a
 * SelectionViewModel. On first creation it reads the type, limit and selectable flag from the
 * arguments and starts a Room live query that feeds the view model. Each change to the view
 * model's items is diffed into the adapter and recomputes hasSelection. A selected document opens
 * an options dialog, which calls back onButtonClick to remove it. onBackPressed clears the
 * selection, and onDestroyView detaches and closes the adapter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import briretro.reedy.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * A fragment listing the recent documents of one type, with an options dialog for removing them.
 */
final public class RecentDocumentsFragment extends Fragment implements
    MessageDialogFragment.OnButtonClickListener
{
    /**
     * Both are set in onCreateView and nulled in onDestroyView, so they are null outside the
     * view's lifetime; the items observer checks adapter for that.
     */
    public RecyclerView recyclerView;
    public RecentDocumentsAdapter adapter;


    /**
     * Looks the dialog up by tag in the parent fragment manager. Returns null when nothing is
     * there or the tag holds another fragment type.
     */
    public static final MessageDialogFragment findOptionsDialog(
        final RecentDocumentsFragment fragment)
    {
        final Fragment frag = fragment.getParentFragmentManager()
            .findFragmentByTag("TAG__OPTIONS_DIALOG");

        return (MessageDialogFragment) (frag instanceof MessageDialogFragment ? frag : null);
    }


    /**
     * Resolved through delegates[0], the "model" property reference built in the static block.
     */
    public final ViewModelDelegate viewModelDelegate = new ViewModelDelegate<>(SelectionViewModel.class);

    public final SelectionViewModel getViewModel()
    {
        return (SelectionViewModel) this.viewModelDelegate.getValue(this, delegates[0]);
    }

    /**
     * Starts false; each change to items sets it to whether any item is selected.
     */
    public final LiveEvent<Boolean> hasSelection = CommonUtils.liveEventOf(Boolean.valueOf(false));


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState)
    {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        Context context = this.getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        DocumentMeta.Type.Companion companion = DocumentMeta.Type.Companion;
        Bundle arguments = LocaleUtils.getOrCreateArguments(this);
        DocumentMeta.Type defaultType = DocumentMeta.Type.Local;
        // A missing extra gives 0, the first DocumentMeta.Type constant. An id past the last
        // constant throws ArrayIndexOutOfBoundsException at values()[typeId].
        int typeId = arguments.getInt("reedy.EXTRA__DOCUMENT_TYPE_ID", 0);
        if (companion == null) {
            throw null;
        }
        DocumentMeta.Type documentType = DocumentMeta.Type.values()[typeId];
        // Runs only on first creation. After a state restore the query is not started again, so no
        // second observeForever is added to documentsObserver.
        if(savedInstanceState == null) {
            SelectionViewModel viewModel = this.getViewModel();
            int type = documentType.ordinal();

            // The default -1 binds a negative LIMIT, which SQLite treats as no limit, so every
            // recent document of the type is returned.
            int limit =
                LocaleUtils.getOrCreateArguments(this).getInt("reedy.EXTRA__LIMIT", -1);
            viewModel.selectionEnabled = LocaleUtils
                .getOrCreateArguments(this).getBoolean("reedy.EXTRA__IS_SELECTABLE", false);

            SecondaryDaoImpl doc = (SecondaryDaoImpl) AppRegistry.getDatabase().getSecondaryDao();
            if (doc == null) {
                throw null;
            }
            // Selects only rows with isRecent = 1 and the given typeId, newest openDate first. The
            // two placeholders are bound below in that order.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM document " + "WHERE typeId = ? AND isRecent = 1 ORDER " +
					"BY openDate DESC " + "LIMIT ?", 2);
            // Room's live data re-runs this query whenever the document table is invalidated.
            // observeForever keeps delivering to documentsObserver regardless of this fragment's
            // lifecycle.
            query.bindLong(1, type);
            query.bindLong(2, limit);

            (viewModel.documentsSource = doc.database.getInvalidationTracker().createLiveData(new String[]{"document"}, false,
                new RecentDocumentsQuery(doc, query))).observeForever(viewModel.documentsObserver);
        }

        // The manage text defaults to 0, which the items observer treats as no manage text.
        // OpenDocumentAction opens a document in the reader, and RecentOpenClickListener opens the
        // full recent list for the type.
        this.adapter = new RecentDocumentsAdapter(this.getViewModel(), documentType,
            LocaleUtils.getOrCreateArguments(this)
                .getBoolean("reedy.EXTRA__IS_SELECTABLE", false),
            LocaleUtils.getOrCreateArguments(this)
                .getInt("reedy.EXTRA__MANAGE_BUTTON_TEXT", 0), new OpenDocumentAction(context),
            new RecentOpenClickListener(documentType, context));
        // No layout file is used; this list is the whole view.
        RecyclerView view = new RecyclerView(context);
        view.setLayoutManager(new LinearLayoutManager(context));
        view.setAdapter(this.adapter);
        this.recyclerView = view;

        CommonUtils.observeData(this, this.getViewModel().items,
            new ClipboardCallback()
        {
            @Override
            public void onChanged(Object value)
            {
                List data = (List) value;
                RecentDocumentsAdapter receiver = RecentDocumentsFragment.this.adapter;
                if(receiver != null) {
                    Intrinsics.checkNotNullExpressionValue(data, "data");
                    Intrinsics.checkNotNullParameter(data, "newData");
                    // The diff compares the adapter's current data with the new list, so it has to
                    // run before data is replaced. The new list then has to be in place before
                    // dispatchUpdatesTo, so that rebinds read it.
                    DiffUtil.DiffResult result = DiffUtil
                        .calculateDiff(new RecentDocumentsAdapter.DiffCallback(receiver.data, data));
                    Intrinsics.checkNotNullExpressionValue(result, "DiffUtil.calculateDiff(D\u2026fCallback(data, newData))");
                    // Captured before the swap, so notifyManageRow gets whether the list was empty
                    // before, together with the new size.
                    boolean wasEmpty = receiver.data.isEmpty();
                    receiver.data = data;
                    result.dispatchUpdatesTo(receiver);
                    if (receiver.manageText != 0) CommonUtils.notifyManageRow(receiver, wasEmpty, data.size());
                }

                // An empty list leaves anySelected false.
                LiveEvent<Boolean> selection = RecentDocumentsFragment.this.hasSelection;
                boolean anySelected = false;
                Intrinsics.checkNotNullExpressionValue(data, "data");
                Iterator iterator = data.iterator();

                // True as soon as one item is selected.
                while(iterator.hasNext()) {
                    SelectionViewModel.ItemData item = (SelectionViewModel.ItemData) iterator.next();
                    if(item.selected) {
                        anySelected = true;
                        break;
                    }
                }

                selection.setValue(Boolean.valueOf(anySelected));
            }
        });
        CommonUtils.observeData(this, this.getViewModel()
            .selectedDocument, new ClipboardCallback() {
                @Override
                public void onChanged(Object value)
                {
                    DocumentMeta document = (DocumentMeta) value;
                    // Opens the dialog only for a non-null document, and only when no options
                    // dialog is already present, so a repeated event does not stack a second one.
                    if(document != null && RecentDocumentsFragment.findOptionsDialog(RecentDocumentsFragment.this) == null) {
                        MessageDialogFragment.Companion factory = MessageDialogFragment.Companion;
                        FragmentManager fragmentManager = RecentDocumentsFragment.this.getParentFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(fragmentManager, "parentFragmentManager");
                        // Item 0 is remove and item 1 is cancel; onButtonClick acts only on button
                        // 0.
                        CharSequence[] items = new CharSequence[2];
                        String removeText = RecentDocumentsFragment.this.getString(2131689689);
                        Intrinsics.checkNotNullExpressionValue(removeText, "getString(R.string.list_action_removeSelected)");
                        items[0] = removeText;
                        String cancelText = RecentDocumentsFragment.this.getString(R.string.cancel);
                        Intrinsics.checkNotNullExpressionValue(cancelText, "getString(R.string.cancel)");
                        items[1] = cancelText;
                        int[] icons = {};
                        Pair[] extras = new Pair[2];
                        // Dialog type 1 and the document id travel with the dialog; onButtonClick
                        // reads these same keys back from the dialog's arguments.
                        extras[0] = new Pair<>("reedy.EXTRA_DIALOG_TYPE", Integer.valueOf(1));
                        Long documentId = document.id;
                        extras[1] = new Pair<>("reedy.OPTIONS_DIALOG__DOCUMENT_ID", documentId);
                        // Setting the listener to this fragment sends the dialog's button clicks
                        // to onButtonClick.
                        factory.show(fragmentManager, "TAG__OPTIONS_DIALOG", null, null, null,
                            items, icons, extras).listener = RecentDocumentsFragment.this;
                    }

                }
            });
        return view;
    }

    /** Clears the selection; false when nothing was selected, so the screen may close. */
    public final boolean onBackPressed()
    {
        // Returns false when nothing is selected or when items has no value yet.
        List<SelectionViewModel.ItemData> items = this.getViewModel().items.getValue();
        if (!Boolean.TRUE.equals(this.hasSelection.getValue()) || items == null) {
            return false;
        }
        // Builds a new list of unselected copies instead of changing the items in place. Setting
        // it runs the items observer, which diffs the adapter and sets hasSelection back to false.
        ArrayList<SelectionViewModel.ItemData> cleared = new ArrayList<>();
        for (SelectionViewModel.ItemData item : items) {
            cleared.add(new SelectionViewModel.ItemData(item.document, false));
        }
        this.getViewModel().items.setValue(cleared);
        return true;
    }

    @Override
    public void onDestroyView()
    {
        // The adapter is detached from the RecyclerView before it is closed, and both references
        // are dropped so the fragment no longer holds the old view.
        RecyclerView list = this.recyclerView;
        if(list != null) {
            list.setAdapter(null);
        }

        this.recyclerView = null;
        RecentDocumentsAdapter currentAdapter = this.adapter;
        if(currentAdapter != null) {
            currentAdapter.close();
        }

        this.adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onButtonClick(MessageDialogFragment dialog, int button)
    {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Only the remove button (0) of an options dialog (type 1) removes anything; every other
        // click just dismisses.
        if(LocaleUtils
            .getOrCreateArguments(dialog).getInt("reedy.EXTRA_DIALOG_TYPE") == 1 &&
            button == 0) {
            SelectionViewModel viewModel = this.getViewModel();
            // getLong returns 0 when the id extra is missing.
            long documentId = LocaleUtils
                .getOrCreateArguments(dialog).getLong("reedy.OPTIONS_DIALOG__DOCUMENT_ID");
            if(viewModel == null) {
                throw null;
            }

            // The removal is handed to RemoveDocumentAction with the view model and id, and the
            // toast is shown straight after this call.
            AsyncKt.runTaskWithDefaults(false, false, new RemoveDocumentAction(viewModel, documentId), 3);
            FragmentActivity activity = this.getActivity();
            String message = this.getString(2131689684);
            Intrinsics.checkNotNullExpressionValue(message, "getString(resId)");
            AppUtilsKt.showToastWithDefaults(activity, message, 0, 2);
        }

        // An IllegalStateException from the dismissal is ignored, so the click handler does not
        // crash.
        try {
            dialog.dismissSafely(false, false);
        } catch (IllegalStateException ignored) {
        }

    }

    // delegate
    public static final KProperty[] delegates;

    static {
        // Builds the single KProperty for "model" that getViewModel passes to the delegate.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(RecentDocumentsFragment.class), "model",
            "getModel()Lazagroup/reedy/feat/recentdocs/fragment/RecentDocumentsFragmentViewModel;");
        Reflection.property1(property);
        properties[0] = property;
        delegates = properties;
    }
}
