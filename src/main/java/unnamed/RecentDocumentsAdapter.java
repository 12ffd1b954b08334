package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.io.Closeable;
import java.util.Collections;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * The rows of a recent files or links list, plus a trailing manage-button row when manageText is
 * nonzero. A tap opens the document, or toggles its selection when the list is selectable and has
 * a selection; a long press goes to the model. Each row reads its document's own type, so documentType is not kept.
 * close() drops the open callback and the items.
 */
public final class RecentDocumentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Closeable {
    public final SelectionViewModel model;
    public final boolean selectable;
    public final int manageText;
    public Function1<? super DocumentMeta, ?> onOpen;
    public final View.OnClickListener onManageClick;
    public List<SelectionViewModel.ItemData> data = Collections.emptyList();

    public RecentDocumentsAdapter(SelectionViewModel model, DocumentMeta.Type documentType, boolean selectable, int manageText,
                                  Function1<? super DocumentMeta, ?> onOpen, View.OnClickListener onManageClick) {
        this.model = model;
        this.selectable = selectable;
        this.manageText = manageText;
        this.onOpen = onOpen;
        this.onManageClick = onManageClick;
    }

    @Override
    public void close() {
        this.onOpen = null;
        this.data = Collections.emptyList();
    }

    @Override
    public int getItemCount() {
        // The manage row follows a non-empty list only.
        return this.manageText != 0 && !this.data.isEmpty() ? this.data.size() + 1 : this.data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return this.manageText != 0 && position == this.data.size() ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ManageViewHolder(CommonRecentListManageButtonBinding.inflate(CommonUtils.layoutInflater(parent.getContext()), parent, false));
        }
        return new ItemViewHolder(DocumentListItemBinding.inflate(CommonUtils.layoutInflater(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ManageViewHolder) {
            CommonRecentListManageButtonBinding binding = ((ManageViewHolder) holder).binding;
            binding.setManageMode(this.manageText);
            binding.getRoot().setOnClickListener(this.onManageClick);
            binding.executePendingBindings();
            return;
        }
        final SelectionViewModel.ItemData item = this.data.get(position);
        DocumentListItemBinding binding = ((ItemViewHolder) holder).binding;
        binding.setModel(this.model);
        binding.setDocument(item.document);
        binding.setSelected(item.selected);
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selectable list toggles on tap only once a long press has started a selection.
                if (RecentDocumentsAdapter.this.selectable && RecentDocumentsAdapter.this.anySelected()) {
                    RecentDocumentsAdapter.this.model.toggleSelection(item.document.id);
                    return;
                }
                // Read at click time, so a click after close() does nothing.
                Function1<? super DocumentMeta, ?> open = RecentDocumentsAdapter.this.onOpen;
                if (open != null) {
                    open.invoke(item.document);
                }
            }
        });
        binding.executePendingBindings();
    }

    private boolean anySelected() {
        for (SelectionViewModel.ItemData item : this.data) {
            if (item.selected) {
                return true;
            }
        }
        return false;
    }

    /** Rows keep their identity by document id; content changes are found by equality. */
    public static final class DiffCallback extends DiffUtil.Callback {
        public final List<SelectionViewModel.ItemData> oldData;
        public final List<SelectionViewModel.ItemData> newData;

        public DiffCallback(List<SelectionViewModel.ItemData> oldData, List<SelectionViewModel.ItemData> newData) {
            this.oldData = oldData;
            this.newData = newData;
        }

        @Override
        public int getOldListSize() {
            return this.oldData.size();
        }

        @Override
        public int getNewListSize() {
            return this.newData.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            return this.oldData.get(oldPosition).document.id == this.newData.get(newPosition).document.id;
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            return this.oldData.get(oldPosition).equals(this.newData.get(newPosition));
        }
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final DocumentListItemBinding binding;

        public ItemViewHolder(DocumentListItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public static final class ManageViewHolder extends RecyclerView.ViewHolder {
        public final CommonRecentListManageButtonBinding binding;

        public ManageViewHolder(CommonRecentListManageButtonBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
