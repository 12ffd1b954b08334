/*
 * Maps the app's data-binding layouts in both directions: getLayoutId turns a root view's tag
 * string into a layout resource id, and getDataBinder turns that id plus the inflated root into a
 * new binding object. A lookup goes through both in that order, so every layout must appear in the
 * switch and in the if-chain with the same R.layout id. Unknown tags give 0 and unknown ids give
 * null, while the multi-root variant and convertBrIdToString give null for every input.
 */
package androidx.databinding;

import android.view.View;

import briretro.reedy.R;
import unnamed.BookmarksListItemBinding;
import unnamed.BottomPanelBindingImpl;
import unnamed.ButtonBarBindingImpl;
import unnamed.CommonRecentListManageButtonBinding;
import unnamed.FileBrowserFragmentBinding;
import unnamed.FileBrowserTitleBinding;
import unnamed.FileRowBinding;
import unnamed.LinearLayoutBinding;
import unnamed.MainActivityBinding;
import unnamed.OpenLinkActivityBinding;
import unnamed.PlaybackControlsBinding;
import unnamed.ProgressStatusBinding;
import unnamed.ReaderBinding;
import unnamed.ReaderContentControllerBinding;
import unnamed.ReaderScrollbarBinding;
import unnamed.ReaderScrollbarPercentBinding;
import unnamed.ReaderSearchPanelBinding;
import unnamed.ReaderSelectionBinding;
import unnamed.ReaderSrBinding;
import unnamed.ReaderSrWordAreaBinding;
import unnamed.ReaderTrBinding;
import unnamed.ReaderTtsBinding;
import unnamed.ReadingControlsBinding;
import unnamed.SelectionControlsBinding;
import unnamed.SliderBinding;
import unnamed.WordAreaBinding;
import unnamed.WpmControlsBinding;

