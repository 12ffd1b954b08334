/*
 * Reader screen for selecting text. It binds the content controller to the book's data provider
 * and restores a saved text selection, and its copy and share buttons act on the selected text.
 * Most setup happens in populate: theme colours from the reader preferences, a text scale chosen
 * by reading mode, observers for pages, progress and view-model messages, and loading either the
 * saved position or the initial one. The selection lives across a pause because onPause stores it
 * in the view model and populate adds it back. The reading-mode button and the back key both
 * restore the last reading mode.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import briretro.reedy.feat.reader.content.ContentControllerView;
import briretro.reedy.feat.reader.content.ContentView;
import briretro.reedy.feat.reader.views.ScrollBarView;

import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class SelectionFragment extends ReaderFragment implements ScrollBarView.Listener, EventListener2 {

    /**
     * Holds the property references passed to the delegates: index 0 is the model and index 1 is
     * the binding. The static block fills the array in that order.
     */
    public static final KProperty[] delegatedProperties;
    /**
     * getModel reads the view model from this delegate, passing it the first property reference.
     */
    public final ViewModelDelegate modelDelegate = new ViewModelDelegate<>(SelectionFragmentViewModel.class);
    /**
     * getBinding reads the layout binding from this delegate, passing it the second property
     * reference.
     */
    public final BindingDelegate bindingDelegate = CommonUtils.createBindingDelegate(2131427440, null, null, false, 14);

    public final SelectionFragmentViewModel getModel()
    {
        return (SelectionFragmentViewModel)modelDelegate.getValue(this, delegatedProperties[0]);
    }

    public final ReaderSelectionBinding getBinding()
    {
        return (ReaderSelectionBinding)bindingDelegate.getValue(this, delegatedProperties[1]);
    }

    /**
     * Static access to the binding, used by BottomPanelBounds and the progress observer.
     */
    public static final ReaderSelectionBinding accessBinding(SelectionFragment fragment)
    {
        return fragment.getBinding();
    }

    /**
     * Static access to the content controller, used by the pages observer.
     */
    public static final ContentControllerView accessContentController(SelectionFragment fragment)
    {
        return fragment.getContentController();
    }

    // Collects the selected text of all paragraph views in the selection, one paragraph per line.
    public static final CharSequence getSelectedText(SelectionFragment fragment)
    {
        // Without a text selection there is nothing to collect, so the method returns null.
        Selection selection = fragment.getContentView().getSelectionManager().findSelectionOfType(SelectionType.TEXT);
        if (selection != null)
        {
            ContentView view = fragment.getContentView();
            int startParagraph = selection.startSection;
            int startOffset = selection.startOffset;
            int endParagraph = selection.endSection;
            int endOffset = selection.endOffset;
            StringBuilder builder = new StringBuilder();
            // Child views are scanned in order. Views before the start section are skipped, and
            // the scan stops at the first view past the end section, so children have to be
            // ordered by section id.
            int childCount = view.getChildCount();
            int i = 0;
            String text;
            while (true)
            {
                if (i >= childCount)
                {
                    text = builder.toString();
                    break;
                }
                TextView paragraphView = view.getTextViewAt(i);
                int paragraph = TextViewUtilsKt.getTagData(paragraphView).getSectionId();
                if (paragraph >= startParagraph)
                {
                    if (paragraph > endParagraph)
                    {
                        text = builder.toString();
                        break;
                    }
                    // Example: for a selection from section 3 offset 5 to section 5 offset 2,
                    // section 3 adds its text from index 5 to the end, section 4 adds all of its
                    // text, and section 5 adds its first 2 characters.
                    int start = paragraph == startParagraph ? startOffset : 0;
                    int end = paragraph == endParagraph ? endOffset : paragraphView.getText().length();
                    // A newline goes only between paragraphs, never before the first one.
                    if (builder.length() > 0)
                    {
                        builder.append('\n');
                    }
                    builder.append(paragraphView.getText(), start, end);
                }
                i++;
            }
            // Text that is empty, for example when no child view falls inside the section range,
            // goes through nullIfEmpty before being returned.
            return CommonUtils.nullIfEmpty(text);
        }
        return null;
    }


    @Override
    public ReaderEntry getCurrentPosition()
    {
        // The progress is passed through requireNotNullValue instead of being returned as a
        // possibly null value.
        return (ReaderEntry)CommonUtils.requireNotNullValue(getContentController().getProgress());
    }

    @Override
    public void populate()
    {
        getBinding().setViewModel(getModel());
        View root = getBinding().root;
        CommonUtils.applyInsets(root);
        ReaderPreferences2 preferences = AppRegistry.getImageConfig();
        String theme = preferences.getTheme();
        // All three colours are looked up for the same theme name taken from the preferences.
        int backgroundColor = preferences.getBackgroundColor(theme);
        int interfaceColor = preferences.getInterfaceColor(theme);
        int contextColor = preferences.getContextColor(theme);
        View backgroundView = getBinding().root;
        CommonUtils.applyBackgroundColor$default(backgroundView, Integer.valueOf(backgroundColor), null, 2);
        RelativeLayout bottomPanelView = getBinding().bottomPanelView;
        // The bottom panel gets the theme background colour, with an alpha read from a float
        // resource.
        CommonUtils.setBackgroundColorAndAlpha(bottomPanelView, Integer.valueOf(backgroundColor), Float.valueOf(LocaleUtils.getFloatResource(requireActivity(), 2131099794)));
        getBinding().scrollBarView.applyStyle(interfaceColor, LocaleUtils.getFloatResource(requireActivity(), 2131099795));
        getContentView().setTextColor(contextColor);
        // The scroll bar reports back to this fragment, which implements ScrollBarView.Listener,
        // and is given the content controller view.
        getBinding().scrollBarView.attach(this, getBinding().contentControllerView);
        ContentControllerView contentcontrollerview = getContentController();
        DataProvider dataprovider = getDataProvider();
        ReaderPreferences2 readerpreferences = AppRegistry.getImageConfig();

        // Supplies the top offset and the bottom panel height that the content has to keep clear.
        final class BottomPanelBounds extends Lambda implements Function0
        {

            public BottomPanelBounds()
            {
                super(0);
            }

            @Override
            public Object invoke()
            {
                // The top offset is always 0. The panel height is read on each invoke, so it
                // follows the panel's current layout instead of a height captured when binding.
                Integer top = 0;
                RelativeLayout panel = accessBinding(SelectionFragment.this).bottomPanelView;
                Integer panelHeight = panel.getHeight();
                return new Pair<>(top, panelHeight);
            }
        }

        // Text colour for the current theme, passed to bind together with the text scale.
        int i1 = readerpreferences.getTextColor(readerpreferences.getTheme());
        float textScale;
        // TR_textScale is used when the last reading mode equals ContextHolder's selected mode,
        // and RR_textScale otherwise; both default to 0.6816.
        if (Objects.equals(getReader().getModel().lastReadingMode, ContextHolder.getSelectedMode()))
        {
            textScale = AppRegistry.getImageConfig().getFloat("TR_textScale", 0.6816F);
        } else
        {
            textScale = AppRegistry.getImageConfig().getFloat("RR_textScale", 0.6816F);
        }

        contentcontrollerview.bind(this, dataprovider, i1, textScale, new BottomPanelBounds());
        // Selection is enabled before the saved range is added back below.
        contentcontrollerview.setSelectionAllowed(true);
        // This range is what onPause stored; on the first populate it is still null and nothing is
        // added.
        Selection selection = getModel().selectionRange;
        if (selection != null)
        {
            getContentView().getSelectionManager().addSelection(selection);
        }
        getSelectionControls().copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // With text selected, the text is copied and a confirmation toast is shown. With
                // nothing selected, the toast uses the same empty-selection message as the share
                // button.
                CharSequence charsequence = getSelectedText(SelectionFragment.this);
                if (charsequence != null)
                {
                    CommonUtils.copyToClipboard(charsequence);
                    Fragment fragment = SelectionFragment.this;
                    FragmentActivity activity = fragment.getActivity();
                    String message = fragment.getString(2131689863);
                    AppUtilsKt.showToastWithDefaults(activity, message, 0, 2);
                    return;
                } else
                {
                    Fragment fragment = SelectionFragment.this;
                    FragmentActivity activity = fragment.getActivity();
                    String message = fragment.getString(2131689864);
                    AppUtilsKt.showToastWithDefaults(activity, message, 0, 2);
                    return;
                }
            }
        });
        getSelectionControls().shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                CharSequence selectedText = getSelectedText(SelectionFragment.this);
                if (selectedText != null)
                {
                    Context context = requireActivity();
                    String text = selectedText.toString();
                    try
                    {
                        // Shares the text as plain text through a chooser with no title and an
                        // empty subject. If no activity can handle the intent, nothing is shown.
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.SUBJECT", "");
                        intent.putExtra("android.intent.extra.TEXT", text);
                        context.startActivity(Intent.createChooser(intent, null));
                    } catch (ActivityNotFoundException e)
                    {
                        // No app can handle the share intent; nothing to do.
                    }
                    return;
                } else
                {
                    Fragment fragment = SelectionFragment.this;
                    FragmentActivity activity = fragment.getActivity();
                    String message = fragment.getString(2131689864);
                    AppUtilsKt.showToastWithDefaults(activity, message, 0, 2);
                    return;
                }
            }
        });
        getSelectionControls().readingModeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                ReadingModeViewModel readingModeViewModel = getReader().getModel();
                // Sets the reading-mode LiveData to the last reading mode, the same switch the
                // back key makes.
                readingModeViewModel.readingModeData.setValue(readingModeViewModel.lastReadingMode);
            }
        });
        // The provider's pages may be null. When they exist, every change refreshes the
        // controller's bookmarks.
        LiveData pages = getDataProvider().pages;
        if (pages != null)
        {
            pages.observe(this, new Observer() {

                @Override
                public void onChanged(Object value)
                {
                    accessContentController(SelectionFragment.this).refreshBookmarks();
                }
            });
        }
        // The scroll bar follows each progress update through the entry's percent.
        CommonUtils.observeData(this, getContentController().getProgress(), new Observer() {

            @Override
            public void onChanged(Object value)
            {
                ReaderEntry readerentry = (ReaderEntry)value;
                accessBinding(SelectionFragment.this).scrollBarView.setPosition(readerentry.getPercent());
            }
        });
        // Every message resource id published by the view model is shown as a toast.
        CommonUtils.observeData(this, getModel().messageResId, new Observer() {

            @Override
            public void onChanged(Object value)
            {
                Integer integer = (Integer)value;
                Fragment fragment = SelectionFragment.this;
                int resId = integer;
                FragmentActivity activity = fragment.getActivity();
                String message = fragment.getString(resId);
                AppUtilsKt.showToastWithDefaults(activity, message, 0, 2);
            }
        });
        ContentControllerView controller = getContentController();
        // Without saved progress in the arguments, loading starts from ReaderEntry.INITIAL.
        ReaderEntry savedProgress = BookTextUtils.readProgress(LocaleUtils.getOrCreateArguments(this));
        controller.loadProgress(savedProgress == null ? ReaderEntry.INITIAL : savedProgress);
    }

    public void clearSelections()
    {
        // Only TEXT selections are removed; selections of other types stay.
        getContentController().getSelectionManager().removeSelectionsOfType(SelectionType.TEXT);
    }

    public final ContentControllerView getContentController()
    {
        return getBinding().contentControllerView;
    }

    public final ContentView getContentView()
    {
        return getContentController().getContentView();
    }

    public final SelectionControlsBinding getSelectionControls()
    {
        return getBinding().selectionControlsBinding;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent keyevent)
    {
        // Action 1 is ACTION_UP and key code 4 is KEYCODE_BACK. Releasing back restores the last
        // reading mode and consumes the event; any other event is passed to the superclass, but
        // the method still returns false.
        if (keyevent.getAction() == 1 && keyevent.getKeyCode() == 4)
        {
            ReadingModeViewModel readingModeViewModel = getReader().getModel();
            readingModeViewModel.readingModeData.setValue(readingModeViewModel.lastReadingMode);
            return true;
        } else
        {
            super.handleKeyEvent(keyevent);
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The view comes from the binding's root with insets applied; the inflater and container
        // play no part in building it.
        View root = getBinding().root;
        CommonUtils.applyInsetsToView(root);
        View view = getBinding().root;
        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDragStart()
    {
    }

    @Override
    public void onDragStop()
    {
    }

    @Override
    public void onPause()
    {
        // Stores the current text selection, or null if there is none, so populate can add it back
        // when the view is set up again.
        getModel().selectionRange = getContentView().getSelectionManager().findSelectionOfType(SelectionType.TEXT);
        super.onPause();
    }

    @Override
    public void moveToPosition(int pos)
    {
        // Loads an entry built from the given index, with 0.0 as its double value and 2 as its
        // third argument; onPositionChanged passes index 0, the given double and 1 instead.
        getContentController().loadProgress(new ReaderEntry(pos, 0.0, 2));
    }

    @Override
    public void onPositionChanged(double d)
    {
        getContentController().loadProgress(new ReaderEntry(0, d, 1));
    }

    public void onSelectionChanged()
    {
    }

    // While selecting, links and taps on lines are not followed.
    @Override
    public boolean onAccept(LinkSpan link)
    {
        return false;
    }

    @Override
    public boolean onPlaceSelected(TextLineInfo place)
    {
        // Tapping a line place is not handled either; false is returned without any other action.
        return false;
    }

    // Written to the key populate reads the scale from.
    @Override
    public void onTextScaleChanged(float textScale)
    {
        AppRegistry.getImageConfig().putFloat(Objects.equals(getReader().getModel().lastReadingMode, ContextHolder.getSelectedMode())
                ? "TR_textScale" : "RR_textScale", textScale);
    }

    static 
    {
        // The order matters: getModel reads index 0 and getBinding reads index 1 of this array.
        KProperty[] akproperty = new KProperty[2];
        PropertyReference1Impl modelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectionFragment.class), "model",
                "getModel()Lazagroup/reedy/feat/reader/selection/SelectionFragmentViewModel;");
        Reflection.property1(modelProperty);
        akproperty[0] = modelProperty;
        PropertyReference1Impl bindingProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectionFragment.class), "binding",
                "getBinding()Lazagroup/reedy/databinding/ReaderSelectionBinding;");
        Reflection.property1(bindingProperty);
        akproperty[1] = bindingProperty;
        delegatedProperties = akproperty;
    }
}
