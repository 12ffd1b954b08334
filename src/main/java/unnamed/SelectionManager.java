/*
 * Keeps an ordered list of selections over the sectioned TextViews of a ContentView, draws them as
 * spans and places two draggable handle popups at the ends of the first TEXT selection.
 * addSelection, removeSelectionsOfType and onHandleMoved change the list and then call
 * refreshSpans, which rebuilds each child's text through buildSpannable. addSelection and
 * removeSelectionsOfType also call updateHandles, which places the handles with positionHandle or
 * dismisses them. onHandleMoved maps a dragged handle's window position back to a section and
 * character offset, and it swaps startHandle and endHandle when the two cross. getSelectionsAt
 * answers span queries about which selections cover a text range.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import briretro.reedy.feat.reader.content.ContentView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SelectionManager implements SelectionHandle.HandleListener, SpanListener {

    public final ContentView  contentView;
    /**
     * Five dp converted to pixels, used by onHandleMoved as the height of the second probe above
     * the handle.
     */
    public final int          handleSizePx;
    /**
     * List order matters: findSelectionOfType and onHandleMoved act only on the first selection of
     * a type, and duplicates are kept.
     */
    public final ArrayList<Selection> selections = new ArrayList<>();

    /**
     * These two references are swapped in onHandleMoved, so startHandle is whichever popup
     * currently marks the selection start.
     */
    public SelectionHandle startHandle;
    public SelectionHandle endHandle;

    public SelectionManager(ContentView contentView) {
        Intrinsics.checkParameterIsNotNull(contentView, "contentView");
        this.contentView = contentView;

        ContentView contentView2 = this.contentView;
        Context     context      = contentView2.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "contentView.context");
        // Both handles are created with this manager as their listener, so drags come back to
        // onHandleMoved.
        startHandle = new SelectionHandle(context, this);
        contentView2 = this.contentView;
        context = contentView2.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "contentView.context");
        endHandle = new SelectionHandle(context, this);
        int n = 5;
        n = CommonUtils.dpToPx(n);
        handleSizePx = n;
    }

    /**
     * Returns null when the FootnoteSpans already in the text match the selections covering
     * section n, so the caller can skip setting the text again. Otherwise it returns a Spannable
     * in which unmatched spans are removed and a span is added for each covering selection that
     * has none.
     */
    public final Spannable buildSpannable(CharSequence charSequence, int n) {
        Intrinsics.checkParameterIsNotNull(charSequence, "text");
        // Plain text is wrapped so that getSpans can be queried below.
        Spanned spanned = charSequence instanceof Spanned ? (Spanned) charSequence : new SpannableString(charSequence);
        Iterable<Selection> iterable = selections;
        Collection<Selection> destination = new ArrayList<>();

        // Selections that cover section n
        for (Object object : iterable) {
            Selection selection = (Selection) object;
            if (selection.startSection <= n && selection.endSection >= n) {
                destination.add(selection);
            }
        }
        ArrayList<Selection> arrayList = (ArrayList<Selection>) destination;

        Object[] objectArray = spanned.getSpans(0, spanned.length(), FootnoteSpan.class);
        Intrinsics.checkExpressionValueIsNotNull(objectArray, "getSpans(0, length, type)");
        FootnoteSpan[] array = (FootnoteSpan[]) objectArray;

        // No covering selections and no spans to remove means nothing can change.
        if ((arrayList.isEmpty() && array.length == 0)) {
            return null;
        }

        // Spans that already show a selection, and selections that still need a span
        ArrayList<FootnoteSpan> keptSpans = new ArrayList<>(array.length);
        ArrayList<Selection> arrayList2 = new ArrayList<>(arrayList.size());

        for (Selection selection : arrayList) {
            FootnoteSpan target = null;

            // A span is matched to a selection by equals on its selection field, so a selection
            // replaced by a changed copy gets a new span.
            for (FootnoteSpan footnoteSpan : array) {
                if (Intrinsics.areEqual(footnoteSpan.selection, selection)) {
                    target = footnoteSpan;
                    break;
                }
            }
            if (target == null) {
                arrayList2.add(selection);
            } else {
                keptSpans.add(target);
            }
        }

        // Every existing span is still wanted and nothing needs adding, so the text is left as it
        // is.
        if ((arrayList2.isEmpty()
                && keptSpans.size() == array.length)) {
            return null;
        }

        // A Spanned that is not Spannable is copied into a SpannableString so that spans can be
        // removed and set.
        Spannable spannable = spanned instanceof Spannable ? (Spannable) spanned : new SpannableString(spanned);

        for (FootnoteSpan footnoteSpan2 : array) {
            if (keptSpans.contains(footnoteSpan2)) continue;
            spannable.removeSpan(footnoteSpan2);
        }

        for (Selection selection : arrayList2) {
            Selection selection2 = selection;
            // A selection starting in an earlier section starts at 0 here, and one ending in a
            // later section runs to the text end. For a 40-character section 3, a selection from
            // (3,5) to (4,2) becomes 5..40, and one from (2,10) to (3,15) becomes 0..15.
            boolean noUse = (selection2.startSection < n);
            int n2 = noUse || selection2.startOffset < 0 ? 0 : selection2.startOffset;
            noUse = selection2.endSection > n;
            int n3 = noUse ? spannable.length() : selection2.endOffset;
            int n4 = spannable.length();
            // A start past the text length skips the selection, while an end past it is cut down
            // to the length; both cases are logged.
            if (n2 > n4
                    || n3 > n4) {
                Logger.log("SelectionManager", "setSpan (" + n2 + " ... " + n3 + ") ends beyond length " + n4);
                if (n2 > n4) {
                    continue;
                }
                if (n3 > n4) {
                    n3 = n4;
                }
            }

            // An empty or reversed range gets no span.
            if (n3 <= n2) continue;
            Intrinsics.checkExpressionValueIsNotNull(selection2, "selection");
            SelectionType selectionType = selection2.selectionType;
            // Ordinal 0 maps to TextSpan, 1 to StartHandleSpan and any other to EndHandleSpan. The
            // flags value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
            // is not covered.
            switch (selectionType.ordinal()) {
                default: {
                    spannable.setSpan(new EndHandleSpan(selection2), n2, n3, 33);
                    break;
                }
                case 0: {
                    spannable.setSpan(new TextSpan(selection2), n2, n3, 33);
                    break;
                }
                case 1: {
                    spannable.setSpan(new StartHandleSpan(selection2), n2, n3, 33);
                    break;
                }
            }
        }

        return spannable;
    }

    /**
     * Each child's text is passed through buildSpannable with the section id from its tag, and it
     * is replaced only when a new Spannable comes back. A null TextView at any child index throws
     * at checkNotNull.
     */
    public final void refreshSpans() {
        ContentView contentView = this.contentView;
        int n = contentView.getChildCount();
        for (int i = 0; i < n; ++i) {
            TextView textView = contentView.getTextViewAt(i);
            Intrinsics.checkNotNull(textView);
            CharSequence charSequence = textView.getText();
            Intrinsics.checkExpressionValueIsNotNull(charSequence, "textView.text");
            int n4 = TextViewUtilsKt.getTagData(textView).getSectionId();
            Intrinsics.checkParameterIsNotNull(textView, "textView");
            Intrinsics.checkParameterIsNotNull(charSequence, "text");
            Spannable spannable = buildSpannable(charSequence, n4);
            if (spannable == null) continue;
            TextViewUtilsKt.setTextSafe(textView, spannable);
        }
    }

    /**
     * Handles follow the first TEXT selection only; with none, both popups are dismissed.
     */
    public final void updateHandles() {
        Selection selection = findSelectionOfType(SelectionType.TEXT);
        if (selection != null) {
            positionHandle(startHandle,
                    selection.startSection,
                    selection.startOffset);
            positionHandle(endHandle,
                    selection.endSection,
                    selection.endOffset);
        } else {
            dismissHandles();
        }
    }

    /**
     * Removes every selection of the given type, then redraws spans and handles.
     */
    public final void removeSelectionsOfType(SelectionType selectionType) {
        Intrinsics.checkParameterIsNotNull(selectionType, "type");
        ArrayList<Selection> arrayList = selections;
        Function1<Selection, Boolean> function1 = selection -> {
            Intrinsics.checkParameterIsNotNull(selection, "it");
            return selection.selectionType == selectionType;
        };
        CollectionsKt.removeAll(arrayList, function1);
        refreshSpans();
        updateHandles();
    }

    @Override
    public void onHandleDragStart(SelectionHandle selectionHandle) {
        Intrinsics.checkParameterIsNotNull(selectionHandle, "handler");
    }

    @Override
    public void onHandleDragEnd(SelectionHandle selectionHandle) {
        Intrinsics.checkParameterIsNotNull(selectionHandle, "handler");
    }

    /**
     * Looks up the index of the first TEXT selection; with none the drag is ignored.
     */
    @Override
    public void onHandleMoved(SelectionHandle selectionHandle) {
        int n;
        Intrinsics.checkParameterIsNotNull(selectionHandle, "handler");
        Iterator<Selection> iterator2 = selections.iterator();
        int n2 = 0;

        while (true) {
            n = -1;
            if (!iterator2.hasNext()) break;
            Selection selection = iterator2.next();
            if (selection.selectionType == SelectionType.TEXT) {
                n = n2;
                break;
            }
            ++n2;
        }
        if (n < 0) {
            return;
        }
        Selection selection = selections.get(n);
        Intrinsics.checkExpressionValueIsNotNull(selection, "selections[selectionIdx]");

        int[] location = CommonUtils.locationOf(contentView);
        int n3 = location[0];
        int n4 = location[1];
        // The handle position is made relative to contentView, from its window x and y.
        int n5 = selectionHandle.windowX - n3;
        int n6 = selectionHandle.windowY - n4;
        // Two probes at x 0: one at the handle's y and one handleSizePx higher, each giving a
        // TextView and a line index.
        TextLineInfo textLineInfo = contentView.getPlaceAtXY(0, n6);
        TextLineInfo textLineInfo2 = contentView.getPlaceAtXY(0, n6 - handleSizePx);
        boolean sameView = textLineInfo.textView == textLineInfo2.textView;
        // Pick the text line and view the handle points at
        Pair<Integer, TextView> pair = sameView && textLineInfo.lineIndex - textLineInfo2.lineIndex > 1 || !sameView && textLineInfo.lineIndex > 0
                ? new Pair<>(textLineInfo.lineIndex - 1, textLineInfo.textView)
                : new Pair<>(textLineInfo2.lineIndex, textLineInfo2.textView);
        int line = ((Number) pair.getFirst()).intValue();
        TextView textView = pair.getSecond();
        int offset = CommonUtils.requireLayout(textView).getOffsetForHorizontal(line, n5);
        int section = TextViewUtilsKt.getTagData(textView).getSectionId();
        // The handle snaps to the exact character it now marks before the selection is updated.
        positionHandle(selectionHandle, section, offset);

        // The last argument of copyWithDefaults is a bit mask of the fields left unchanged
        if (selectionHandle == this.startHandle) {
            // The start has not moved, so nothing is updated or redrawn.
            if (section == selection.startSection && offset == selection.startOffset) {
                return;
            }
            // The start has been dragged past the end, so the old end becomes the new start and
            // the handle roles swap.
            boolean crossed = selection.endSection < section || section == selection.endSection && offset > selection.endOffset;
            if (crossed) {
                selections.set(n, Selection.copyWithDefaults(selection, selection.endSection, section, selection.endOffset, offset, null, null, 48));
                this.startHandle = this.endHandle;
                this.endHandle = selectionHandle;
            } else if (section != selection.endSection || offset != selection.endOffset) {
                selections.set(n, Selection.copyWithDefaults(selection, section, 0, offset, 0, null, null, 58));
            }
        } else {
            // The end has not moved, so nothing is updated or redrawn.
            if (section == selection.endSection && offset == selection.endOffset) {
                return;
            }
            // The end has been dragged before the start, so the old start becomes the new end and
            // the handles swap.
            boolean crossed = selection.startSection > section || section == selection.startSection && offset < selection.startOffset;
            if (crossed) {
                selections.set(n, Selection.copyWithDefaults(selection, section, selection.startSection, offset, selection.startOffset, null, null, 48));
                this.endHandle = this.startHandle;
                this.startHandle = selectionHandle;
            } else if (section != selection.startSection || offset != selection.startOffset) {
                selections.set(n, Selection.copyWithDefaults(selection, 0, section, 0, offset, null, null, 53));
            }
        }
        refreshSpans();
    }

    /**
     * Appends without checking for duplicates, then redraws spans and repositions the handles.
     */
    public final void addSelection(Selection selection) {
        Intrinsics.checkParameterIsNotNull(selection, "selection");
        selections.add(selection);
        refreshSpans();
        updateHandles();
    }

    /**
     * Returns the first selection of the given type in list order, or null.
     */
    public final Selection findSelectionOfType(SelectionType selectionType) {
        Intrinsics.checkParameterIsNotNull(selectionType, "type");
        Iterator<Selection> newIterator = selections.iterator();
        Object object = null;

        while (true) {
            if (newIterator.hasNext()) {
                object = newIterator.next();
                Selection selection = (Selection) object;
                if (!(selection.selectionType == selectionType)) continue;
            } else {
                object = null;
            }
            return (Selection) object;
        }
    }

    public final void dismissHandles() {
        startHandle.popup.dismiss();
        endHandle.popup.dismiss();
    }

    /**
     * If the section is not currently shown, only this handle is dismissed. Otherwise its window
     * position is the offset's horizontal position plus the view's left edge, and the line bottom
     * plus the view's top. These coordinates are stored in windowX and windowY for onHandleMoved
     * to read back.
     */
    public final void positionHandle(SelectionHandle handle, int section, int offset) {
        TextView textView = contentView.findViewBySectionId(section);
        if (textView == null) {
            handle.popup.dismiss();
            return;
        }
        Layout layout = CommonUtils.requireLayout(textView);
        int[] location = CommonUtils.locationOf((View) textView);
        int left = location[0];
        int top = location[1];
        int lineForOffset = layout.getLineForOffset(offset);
        int x = Math.round(layout.getPrimaryHorizontal(offset));
        int lineBottom = layout.getLineBottom(lineForOffset);
        int windowX = x + left;
        int windowY = lineBottom + top;
        // Center the handle horizontally under the offset
        handle.popupX = windowX - Math.round(handle.width / 2.0F);
        handle.popupY = windowY;
        handle.windowX = windowX;
        handle.windowY = windowY;
        // update with -1 for width and height keeps the popup's size; a gravity of 0 is
        // Gravity.NO_GRAVITY, so the x and y are used as given.
        if (handle.popup.isShowing()) {
            handle.popup.update(handle.popupX, handle.popupY, -1, -1);
        } else {
            handle.popup.showAtLocation(handle.parent, 0, handle.popupX, handle.popupY);
        }
    }

    @Override
    public List<Selection> getSelectionsAt(Spanned spanned, int n, int n2) {
        Intrinsics.checkParameterIsNotNull(spanned, "spanned");
        ContentView contentView = this.contentView;
        TextView[] children = contentView.getChildren();
        TextView textView = null;
        for (TextView child : children) {
            if (child.getText() == spanned) {
                textView = child;
                break;
            }
        }
        if (textView != null) {
            ContentView.SectionTag tagData = TextViewUtilsKt.getTagData(textView);
            if (tagData != null) {
                int n6 = tagData.getSectionId();
                Iterable<Selection> iterable = selections;
                Collection<Selection> destination = new ArrayList<>();

                // Selections that cover the whole range [n, n2] of this section
                for (Selection selection : iterable) {
                    int n8 = selection.startSection;
                    int n9 = selection.endSection;
                    int n10 = selection.startOffset;
                    int n11 = selection.endOffset;
                    // A selection starting in this section must start at or before n, and one
                    // ending in it must end at or after n2; a side that extends into another
                    // section is not limited. For section 3 and a selection from (3,10) to (3,20),
                    // a query of 12..18 keeps it, but 5..18 excludes it.
                    boolean outside = n8 > n6 || n9 < n6 || (n8 >= n6 && n10 > n) || (n9 <= n6 && n11 < n2);
                    if (outside) continue;
                    destination.add(selection);
                }
                return (List<Selection>) destination;
            }
        }
        return CollectionsKt.emptyList();
    }
}
