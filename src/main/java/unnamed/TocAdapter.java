package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import briretro.reedy.R;

import java.util.List;

/**
 * The rows of the table of contents: the book's title on top (when known), then one row per entry,
 * indented by its level, with the current entry in the accent colour. A tap on an entry goes to
 * the listener.
 */
public final class TocAdapter extends RecyclerView.Adapter<TocAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(DocumentNode node);
    }

    public final List<DocumentNode> nodes;
    public final String title;
    public final int currentIndex;
    public final Context context;
    public final int accentColor;
    public final OnItemClickListener listener;

    public TocAdapter(List<DocumentNode> nodes, String title, int currentIndex, Context context, int accentColor,
                      OnItemClickListener listener) {
        this.nodes = nodes;
        this.title = title;
        this.currentIndex = currentIndex;
        this.context = context;
        this.accentColor = accentColor;
        this.listener = listener;
    }

    private int headerCount() {
        return title != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return nodes.size() + headerCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? 1 : 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == 1) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            view.setBackgroundResource(R.drawable.bg_list_item);
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        if (position < headerCount()) {
            view.setPadding(padding, padding, padding, padding);
            view.setText(title);
            return;
        }
        final int index = position - headerCount();
        final DocumentNode node = nodes.get(index);
        view.setPadding(padding + (int) (16 * density * Math.max(0, node.level)), padding, padding, padding);
        view.setText(node.title);
        if (index == currentIndex) {
            view.setTextColor(accentColor);
        } else {
            view.setTextColor(holder.defaultColor);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(node);
            }
        });
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final int defaultColor;

        public Holder(TextView view) {
            super(view);
            this.defaultColor = view.getCurrentTextColor();
        }
    }
}