/**
 * Written by hand in place of the one the data-binding compiler generates: DataBindingUtil loads
 * this class by name and asks it for the binding of each inflated layout. DataBindingUtil.bind
 * finds a layout from its root's tag "layout/<name>_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Compares the id against each known layout in turn and wraps the given root in a new binding
     * on every call, passing component through unchanged; for example
     * R.layout.reader__sr_bottom_panel yields a BottomPanelBindingImpl over view. The binding
     * class is chosen here, not derived from the layout name, so a layout may be bound by a class
     * with another name, as below.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Each id matches at most one branch, since layout resource ids are distinct, so the order
        // of these tests does not change the result.
        if (layoutId == R.layout.main_activity) {
            return new MainActivityBinding(component, view);
        }
        if (layoutId == R.layout.reader__rr) {
            return new ReaderBinding(component, view);
        }
        if (layoutId == R.layout.reader__rr_reading_controls) {
            return new ReadingControlsBinding(component, view);
        }
        if (layoutId == R.layout.reader__sr) {
            return new ReaderSrBinding(component, view);
        }
        if (layoutId == R.layout.reader__sr_bottom_panel) {
            return new BottomPanelBindingImpl(component, view);
        }
        if (layoutId == R.layout.reader__sr_reading_controls) {
            return new PlaybackControlsBinding(component, view);
        }
        if (layoutId == R.layout.reader__sr_text_size_controls) {
            return new SliderBinding(component, view);
        }
        if (layoutId == R.layout.reader__sr_wpm_controls) {
            return new WpmControlsBinding(component, view);
        }
        // The speed reader's settings layout is bound by WordAreaBinding, while the word area
        // layout just after it is bound by ReaderSrWordAreaBinding.
        if (layoutId == R.layout.reader__sr_settings) {
            return new WordAreaBinding(component, view);
        }
        if (layoutId == R.layout.reader__sr_word_area) {
            return new ReaderSrWordAreaBinding(component, view);
        }
        // reader__tts is bound by ReaderTrBinding, and reader__tts_settings below it by
        // ReaderTtsBinding.
        if (layoutId == R.layout.reader__tts) {
            return new ReaderTrBinding(component, view);
        }
        // The text-to-speech controls layout is bound by ButtonBarBindingImpl.
        if (layoutId == R.layout.reader__tts_controls) {
            return new ButtonBarBindingImpl(component, view);
        }
        if (layoutId == R.layout.reader__tts_settings) {
            return new ReaderTtsBinding(component, view);
        }
        if (layoutId == R.layout.reader__selection) {
            return new ReaderSelectionBinding(component, view);
        }
        if (layoutId == R.layout.reader__selection_controls) {
            return new SelectionControlsBinding(component, view);
        }
        if (layoutId == R.layout.toc_dialog) {
            return new LinearLayoutBinding(component, view);
        }
        if (layoutId == R.layout.open_link_activity) {
            return new OpenLinkActivityBinding(component, view);
        }
        // reader_activity is bound by ProgressStatusBinding, not by a class named after it.
        if (layoutId == R.layout.reader_activity) {
            return new ProgressStatusBinding(component, view);
        }
        if (layoutId == R.layout.reader_content_controller) {
            return new ReaderContentControllerBinding(component, view);
        }
        if (layoutId == R.layout.reader_scrollbar) {
            return new ReaderScrollbarBinding(component, view);
        }
        if (layoutId == R.layout.reader_scrollbar_percent) {
            return new ReaderScrollbarPercentBinding(component, view);
        }
        if (layoutId == R.layout.reader_search_panel) {
            return new ReaderSearchPanelBinding(component, view);
        }
        if (layoutId == R.layout.file_browser_fragment) {
            return new FileBrowserFragmentBinding(component, view);
        }
        if (layoutId == R.layout.file__row) {
            return new FileRowBinding(component, view);
        }
        if (layoutId == R.layout.file_browser_title) {
            return new FileBrowserTitleBinding(component, view);
        }
        if (layoutId == R.layout.bookmarks_list_item) {
            return new BookmarksListItemBinding(component, view);
        }
        if (layoutId == R.layout.common_recent_list_manage_button) {
            return new CommonRecentListManageButtonBinding(component, view);
        }
        // Reached by any id not listed above, including the 0 that getLayoutId returns for an
        // unknown tag, so such a view gets no binding from this mapper.
        return null;
    }

    /**
     * Gives null for every id, so a binding spanning several root views is never built here.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout of the app has a <merge> root.
        return null;
    }

    /**
     * Matches the whole tag exactly and case-sensitively; only the _0 suffix is recognised, so a
     * tag such as layout/main_activity_1 falls to the default and yields 0.
     */
    @Override
    public int getLayoutId(String tag) {
        // Guards the switch, since switching on a null String throws NullPointerException; a root
        // without a tag is reported as 0, the same as an unknown one.
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            // Each case returns the same R.layout id that getDataBinder tests; a layout added to
            // one list but not the other either resolves its tag yet gets a null binding, or is
            // never reached.
            case "layout/main_activity_0":
                return R.layout.main_activity;
            case "layout/reader__rr_0":
                return R.layout.reader__rr;
            case "layout/reader__rr_reading_controls_0":
                return R.layout.reader__rr_reading_controls;
            case "layout/reader__sr_0":
                return R.layout.reader__sr;
            case "layout/reader__sr_bottom_panel_0":
                return R.layout.reader__sr_bottom_panel;
            case "layout/reader__sr_reading_controls_0":
                return R.layout.reader__sr_reading_controls;
            case "layout/reader__sr_text_size_controls_0":
                return R.layout.reader__sr_text_size_controls;
            case "layout/reader__sr_wpm_controls_0":
                return R.layout.reader__sr_wpm_controls;
            case "layout/reader__sr_settings_0":
                return R.layout.reader__sr_settings;
            case "layout/reader__sr_word_area_0":
                return R.layout.reader__sr_word_area;
            case "layout/reader__tts_0":
                return R.layout.reader__tts;
            case "layout/reader__tts_controls_0":
                return R.layout.reader__tts_controls;
            case "layout/reader__tts_settings_0":
                return R.layout.reader__tts_settings;
            case "layout/reader__selection_0":
                return R.layout.reader__selection;
            case "layout/reader__selection_controls_0":
                return R.layout.reader__selection_controls;
            case "layout/toc_dialog_0":
                return R.layout.toc_dialog;
            case "layout/open_link_activity_0":
                return R.layout.open_link_activity;
            case "layout/reader_activity_0":
                return R.layout.reader_activity;
            case "layout/reader_content_controller_0":
                return R.layout.reader_content_controller;
            case "layout/reader_scrollbar_0":
                return R.layout.reader_scrollbar;
            case "layout/reader_scrollbar_percent_0":
                return R.layout.reader_scrollbar_percent;
            case "layout/reader_search_panel_0":
                return R.layout.reader_search_panel;
            case "layout/file_browser_fragment_0":
                return R.layout.file_browser_fragment;
            case "layout/file__row_0":
                return R.layout.file__row;
            case "layout/file_browser_title_0":
                return R.layout.file_browser_title;
            case "layout/bookmarks_list_item_0":
                return R.layout.bookmarks_list_item;
            case "layout/common_recent_list_manage_button_0":
                return R.layout.common_recent_list_manage_button;
            // 0 is never a valid resource id, so it marks a tag that names no known layout.
            default:
                return 0;
        }
    }

    /**
     * Resolves no BR id to a name; every id, known or not, gives null.
     */
    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
