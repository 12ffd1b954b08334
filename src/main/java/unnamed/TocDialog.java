/*
 * Dialog that lists the open book's table of contents, marks the entry holding the reading
 * position passed in the "CurrentPos" argument and scrolls to it. Entries are read from the
 * application's data provider each time the content view is built. Clicking one dismisses the
 * dialog and hands the entry's number to the host activity through TocSelectionListener. The view
 * binding is reached through a Kotlin property delegate whose KProperty is built in the static
 * initializer.
 */
package unnamed;

import briretro.reedy.R;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class TocDialog extends BaseDialogFragment implements TocAdapter.OnItemClickListener {
    public interface TocSelectionListener {
        void onTocSelected(int pageNum);
    }
    @Override
    public PanelKind getPanelKind() { return PanelKind.DIALOG_TOC; }

    /**
     * Binding delegate for R.layout.toc_dialog. getBinding reads it with propertyDelegates[0],
     * which the static initializer fills before any instance exists.
     */
    public final BindingDelegate binding = CommonUtils.createViewHolder(
            R.layout.toc_dialog,
            null,
            null,
            false,
            14);

    public final RecyclerViewDataBinding getBinding() {
        return (RecyclerViewDataBinding)binding.getValue(this, propertyDelegates[0]);
    }

    @Override
    public void onStart() {
        super.onStart();
        setupWindow(true, true, Integer.valueOf(360));
        setDialogStyle(R.style.TocDialogStyle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public String getScreenName() {
        return "Dialog: TOC";
    }

    @Override
    public View createContentView() {
            BookSource bookSource2;

            // Stays null when there is no book source or it has no TOC nodes. EmptyList.INSTANCE is then used
            // instead.
            List filteredToc = null;
            DocumentNode[] dn;
            BookSource bookSource;
            DataProvider dp = AppRegistry.getApplication().dataProvider;
            // No data provider or no cursor manager leaves bookSource null, which yields an empty
            // list below.
            if (dp == null) bookSource = null;
            else bookSource = dp.cursorManager;
            // Only entries with a non-blank title are listed
            if (bookSource != null && (dn = bookSource.getTocNodes()) != null) {
                ArrayList nodes = new ArrayList();
                for (DocumentNode node : dn) {
                    String str = node.title;
                    boolean flag = true;
                    if (str == null || StringsKt.isBlank(str)) flag = false;
                    // The double negation keeps a node exactly when its title is non-null and not
                    // blank.
                    if (!(!flag)) nodes.add(node);
                }
                filteredToc = nodes;
            }
            if (filteredToc == null) {
                filteredToc = EmptyList.INSTANCE;
            }
            Bundle args = LocaleUtils.getOrCreateArguments(this);
            // -1 means no position was passed. idx then stays -1, so no entry is highlighted and
            // no scroll happens.
            int nCurr = args.getInt("CurrentPos", -1);
            int idx = -1;
            int index = 0;

            // The last entry starting at or before the current position is the current one
            Iterator iterator = filteredToc.iterator();

            while (iterator.hasNext()) {
                Object entry = iterator.next();
                DocumentNode n = (DocumentNode)entry;
                int nextIndex = index + 1;
                // index only turns negative after int overflow; the check mirrors Kotlin's indexed
                // iteration and throws.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                // The loop never breaks, so the last qualifying entry wins. With entry numbers 1,
                // 5 and 12 and nCurr 7, idx ends at 1. idx indexes the filtered list, which
                // matches what the adapter receives.
                if (nCurr >= 0 && (nCurr >= n.number)) idx = index;
                index = nextIndex;
            }


            // Book title handed to the adapter; it is null when no book source or index is
            // available.
            String thisTitle = null;
            DataProvider dp2 = AppRegistry.getApplication().dataProvider;
            if (dp2 == null) bookSource2 = null;
            else bookSource2 = dp2.cursorManager;
            if (bookSource2 != null) {
                BookInfo i = bookSource2.getIndex();
                if (i != null) {
                    thisTitle = i.displayTitle();
                }
            }
            final Context context = this.getContext();
            // Throws if the dialog is not attached to a context.
            Intrinsics.checkNotNull(context);

            final TocAdapter adapter = new TocAdapter(filteredToc, thisTitle, idx, context, getAccentColor(), this);
            final Context layoutContext = this.getContext();
            Intrinsics.checkNotNull(layoutContext);
            final LinearLayoutManager llm = new LinearLayoutManager(layoutContext);
            final RecyclerView rvToc = getBinding().recyclerView;
            rvToc.setAdapter(adapter);
            rvToc.setLayoutManager((RecyclerView.LayoutManager)llm);
            if (idx >= 0) {
                llm.scrollToPosition(idx);
            }
            return getBinding().getRoot();
    }

    @Override
    public void initViews() {
    }

    @Override
    public void onItemClick(DocumentNode node) {
            try {
                // An IllegalStateException from dismissal is swallowed so the selection is still
                // delivered.
                dismissSafely(false, false);
            } catch (IllegalStateException ex) {}

            FragmentActivity act = this.getActivity();
            // Only an activity implementing TocSelectionListener is told; otherwise the click just
            // closes the dialog.
            TocDialog.TocSelectionListener listener = (TocDialog.TocSelectionListener)
                    (!(act instanceof TocDialog.TocSelectionListener) ? null : act);
            if (listener != null) {
                listener.onTocSelected(node.number);
            }
    }
    public static final KProperty[] propertyDelegates;

    static {
        // Builds the KProperty that getBinding passes to the binding delegate.
        PropertyReference1Impl bindingProperty = new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(TocDialog.class),
                "binding",
                "getBinding()Lazagroup/reedy/databinding/TocDialogBinding;");
        Reflection.property1(bindingProperty);
        propertyDelegates = new KProperty[]{ bindingProperty };
    }

}
