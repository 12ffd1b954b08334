/*
 * Builds one tab of a document screen in code, chosen by the "reedy.EXTRA__TAB_ID" argument. Tab 0
 * uses local documents, tab 1 uses Url documents, and any other value uses the primary DAO's count
 * with a bookmarks list. The root frame holds two layers: a container that takes a child list
 * fragment, and a scroll view of hint text and images. A LiveData count picked for the tab decides
 * which layer is visible. The root stays hidden until the first count arrives. onDestroyView
 * removes this fragment's observers and drops the LiveData, so every view creation sets it up
 * again.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;

import java.util.Iterator;
import java.util.Map;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class DocumentTabFragment extends Fragment {
    /**
     * Count for the current tab, set in onCreateView and cleared in onDestroyView. Each new value
     * decides whether the list or the hint is shown.
     */
    public LiveData<Long> countData;
    /**
     * Overrides the count: true keeps the hint from being shown, false keeps the list from being
     * shown, and null lets the count alone decide.
     */
    public Boolean visibleFlag;

    /**
     * Appends one horizontal, wrap-content row to parent, with 3 dp above and below. The row holds
     * a bullet image (7 dp gap to its right, 3 dp drop from the top) and then 15 dp text from
     * textResId.
     */
    public final void addBulletItem(ViewGroup parent, int textResId) {
        LinearLayout itemLayout = new LinearLayout(getActivity());
        parent.addView((View) itemLayout, -2, -2);
        CommonUtils.getMarginLayoutParams((View) itemLayout).topMargin = CommonUtils.dpToPx(Integer.valueOf(3));
        CommonUtils.getMarginLayoutParams((View) itemLayout).bottomMargin = CommonUtils.dpToPx(Integer.valueOf(3));
        itemLayout.setOrientation(0);
        ImageView bullet = new ImageView(getActivity());
        itemLayout.addView((View) bullet, -2, -2);
        CommonUtils.getMarginLayoutParams((View) bullet).rightMargin = CommonUtils.dpToPx(Integer.valueOf(7));
        CommonUtils.getMarginLayoutParams((View) bullet).topMargin = CommonUtils.dpToPx(Integer.valueOf(3));
        bullet.setImageResource(2131165342);
        bullet.setContentDescription((CharSequence) "•");
        TextView message = new TextView(getActivity());
        itemLayout.addView((View) message, -2, -2);
        message.setTextSize(1, 15.0f);
        message.setText(textResId);
    }

    /**
     * Gap between rows inside a hint: 11 dp on large screens and 22 dp otherwise, converted to
     * pixels. Needs an attached context, or the not-null check throws.
     */
    public final int getItemMargin() {
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        Integer margin = Integer.valueOf(CommonUtils.isLargeScreen(context) ? 11 : 22);
        return CommonUtils.dpToPx(margin);
    }

    /**
     * Gap above the first hint row: 10 dp on large screens and 30 dp otherwise, converted to
     * pixels.
     */
    public final int getSectionMargin() {
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        Integer margin = Integer.valueOf(CommonUtils.isLargeScreen(context) ? 10 : 30);
        return CommonUtils.dpToPx(margin);
    }

    /**
     * Both layers are created on every call, but the child fragment is added only when none is
     * found under its tag. The layout branch and the count source follow the same tab id.
     */
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullExpressionValue(context, "context!!");
        FrameLayout root = new FrameLayout(context);
        // Hidden until the observer gets its first count, so neither layer flashes before the data
        // is known.
        CommonUtils.hideView(root);
        FrameLayout contentFrame = new FrameLayout(context);
        // A fixed id lets the transaction below attach the child to this frame.
        contentFrame.setId(2131231063);
        root.addView((View) contentFrame, -1, -1);
        ScrollView scrollView = new ScrollView(context);
        // The scroll view is added after the frame and so draws on top. Visibility, not order,
        // decides which one the user sees.
        root.addView((View) scrollView, -1, -1);
        int position = LocaleUtils.getOrCreateArguments(this).getInt("reedy.EXTRA__TAB_ID");
        // Tab 0 counts Local documents, tab 1 counts Url documents, and any other id uses the
        // primary DAO's total count.
        this.countData = position != 0 ? position != 1 ? AppRegistry.getDatabase().getPrimaryDao().getCount() : AppRegistry.getDatabase().getSecondaryDao().getCountBySource(DocumentMeta.Type.Url) : AppRegistry.getDatabase().getSecondaryDao().getCountBySource(DocumentMeta.Type.Local);
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
        int id2 = contentFrame.getId();
        // A child already registered under this tag is reused, so recreating the view does not add
        // a second list.
        Fragment fragment = childFragmentManager.findFragmentByTag("reedy.TAG__FRAGMENT_MAIN");
        Fragment fragment2 = fragment instanceof Fragment ? fragment : null;
        if (fragment2 == null) {
            int position2 = LocaleUtils.getOrCreateArguments(this).getInt("reedy.EXTRA__TAB_ID");
            // Tabs 0 and 1 both use RecentDocumentsFragment, told apart by the document type id
            // set below. Every other tab gets BookmarksFragment.
            Fragment f = position2 != 0 ? position2 != 1 ? new BookmarksFragment() : new RecentDocumentsFragment() : new RecentDocumentsFragment();
            if (position2 != 0) {
                if (position2 != 1) {
                    // Bookmarks get a limit of 15 and their own manage-button text, with no
                    // document type id.
                    Pair[] pairArr = new Pair[2];
                    Integer valueOf = 15;
                    pairArr[0] = new Pair("reedy.EXTRA__LIMIT", valueOf);
                    Integer valueOf2 = 2131689694;
                    pairArr[1] = new Pair("reedy.EXTRA__MANAGE_BUTTON_TEXT", valueOf2);
                    LocaleUtils.putArguments(f, pairArr);
                } else {
                    Pair[] pairArr2 = new Pair[3];
                    DocumentMeta.Type source = DocumentMeta.Type.Url;
                    Integer valueOf3 = 1;
                    // Type id 1 pairs with the Url count chosen above.
                    pairArr2[0] = new Pair("reedy.EXTRA__DOCUMENT_TYPE_ID", valueOf3);
                    Integer valueOf4 = 15;
                    pairArr2[1] = new Pair("reedy.EXTRA__LIMIT", valueOf4);
                    Integer valueOf5 = 2131689695;
                    pairArr2[2] = new Pair("reedy.EXTRA__MANAGE_BUTTON_TEXT", valueOf5);
                    LocaleUtils.putArguments(f, pairArr2);
                }
            } else {
                Pair[] pairArr3 = new Pair[3];
                DocumentMeta.Type source2 = DocumentMeta.Type.Local;
                Integer valueOf6 = 0;
                // Type id 0 pairs with the Local count. The limit and button text are the same as
                // for tab 1.
                pairArr3[0] = new Pair("reedy.EXTRA__DOCUMENT_TYPE_ID", valueOf6);
                Integer valueOf7 = 15;
                pairArr3[1] = new Pair("reedy.EXTRA__LIMIT", valueOf7);
                Integer valueOf8 = 2131689695;
                pairArr3[2] = new Pair("reedy.EXTRA__MANAGE_BUTTON_TEXT", valueOf8);
                LocaleUtils.putArguments(f, pairArr3);
            }
            // Retaining is turned off, so the child is recreated along with this fragment.
            f.setRetainInstance(false);
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(id2, (Fragment) f, "reedy.TAG__FRAGMENT_MAIN");
            transaction.commit();
        }
        // Hint content: one vertical column, full width and wrapping its height, inside the scroll
        // view.
        LinearLayout root2 = new LinearLayout(getContext());
        scrollView.addView((View) root2, -1, -2);
        root2.setOrientation(1);
        int position3 = LocaleUtils.getOrCreateArguments(this).getInt("reedy.EXTRA__TAB_ID");
        if (position3 != 0) {
            if (position3 != 1) {
                // Other tabs show a single centered line of hint text.
                LinearLayout hintRow = new LinearLayout(getActivity());
                root2.addView((View) hintRow, -1, -2);
                CommonUtils.getMarginLayoutParams(hintRow).topMargin = getSectionMargin();
                hintRow.setOrientation(0);
                hintRow.setGravity(1);
                hintRow.setWeightSum(1.0f);
                TextView text2 = new TextView(getActivity());
                hintRow.addView((View) text2, 0, -2);
                // With a weight sum of 1.0 and zero width, a weight of 0.77 gives the text 77% of
                // the row. For example, a 360 px row gives about 277 px, centered by the row's
                // gravity.
                CommonUtils.getLinearLayoutParams((View) text2).weight = 0.77f;
                text2.setGravity(1);
                text2.setText(2131689693);
                text2.setTextSize(1, 15.0f);
            } else {
                // Tab 1 shows a header line, three bullet items and a footer line.
                LinearLayout headerRow = new LinearLayout(getActivity());
                root2.addView((View) headerRow, -1, -2);
                CommonUtils.getMarginLayoutParams(headerRow).topMargin = getSectionMargin();
                headerRow.setOrientation(0);
                headerRow.setGravity(1);
                headerRow.setWeightSum(1.0f);
                TextView text3 = new TextView(getActivity());
                headerRow.addView((View) text3, 0, -2);
                CommonUtils.getLinearLayoutParams((View) text3).weight = 0.77f;
                text3.setGravity(1);
                text3.setTextSize(1, 15.0f);
                text3.setText(2131689713);
                LinearLayout bulletRow = new LinearLayout(getActivity());
                root2.addView((View) bulletRow, -1, -2);
                CommonUtils.getMarginLayoutParams(bulletRow).topMargin = getItemMargin();
                bulletRow.setOrientation(0);
                bulletRow.setGravity(1);
                // The wrap-content column sits in a full-width centered row, so the bullet block
                // as a whole is centered.
                LinearLayout bulletList = new LinearLayout(getActivity());
                bulletRow.addView((View) bulletList, -2, -2);
                bulletList.setOrientation(1);
                addBulletItem(bulletList, 2131689710);
                addBulletItem(bulletList, 2131689711);
                addBulletItem(bulletList, 2131689712);
                LinearLayout footerRow = new LinearLayout(getActivity());
                root2.addView((View) footerRow, -1, -2);
                CommonUtils.getMarginLayoutParams(footerRow).topMargin = getItemMargin();
                footerRow.setOrientation(0);
                footerRow.setGravity(1);
                footerRow.setWeightSum(1.0f);
                TextView text4 = new TextView(getActivity());
                footerRow.addView((View) text4, 0, -2);
                CommonUtils.getLinearLayoutParams((View) text4).weight = 0.77f;
                text4.setGravity(1);
                text4.setText(2131689714);
                text4.setTextSize(1, 15.0f);
            }
        } else {
            // Tab 0 shows a header line at 73% width, an image with 9 dp above and 7 dp below, and
            // a footer line with no top margin.
            LinearLayout headerRow = new LinearLayout(getActivity());
            root2.addView((View) headerRow, -1, -2);
            CommonUtils.getMarginLayoutParams(headerRow).topMargin = getSectionMargin();
            headerRow.setOrientation(0);
            headerRow.setGravity(1);
            headerRow.setWeightSum(1.0f);
            TextView text5 = new TextView(getActivity());
            headerRow.addView((View) text5, 0, -2);
            CommonUtils.getLinearLayoutParams((View) text5).weight = 0.73f;
            text5.setGravity(1);
            text5.setTextSize(1, 15.0f);
            text5.setText(2131689707);
            ImageView img = new ImageView(getActivity());
            root2.addView((View) img, -1, -2);
            CommonUtils.getMarginLayoutParams((View) img).topMargin = CommonUtils.dpToPx(Integer.valueOf(9));
            CommonUtils.getMarginLayoutParams((View) img).bottomMargin = CommonUtils.dpToPx(Integer.valueOf(7));
            img.setImageResource(2131165447);
            img.setContentDescription(getString(2131689709));
            // With bounds adjustment off and CENTER scaling, the drawable is shown at its own
            // size, centered, without scaling.
            img.setAdjustViewBounds(false);
            img.setScaleType(ImageView.ScaleType.CENTER);
            LinearLayout footerRow = new LinearLayout(getActivity());
            root2.addView((View) footerRow, -1, -2);
            footerRow.setOrientation(0);
            footerRow.setGravity(1);
            footerRow.setWeightSum(1.0f);
            TextView text6 = new TextView(getActivity());
            footerRow.addView((View) text6, 0, -2);
            CommonUtils.getLinearLayoutParams((View) text6).weight = 0.73f;
            text6.setGravity(1);
            text6.setTextSize(1, 15.0f);
            text6.setText(2131689708);
        }
        CommonUtils.observeData(this, this.countData, new ClipboardCallback() {
            @Override
            public void onChanged(Object value) {
                Long totalCount = (Long) value;
                // Every delivery shows the root. A null count is then read as 0, and if
                // visibleFlag blocks the layer the count asks for, neither branch runs. For
                // example, visibleFlag false with a count of 5 leaves the earlier visibility in
                // place.
                CommonUtils.showView(root);
                // Show the hint view when there are no items, the list otherwise
                if (!Intrinsics.areEqual(DocumentTabFragment.this.visibleFlag, Boolean.valueOf(true)) && (totalCount != null ? totalCount.longValue() : 0L) <= 0L) {
                    CommonUtils.hideView(contentFrame);
                    CommonUtils.showView(scrollView);
                } else if (!Intrinsics.areEqual(DocumentTabFragment.this.visibleFlag, Boolean.valueOf(false)) && (totalCount != null ? totalCount.longValue() : 0L) > 0L) {
                    CommonUtils.hideView(scrollView);
                    CommonUtils.showView(contentFrame);
                }
            }
        });
        return root;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Observers are removed before the field is cleared, so a later onCreateView attaches to a
        // fresh query and not the old one.
        LiveData<Long> liveData = this.countData;
        if (liveData != null) {
            // Remove every observer attached to this fragment
            liveData.removeObservers(this);
            this.countData = null;
        }
        super.onDestroyView();
    }
}
