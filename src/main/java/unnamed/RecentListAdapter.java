/*
 * Recycler adapter for bookmark rows: getItemCount and getItemViewType decide whether a trailing
 * manage row exists, onCreateViewHolder inflates the binding for that type, and onBindViewHolder
 * fills it from items and the constructor settings. items is a public list swapped in from
 * outside, and DiffCallback lets callers compute the row changes between an old and a new item
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Closeable;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows one row per item, plus a trailing manage-button row when manageMode is nonzero. close()
 * drops the click callback and the items, and tells an attached list so.
 */
public final class RecentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Closeable {
   public final RecentListModel model;
   public final boolean showLocation;
   public final boolean editable;
   /**
    * Nonzero adds the manage row and is passed on to that row's binding.
    */
   public final int manageMode;
   /**
    * Read when a row is clicked, not when it is bound, so clearing it in close silences rows
    * already on screen.
    */
   public Function1<? super Bookmark, Unit> onItemClick;
   public final View.OnClickListener onManageButtonClick;
   /**
    * Public and replaced wholesale; whoever assigns it must notify the adapter of the change.
    */
   public List<BookmarksFragmentViewModel.BookmarkItem> items;

   public RecentListAdapter(RecentListModel model, boolean showLocation, boolean editable, int manageMode,
                            Function1<? super Bookmark, Unit> onItemClick, View.OnClickListener onManageButtonClick) {
      super();
      Intrinsics.checkParameterIsNotNull(model, "model");
      Intrinsics.checkParameterIsNotNull(onManageButtonClick, "onManageButtonClick");
      this.model = model;
      this.showLocation = showLocation;
      this.editable = editable;
      this.manageMode = manageMode;
      this.onItemClick = onItemClick;
      this.onManageButtonClick = onManageButtonClick;
      // Starts empty, so a new adapter shows no rows, not even the manage row.
      this.items = EmptyList.INSTANCE;
   }

   @Override
   public void close() {
      this.onItemClick = null;
      this.items = EmptyList.INSTANCE;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      // Example: manageMode 1 with 3 items gives 4 rows and with 0 items gives 0; manageMode 0
      // with 3 items gives 3.
      int count = 0;
      if (this.manageMode != 0) {
         // The manage button row is only shown after a non-empty list
         if (!this.items.isEmpty()) {
            count = this.items.size() + 1;
         }
      } else {
         count = this.items.size();
      }
      return count;
   }

   @Override
   public int getItemViewType(int position) {
      // Type 1 only for the slot just past the items, e.g. position 3 of 4 rows with 3 items; with
      // manageMode 0 every row is type 0.
      return this.manageMode != 0 && position == this.items.size() ? 1 : 0;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      RecyclerView.ViewHolder holder;
      // Any view type other than 1 gets an item row.
      if (viewType != 1) {
         Context context = parent.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
         BookmarksListItemBinding binding = BookmarksListItemBinding.inflate(CommonUtils.layoutInflater(context), parent, false);
         // The message string only labels the failure if inflate returned null.
         Intrinsics.checkExpressionValueIsNotNull(binding, "BookmarksListItemBinding\u2026\tparent,\n\t\t\t\t\tfalse\n\t\t\t\t)");
         holder = new ItemViewHolder(binding);
      } else {
         Context context = parent.getContext();
         Intrinsics.checkExpressionValueIsNotNull(context, "parent.context");
         CommonRecentListManageButtonBinding binding = CommonRecentListManageButtonBinding.inflate(CommonUtils.layoutInflater(context), parent, false);
         Intrinsics.checkExpressionValueIsNotNull(binding, "CommonRecentListManageBu\u2026\tparent,\n\t\t\t\t\tfalse\n\t\t\t\t)");
         holder = new ManageViewHolder(binding);
      }
      return holder;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");
      // Item rows index items directly, which stays in range because the one position equal to
      // items.size() is the manage row.
      if (holder instanceof ManageViewHolder) {
         CommonRecentListManageButtonBinding binding = ((ManageViewHolder) holder).binding;
         binding.setManageMode(this.manageMode);
         binding.getRoot().setOnClickListener(this.onManageButtonClick);
         binding.executePendingBindings();
      } else if (holder instanceof ItemViewHolder) {
         BookmarksFragmentViewModel.BookmarkItem item = this.items.get(position);
         final Bookmark bookmark = item.bookmark;
         BookmarksListItemBinding binding = ((ItemViewHolder) holder).binding;
         binding.setModel(this.model);
         binding.setEditable(this.editable);
         binding.setLabel(item.label);
         binding.setBookmarkId(bookmark.bookmarkId);
         // The location line shows the bookmark's quote; when showLocation is false it is bound as null.
         binding.setLocation(this.showLocation ? bookmark.quote : null);
         binding.setProgress((float) bookmark.positionPercent);
         binding.getRoot().setSelected(item.selected);
         // A new listener per bind captures this row's bookmark, so a recycled view reports the
         // bookmark it was bound to last.
         binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               Function1<? super Bookmark, Unit> listener = RecentListAdapter.this.onItemClick;
               if (listener != null) {
                  listener.invoke(bookmark);
               }
            }
         });
         // Applies the bindings now instead of on the next frame, so a recycled row does not show
         // the previous item's values.
         binding.executePendingBindings();
      }
   }

   /**
    * areItemsTheSame matches rows by bookmarkId and areContentsTheSame by item equals, so an item
    * with the same id but unequal contents keeps its row and is rebound.
    */
   public static final class DiffCallback extends DiffUtil.Callback {
      public final List<BookmarksFragmentViewModel.BookmarkItem> oldData;
      public final List<BookmarksFragmentViewModel.BookmarkItem> newData;

      public DiffCallback(List<BookmarksFragmentViewModel.BookmarkItem> oldData, List<BookmarksFragmentViewModel.BookmarkItem> newData) {
         super();
         Intrinsics.checkParameterIsNotNull(oldData, "oldData");
         Intrinsics.checkParameterIsNotNull(newData, "newData");
         this.oldData = oldData;
         this.newData = newData;
      }

      @Override
      public boolean areContentsTheSame(int oldPosition, int newPosition) {
         return Intrinsics.areEqual(this.oldData.get(oldPosition), this.newData.get(newPosition));
      }

      @Override
      public boolean areItemsTheSame(int oldPosition, int newPosition) {
         return this.oldData.get(oldPosition).bookmark.bookmarkId == this.newData.get(newPosition).bookmark.bookmarkId;
      }

      @Override
      public int getNewListSize() {
         return this.newData.size();
      }

      @Override
      public int getOldListSize() {
         return this.oldData.size();
      }
   }

   public static final class ItemViewHolder extends RecyclerView.ViewHolder {
      public final BookmarksListItemBinding binding;

      public ItemViewHolder(BookmarksListItemBinding binding) {
         // super needs binding.getRoot() before the null check runs, so a null binding fails there
         // with a NullPointerException.
         super(binding.getRoot());
         Intrinsics.checkParameterIsNotNull(binding, "binding");
         this.binding = binding;
      }
   }

   public static final class ManageViewHolder extends RecyclerView.ViewHolder {
      public final CommonRecentListManageButtonBinding binding;

      public ManageViewHolder(CommonRecentListManageButtonBinding binding) {
         super(binding.getRoot());
         Intrinsics.checkParameterIsNotNull(binding, "binding");
         this.binding = binding;
      }
   }
}
