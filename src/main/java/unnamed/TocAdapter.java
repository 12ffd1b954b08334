/*
 * Rows are plain TextViews built in code rather than inflated. onCreateViewHolder gives each one
 * the list-item background and, when a language is set, a text locale. onBindViewHolder then sets
 * the indent, title and colour for the entry at that position and attaches a click handler for it.
 * Holder remembers the colour the TextView started with, so rows that are not current can get it
 * back.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import briretro.reedy.R;

import java.util.List;
import java.util.Locale;

/**
 * The rows of the table of contents: one row per entry, indented by its level, in the book's
 * language (when known), with the current entry in the accent colour. A tap on an entry goes to
 * the listener.
 */
public final class TocAdapter extends RecyclerView.Adapter<TocAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(DocumentNode node);
    }

    public final List<DocumentNode> nodes;
    /** The book's language (BookInfo.displayTitle), used as the rows' text locale. */
    public final String language;
    public final int currentIndex;
    public final Context context;
    public final int accentColor;
    public final OnItemClickListener listener;

    public TocAdapter(List<DocumentNode> nodes, String language, int currentIndex, Context context, int accentColor,
                      OnItemClickListener listener) {
        this.nodes = nodes;
        this.language = language;
        this.currentIndex = currentIndex;
        this.context = context;
        this.accentColor = accentColor;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return nodes.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setBackgroundResource(R.drawable.bg_list_item);
        if (language != null) {
            // Runs once per created view, not per bind, so every row shares the same locale for
            // its whole life.
            view.setTextLocale(Locale.forLanguageTag(language));
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        final int index = position;
        final DocumentNode node = nodes.get(index);
        // The left padding is the base 12dp plus 16dp per level, and negative levels count as 0.
        // For example, at density 2 and level 3 it is 24 + 16·2·3 = 120 px, while the other sides
        // stay at 24 px.
        view.setPadding(padding + (int) (16 * density * Math.max(0, node.level)), padding, padding, padding);
        view.setText(node.title);
        // RecyclerView reuses holders, so the else branch is needed: without it, a row that once
        // showed the current entry would keep the accent colour after being rebound to another
        // entry.
        if (index == currentIndex) {
            view.setTextColor(accentColor);
        } else {
            view.setTextColor(holder.defaultColor);
        }
        // A new listener is set on every bind so that it captures the node now at this position,
        // not the one a recycled view held before. A null listener fails only when a row is
        // tapped.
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
            // Read right after the view is created and before any setTextColor call, so it holds
            // the theme's text colour.
            this.defaultColor = view.getCurrentTextColor();
        }
    }
}
