/*
 * Shows bookmarks in a RecyclerView that is built in code and returned as the fragment's root
 * view. When there is no saved state, it reads the fragment arguments and picks either a
 * per-document DAO query or an all-bookmarks Room query. It stores that LiveData on the view model
 * and observes it forever with the view model's observer. The view model's items drive the adapter
 * through DiffUtil and the hasBookmarks flag. Its selectedBookmark opens an options dialog whose
 * clicks return through onButtonClick, where the remove choice runs a RemoveBookmarkTask and shows
 * a toast.
 */
package unnamed;

import briretro.reedy.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;

import briretro.reedy.feat.bookmarks.BookmarksActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class BookmarksFragment extends Fragment implements MessageDialogFragment.OnButtonClickListener {

    /**
     * Kotlin property reference filled in the static block; entry 0 is passed to the view-model
     * delegate on every getViewModel call.
     */
    public static final KProperty[] delegatedProperties;

    /**
     * Starts false and is rewritten after every items update; onBackPressed reads it to decide
     * whether back only clears the selection.
     */
    public final LiveEvent<Boolean> hasBookmarks;
    public final ViewModelDelegate viewModelLazy;

    /**
     * Set in onCreateView and reset to null in onDestroyView, so it is null whenever no view
     * exists.
     */
    public RecyclerView recyclerView;
    /**
     * Same lifetime as recyclerView; the items observer checks it for null, so updates arriving
     * without a view only refresh hasBookmarks.
     */
    public RecentListAdapter adapter;

    public BookmarksFragment() {
        this.viewModelLazy = new ViewModelDelegate<>(BookmarksFragmentViewModel.class);
        this.hasBookmarks = CommonUtils.createLiveEvent(Boolean.valueOf(false));
    }

    public final BookmarksFragmentViewModel getViewModel() {
        return (BookmarksFragmentViewModel) this.viewModelLazy.getValue(this, delegatedProperties[0]);
    }

    public static final MessageDialogFragment findOptionsDialog(BookmarksFragment receiver) {
        // Looks the dialog up by its tag in the parent fragment manager; a missing fragment or one
        // of another type yields null.
        Fragment dialog = receiver.getParentFragmentManager().findFragmentByTag("TAG__OPTIONS_DIALOG");
        return (MessageDialogFragment) (dialog instanceof MessageDialogFragment ? dialog : null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Bundle.getLong gives 0 for an absent key, so a missing id falls into the all-bookmarks
        // branch below.
        long documentId = LocaleUtils.getOrCreateArguments(this).getLong("reedy.EXTRA__DOCUMENT_ID");
        LiveData bookmarks;
        BookmarksFragmentViewModel viewModel;
        // Only without saved state; on a restore, the query held by the view model is reused
        // instead of being created and observed again.
        if (savedInstanceState == null) {
            viewModel = this.getViewModel();
            // Defaults to -1 when no limit is passed.
            int limit = LocaleUtils.getOrCreateArguments(this).getInt("reedy.EXTRA__LIMIT", -1);
            viewModel.isSelectable = LocaleUtils.getOrCreateArguments(this).getBoolean("reedy.EXTRA__IS_SELECTABLE", false);
            if (documentId > 0L) {
                bookmarks = viewModel.getDao().getItems(documentId, limit);
            } else {
                BookmarkDao bookmarkDao = (BookmarkDao) viewModel.getDao();

                // One bind slot, filled with the limit; SQLite treats a negative LIMIT such as the
                // default -1 as no limit, so every bookmark is returned.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM bookmark LIMIT ?", 1);
                query.bindLong(1, (long) limit);
                // Room's invalidation tracker reruns the callable and emits a new list whenever
                // the bookmark table changes; false means the query runs outside a transaction.
                bookmarks = bookmarkDao.database.getInvalidationTracker().createLiveData(new String[]{"bookmark"}, false, new BookmarksQueryCallable(bookmarkDao, query));
            }

            viewModel.bookmarks = bookmarks;
            LiveData observed = viewModel.bookmarks;
            if (viewModel.bookmarks == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bookmarks");
            }

            // observeForever has no lifecycle owner, so the view model keeps getting updates even
            // while this fragment has no view.
            observed.observeForever(viewModel.bookmarksObserver);
        }

        viewModel = this.getViewModel();
        // Read on every view creation, including after a restore, because the adapter is rebuilt
        // each time.
        boolean showQuotes = LocaleUtils.getOrCreateArguments(this).getBoolean("reedy.EXTRA__SHOW_QUOTES");
        boolean isSelectable = LocaleUtils.getOrCreateArguments(this).getBoolean("reedy.EXTRA__IS_SELECTABLE", false);
        int manageButtonText = LocaleUtils.getOrCreateArguments(this).getInt("reedy.EXTRA__MANAGE_BUTTON_TEXT", 0);
        // One-argument Kotlin function given to the adapter as the bookmark click action; it
        // captures documentId from the enclosing method.
        class BookmarkClickHandler extends Lambda implements Function1 {
            @Override
            public Object invoke(Object item) {
                Bookmark b = (Bookmark) item;
                Intrinsics.checkNotNullParameter(b, "bookmark");
                // For a single document, the position goes back to the calling activity in a
                // result intent and the activity closes; otherwise the reader opens at the
                // bookmark's document and position.
                if (documentId > 0L) {
                    Intent result = new Intent();
                    Activity activity = BookmarksFragment.this.getActivity();
                    Intrinsics.checkNotNull(activity);
                    Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                    BookTextUtils.writeProgress(result, new ReaderEntry(b.position, b.positionPercent));
                    activity.setResult(1, result);
                    activity.finish();
                } else {
                    Context context = BookmarksFragment.this.getContext();
                    Intrinsics.checkNotNull(context);
                    Intrinsics.checkNotNullExpressionValue(context, "context!!");
                    Intrinsics.checkNotNullParameter(context, "$this$openReaderByBookmark");
                    Intrinsics.checkNotNullParameter(b, "bookmark");
                    CommonUtils.openReaderByDocumentId(context, b.documentId, new ReaderEntry(b.position, b.positionPercent));
                }

                return Unit.INSTANCE;
            }

            BookmarkClickHandler() {
                super(1);
            }
        }

        Function1 clickHandler = new BookmarkClickHandler();
        View.OnClickListener manageClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Context context = BookmarksFragment.this.getContext();
                Intrinsics.checkNotNull(context);
                Intrinsics.checkNotNullExpressionValue(context, "context!!");
                Intrinsics.checkNotNullParameter(context, "$this$openBookmarks");
                CommonUtils.startActivitySafely(context, new Intent(context, BookmarksActivity.class));
            }
        };
        this.adapter = new RecentListAdapter(viewModel, showQuotes, isSelectable, manageButtonText, clickHandler, manageClickListener);
        Context context = this.getContext();
        Intrinsics.checkNotNull(context);
        RecyclerView view = new RecyclerView(context);
        Context layoutContext = this.getContext();
        view.setLayoutManager(new LinearLayoutManager(layoutContext));
        view.setAdapter(this.adapter);
        this.recyclerView = view;
        // Keeps the adapter and the selection flag in step with the view model's item list.
        CommonUtils.observeData(this, this.getViewModel().items, new ClipboardCallback() {
            @Override
            public void onChanged(Object it) {
                List data = (List) it;
                RecentListAdapter listAdapter = BookmarksFragment.this.adapter;
                if (listAdapter != null) {
                    Intrinsics.checkNotNullExpressionValue(data, "data");
                    Intrinsics.checkNotNullParameter(data, "newData");
                    // The diff is computed against the old items before they are replaced. Items
                    // are swapped before dispatchUpdatesTo because the adapter reads them while
                    // applying the notifications.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new RecentListAdapter.DiffCallback(listAdapter.items, data));
                    Intrinsics.checkNotNullExpressionValue(diffResult, "DiffUtil.calculateDiff(D\u2026fCallback(data, newData))");
                    // Captured before the swap so notifyManageRow can tell whether the list went
                    // from empty to filled.
                    boolean wasEmpty = listAdapter.items.isEmpty();
                    listAdapter.items = data;
                    diffResult.dispatchUpdatesTo(listAdapter);
                    if (listAdapter.manageMode != 0) CommonUtils.notifyManageRow(listAdapter, wasEmpty, data.size());
                }

                LiveEvent<Boolean> selection = BookmarksFragment.this.hasBookmarks;
                Intrinsics.checkNotNullExpressionValue(data, "data");
                // true when any item of the list is selected
                boolean anySelected = false;
                // The scan stops at the first selected item; an empty list leaves the flag false.
                if (!data.isEmpty()) {
                    Iterator iterator = data.iterator();
                    while (iterator.hasNext()) {
                        if (((BookmarksFragmentViewModel.BookmarkItem) iterator.next()).selected) {
                            anySelected = true;
                            break;
                        }
                    }
                }

                selection.setValue(Boolean.valueOf(anySelected));
            }
        });
        CommonUtils.observeData(this, this.getViewModel().selectedBookmark, new ClipboardCallback() {
            @Override
            public void onChanged(Object it) {
                Bookmark bookmark = (Bookmark) it;
                // A null value is ignored. The tag check stops a second options dialog from
                // opening when a bookmark arrives while one is still shown.
                if (bookmark != null) {
                    if (findOptionsDialog(BookmarksFragment.this) == null) {
                        MessageDialogFragment.Companion factory = MessageDialogFragment.Companion;
                        FragmentManager fragmentManager = BookmarksFragment.this.getParentFragmentManager();
                        Intrinsics.checkNotNullExpressionValue(fragmentManager, "parentFragmentManager");
                        // Entry 0 is the remove action and entry 1 is cancel; onButtonClick acts
                        // only on button 0.
                        CharSequence[] items = new CharSequence[2];
                        String text = BookmarksFragment.this.getString(2131689689);
                        Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.list_action_removeSelected)");
                        items[0] = text;
                        text = BookmarksFragment.this.getString(R.string.cancel);
                        Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.cancel)");
                        items[1] = text;
                        int[] icons = new int[0];
                        // The dialog type and bookmark id travel with the dialog and are read back
                        // from its arguments in onButtonClick.
                        Pair[] extras = new Pair[]{new Pair("reedy.EXTRA_DIALOG_TYPE", 1), new Pair("OPTIONS_DIALOG__BOOKMARK_ID", bookmark.bookmarkId)};
                        // This fragment becomes the dialog's listener, so its clicks arrive in
                        // onButtonClick.
                        factory.show(fragmentManager, "TAG__OPTIONS_DIALOG", null, null, null, items, icons, extras).listener = BookmarksFragment.this;
                    }

                }
            }
        });
        return view;
    }

    /** Clears the selection; false when nothing was selected, so the screen may close. */
    public final boolean onBackPressed() {
        List<BookmarksFragmentViewModel.BookmarkItem> items = this.getViewModel().items.getValue();
        // Also false while items has not been loaded yet.
        if (!Boolean.TRUE.equals(this.hasBookmarks.getValue()) || items == null) {
            return false;
        }
        // Each item is copied with selected false, keeping bookmark and label; setting the new
        // list makes the items observer recompute hasBookmarks as false.
        ArrayList<BookmarksFragmentViewModel.BookmarkItem> cleared = new ArrayList<>();
        for (BookmarksFragmentViewModel.BookmarkItem item : items) {
            cleared.add(new BookmarksFragmentViewModel.BookmarkItem(item.bookmark, item.label, false));
        }
        this.getViewModel().items.setValue(cleared);
        return true;
    }

    @Override
    public void onDestroyView() {
        // The adapter is detached before it is closed, and both references are dropped, so neither
        // is held after the view is destroyed.
        RecyclerView list = this.recyclerView;
        if (list != null) {
            list.setAdapter(null);
        }

        this.recyclerView = null;
        RecentListAdapter listAdapter = this.adapter;
        if (listAdapter != null) {
            listAdapter.close();
        }

        this.adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onButtonClick(MessageDialogFragment dialog, int buttonId) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        // Only button 0 of a dialog with type 1 removes the bookmark; every other click just
        // dismisses the dialog.
        if (LocaleUtils.getOrCreateArguments(dialog).getInt("reedy.EXTRA_DIALOG_TYPE") == 1 && buttonId == 0) {
            BookmarksFragmentViewModel viewModel = this.getViewModel();
            long bookmarkId = LocaleUtils.getOrCreateArguments(dialog).getLong("OPTIONS_DIALOG__BOOKMARK_ID");
            AsyncKt.runTaskWithDefaults(false, false, new RemoveBookmarkTask(viewModel, bookmarkId), 3);
            FragmentActivity activity = this.getActivity();
            String message = this.getString(2131689684);
            Intrinsics.checkNotNullExpressionValue(message, "getString(resId)");
            AppUtilsKt.showToastWithDefaults(activity, message, 0, 2);
        }

        // An IllegalStateException from dismissing is swallowed so the click handler does not
        // crash.
        try {
            dialog.dismissSafely(false, false);
        } catch (IllegalStateException e) {
        }

    }

    static {
        // Reference for a property named model; it is the KProperty argument getViewModel hands to
        // the delegate.
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BookmarksFragment.class), "model", "getModel()Lazagroup/reedy/feat/bookmarks/fragment/BookmarksFragmentViewModel;");
        Reflection.property1(property);
        KProperty[] properties = new KProperty[]{property};
        delegatedProperties = properties;
    }
}
